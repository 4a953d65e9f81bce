/*
 * Holds a player's fields, each replaced by its setter. Preferences.loadPlayer fills only the id
 * and the nickname.
 */
package com.telsatia.lib.model;

public class Player {
	private long mYoinkId;
	private String mNickname;
	private String mFirstName;
	private String mLastName;
	private Score mScore;

	public void setYoinkId(long yoinkId) {
		mYoinkId = yoinkId;
	}

	public void setNickname(String nickname) {
		mNickname = nickname;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public void setScore(Score score) {
		mScore = score;
	}
}
