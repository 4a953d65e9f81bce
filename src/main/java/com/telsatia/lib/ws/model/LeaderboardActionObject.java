/*
 * Turns a leaderboard action into an intent for LeaderboardActivity, carrying the action's
 * leaderboard type in the extra that the activity reads.
 */
package com.telsatia.lib.ws.model;

import android.content.Context;
import android.content.Intent;

import com.telsatia.lib.app.LeaderboardActivity;

import org.json.JSONObject;

/**
 * Opens a leaderboard: {"type": 22, "leaderboard_type": <type>}.
 */
public class LeaderboardActionObject extends ActionObject {

	public LeaderboardActionObject(JSONObject data) {
		super(data);
	}

	public Intent generateIntent(Context context) {
		Intent i = new Intent(context, LeaderboardActivity.class);
		// optInt gives 0 for a missing field, so the extra is always set and the activity never
		// falls back to the last played type.
		i.putExtra("LeaderboardType", mData.optInt("leaderboard_type"));
		return i;
	}
}
