/*
 * Turns a URL action into a view intent on its url field.
 */
package com.telsatia.lib.ws.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Views a URL: {"type": 12, "url": <url>}.
 */
public class UrlActionObject extends ActionObject {

	public UrlActionObject(JSONObject data) {
		super(data);
	}

	public Intent generateIntent(Context context) {
		// Unlike MarketActionObject, this intent carries no new-task flag.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(mData.optString("url")));
	}
}
