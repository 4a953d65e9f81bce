package com.telsatia.lib.ws.model;

import org.json.JSONObject;

/**
 * An app's profile on the web service: {"app_id": <id>, "name": ..., "action": <ActionObject>}.
 */
public class AppProfileObject {
	private JSONObject mData;

	public AppProfileObject(JSONObject data) {
		mData = data;
	}

	public ActionObject getActionData() {
		return new ActionObject(mData.optJSONObject("action"));
	}
}
