/*
 * Stand-in for the SyreDor SDK's interstitial. It keeps what it is given and logs the ad it would
 * show; fetch() reports the ad fetched and show() reports it dismissed. No ad network is reached.
 */
package com.syredor.androidsdk;

import android.util.Log;

public class Ad {
	private static final String TAG = "SyreDorAd";

	private AdDelegate mDelegate = null;
	private String mHost = null;
	private int mSitePlacementId = 0;

	public void setDelegate(AdDelegate delegate) {
		mDelegate = delegate;
	}

	public void setHost(String host) {
		mHost = host;
	}

	public void setSitePlacementId(int sitePlacementId) {
		mSitePlacementId = sitePlacementId;
	}

	public void fetch() {
		Log.i(TAG, "fetch placement " + mSitePlacementId + " from " + mHost);
		if (mDelegate != null) mDelegate.adFetched(this);
	}

	public void show() {
		Log.i(TAG, "interstitial placement " + mSitePlacementId + " from " + mHost);
		if (mDelegate != null) mDelegate.adDismissed(this);
	}
}
