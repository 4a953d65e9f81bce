/*
 * Turns a user action into an intent for UserProfileActivity, passing the action's yoink_id under
 * the application's INFO_YOINK_ID key.
 */
package com.telsatia.lib.ws.model;

import android.content.Context;
import android.content.Intent;

import com.telsatia.lib.app.UserProfileActivity;
import com.telsatia.lib.app.YGApplication;

import org.json.JSONObject;

/**
 * Opens a user's profile: {"type": 21, "yoink_id": <id>}.
 */
public class UserActionObject extends ActionObject {

	public UserActionObject(JSONObject data) {
		super(data);
	}

	public Intent generateIntent(Context context) {
		Intent i = new Intent(context, UserProfileActivity.class);
		// optLong gives 0 when yoink_id is missing, so the extra is set even then.
		i.putExtra(YGApplication.INFO_YOINK_ID, mData.optLong("yoink_id"));
		return i;
	}
}
