/*
 * Configures the hot dog stand game on top of YGApplication: it names the activity class to launch
 * and supplies the leaderboard table that the overridden getters hand back to the base class.
 */
package com.telsatia.hotdogstand.app;

import com.telsatia.hotdogstand.R;
import com.telsatia.lib.app.YGAIRGameActivity;
import com.telsatia.lib.app.YGApplication;

public class HotdogStandApplication extends YGApplication {

	protected String mAPP_PREFIX = "nom.hotdogstand";
	protected int DEFAULT_LEADERBOARD_TYPE = 121;
	protected int mNumLeaderboardTypes = 0x04;
	/**
	 * One row per leaderboard: type id, title string resource, five zero slots, display-name
	 * resource. The default type 121 is the first row, and mNumLeaderboardTypes of 4 matches the
	 * row count.
	 */
	protected int[][] mLeaderboardTypes = {
			{ 121, R.string.leaderboard_easy, 0, 0, 0, 0, 0, R.string.leaderboard_name_easy },
			{ 122, R.string.leaderboard_medium, 0, 0, 0, 0, 0, R.string.leaderboard_name_medium },
			{ 123, R.string.leaderboard_hard, 0, 0, 0, 0, 0, R.string.leaderboard_name_hard },
			{ 124, R.string.leaderboard_endless, 0, 0, 0, 0, 0, R.string.leaderboard_name_endless }
	};

	public HotdogStandApplication() {
		super();
	}

	@Override
	public Class<?> getGameActitityClass() {
		return YGAIRGameActivity.class;
	}

	@Override
	public int getNumLeaderboardType() {
		return mNumLeaderboardTypes;
	}

	@Override
	public int getDefaultLeaderboardType() {
		return DEFAULT_LEADERBOARD_TYPE;
	}

	@Override
	public int[][] getLeaderboardTypeMetaData() {
		return mLeaderboardTypes;
	}
}
