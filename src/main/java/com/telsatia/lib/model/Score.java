/*
 * Holds one score: the player id it belongs to, its type and its value.
 */
package com.telsatia.lib.model;

public class Score {
	private long mYoinkId;
	private int mScoreType;
	private long mScore;

	public void setYoinkId(long yoinkId) {
		mYoinkId = yoinkId;
	}

	public void setScoreType(int scoreType) {
		mScoreType = scoreType;
	}

	public void setScore(long score) {
		mScore = score;
	}
}
