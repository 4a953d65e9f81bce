package com.telsatia.lib.ws.model;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Opens an installed app: {"type": 1 or 23, "app_id": <id>, "package": <package name>}.
 */
public class AppActionObject extends ActionObject {

	public AppActionObject(JSONObject data) {
		super(data);
	}

	public int getAppId() {
		return mData.optInt("app_id");
	}

	public Intent generateIntent(Context context) {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setPackage(mData.optString("package"));
		return i;
	}
}
