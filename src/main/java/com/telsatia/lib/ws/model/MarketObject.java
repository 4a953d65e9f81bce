package com.telsatia.lib.ws.model;

import org.json.JSONObject;

/**
 * An app's page on one marketplace: {"url": <url>, "urls": {<app type>: <url>, ...}}.
 */
public class MarketObject {
	private JSONObject mData;

	public MarketObject(JSONObject data) {
		mData = data;
	}

	/**
	 * @return the URL for that app type, or the market's own URL when the type is null or unknown
	 */
	public String getUrl(String appType) {
		JSONObject urls = mData.optJSONObject("urls");
		if (appType != null && urls != null && urls.has(appType)) {
			return urls.optString(appType);
		}
		return mData.optString("url");
	}
}
