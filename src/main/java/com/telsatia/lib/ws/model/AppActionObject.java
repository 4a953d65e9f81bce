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

	/**
	 * @return the app's launch intent; when the app is not installed, an intent that no activity
	 *         handles, so that starting it throws ActivityNotFoundException
	 */
	public Intent generateIntent(Context context) {
		String packageName = mData.optString("package");
		Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (i == null) {
			i = new Intent(Intent.ACTION_MAIN);
			i.setPackage(packageName);
		}
		return i;
	}
}
