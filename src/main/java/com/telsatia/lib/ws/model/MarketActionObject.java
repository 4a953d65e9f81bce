package com.telsatia.lib.ws.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telsatia.lib.app.YGApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens an app's page on a marketplace: {"type": 11, "markets": {<market>: <MarketObject>, ...}}.
 */
public class MarketActionObject extends ActionObject {

	public MarketActionObject(JSONObject data) {
		super(data);
	}

	public MarketActionObject(String json) throws JSONException {
		super(new JSONObject(json));
	}

	/**
	 * @return the market of that name, or null when the action has none
	 */
	public MarketObject getMarket(String market) {
		JSONObject markets = mData.optJSONObject("markets");
		JSONObject data = (markets == null) ? null : markets.optJSONObject(market);
		return (data == null) ? null : new MarketObject(data);
	}

	/**
	 * @return a view of the app's target marketplace, or null when the action has none
	 */
	public Intent generateIntent(Context context) {
		YGApplication app = (YGApplication) context.getApplicationContext();
		MarketObject market = getMarket(app.getTargetMarketplace());
		if (market == null) return null;

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(market.getUrl(null)));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}
}
