package com.telsatia.lib.ws.model;

import org.json.JSONObject;

/**
 * An action of the web service: {"type": <action type>, ...} with the fields of its type.
 */
public class ActionObject {
	protected JSONObject mData;

	public ActionObject(JSONObject data) {
		mData = data;
	}

	public int getType() {
		return mData.optInt("type");
	}

	/**
	 * @return the action as the class of its type (1 and 23 app, 21 user, 22 leaderboard, 12 URL,
	 *         11 market), or this action when the type has none
	 */
	public ActionObject toTypedActionObject() {
		switch (getType()) {
			case 1:
			case 23:
				return new AppActionObject(mData);
			case 21:
				return new UserActionObject(mData);
			case 22:
				return new LeaderboardActionObject(mData);
			case 12:
				return new UrlActionObject(mData);
			case 11:
				return new MarketActionObject(mData);
			default:
				return this;
		}
	}

	@Override
	public String toString() {
		return String.valueOf(mData);
	}
}
