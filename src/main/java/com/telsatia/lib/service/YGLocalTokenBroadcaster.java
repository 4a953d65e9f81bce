package com.telsatia.lib.service;

import android.content.Context;
import android.content.Intent;

import com.telsatia.lib.app.YGApplication;

/**
 * Broadcasts the locally stored token, so that the other apps can update their local databases.
 */
public class YGLocalTokenBroadcaster extends Thread {
	private Context mContext;
	private String mToken;

	public YGLocalTokenBroadcaster(Context context, String token) {
		mContext = context;
		mToken = token;
	}

	@Override
	public void run() {
		Intent intent = new Intent(YGApplication.ACTION_UPDATE_LOCAL_TOKEN);
		intent.putExtra(YGApplication.INFO_YOINK_TOKEN, mToken);
		mContext.sendBroadcast(intent);
	}
}
