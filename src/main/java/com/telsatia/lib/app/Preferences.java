package com.telsatia.lib.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsatia.lib.model.Player;

/**
 * The app's preferences: the player, the token, the review prompt counter and the last played
 * leaderboard type.
 */
public class Preferences {
	private static final String NAME = "YGPreferences";
	private static final String REVIEW_PROMPT_STATUS = "ReviewPromptStatus";
	private static final String GAME_TYPE_PLAYED_LAST = "GameTypePlayedLast";

	private SharedPreferences mPrefs;

	public Preferences(Context context) {
		mPrefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the stored player, or null when none is stored
	 */
	public Player loadPlayer() {
		if (!mPrefs.contains(YGApplication.INFO_YOINK_ID)) return null;

		Player player = new Player();
		player.setYoinkId(mPrefs.getLong(YGApplication.INFO_YOINK_ID, 0));
		player.setNickname(mPrefs.getString(YGApplication.INFO_NICKNAME, null));
		return player;
	}

	public String getYoinkToken() {
		return mPrefs.getString(YGApplication.INFO_YOINK_TOKEN, null);
	}

	public int getReviewPromptStatus() {
		return mPrefs.getInt(REVIEW_PROMPT_STATUS, 0);
	}

	public void setReviewPromptStatus(int status) {
		mPrefs.edit().putInt(REVIEW_PROMPT_STATUS, status).commit();
	}

	public int getGameTypePlayedLast() {
		return mPrefs.getInt(GAME_TYPE_PLAYED_LAST, 0);
	}
}
