package com.telsatia.lib.ws.request;

import com.telsatia.lib.R;
import com.telsatia.lib.app.YGApplication;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the requests of the web service, on the base URL of the string resource "ws_base_url".
 */
public class WSRequestFactory {
	private YGApplication mApp;
	private String mBaseUrl = null;

	public WSRequestFactory(YGApplication app) {
		mApp = app;
	}

	public void init() {
		mBaseUrl = mApp.getString(R.string.ws_base_url);
	}

	/** GET ads?app_id=<id>&market=<market>: a JSON array of ads definitions */
	public WSRequest createRequestGetAdsDefinition(WSRequest.IWSRequestCallback callback, int appId, String market) {
		return new WSRequest(mBaseUrl + "ads?app_id=" + appId + "&market=" + URLEncoder.encode(market), null, callback);
	}

	/** GET apps/<id>: the app's profile */
	public WSRequest createRequestGetAppProfile(WSRequest.IWSRequestCallback callback, int appId) {
		return new WSRequest(mBaseUrl + "apps/" + appId, null, callback);
	}

	/** GET leaderboards/<type>?app_id=<id>: a JSON array of the leaderboard's rows */
	public WSRequest createRequestGetLeaderboard(WSRequest.IWSRequestCallback callback, int type) {
		return new WSRequest(mBaseUrl + "leaderboards/" + type + "?app_id=" + mApp.getAppId(), null, callback);
	}

	/** POST play_start: {"app_id", "app_version", "market"} */
	public WSRequest createRequestSubmitPlayStart(WSRequest.IWSRequestCallback callback) {
		JSONObject body = new JSONObject();
		try {
			body.put("app_id", mApp.getAppId());
			body.put("app_version", mApp.getAppVersion());
			body.put("market", mApp.getTargetMarketplace());
		} catch (JSONException e) {
			return null;
		}
		return new WSRequest(mBaseUrl + "play_start", body.toString(), callback);
	}
}
