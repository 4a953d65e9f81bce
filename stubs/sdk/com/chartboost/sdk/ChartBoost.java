/*
 * Stand-in for the ChartBoost SDK. It keeps the app id and signature it is given and logs the
 * interstitials it would show; no ad network is reached.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost {
	private static final String TAG = "ChartBoost";
	private static ChartBoost sShared = null;

	private String mAppId = null;
	private String mAppSignature = null;

	public static synchronized ChartBoost getSharedChartBoost(Context context) {
		if (sShared == null) sShared = new ChartBoost();
		return sShared;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setAppSignature(String appSignature) {
		mAppSignature = appSignature;
	}

	public void install() {
		Log.i(TAG, "install " + mAppId + " " + mAppSignature);
	}

	public void showInterstitial() {
		Log.i(TAG, "interstitial " + mAppId);
	}

	public void showInterstitial(String location) {
		Log.i(TAG, "interstitial " + mAppId + " at " + location);
	}
}
