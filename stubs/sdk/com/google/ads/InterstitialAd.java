/*
 * Stand-in for the AdMob SDK's full-screen ad. loadAd reports it received at once; show() tells
 * the listener it was presented, then dismissed.
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String mAdUnitId;
	private AdListener mListener = null;
	private boolean mReady = false;

	public InterstitialAd(Activity activity, String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		mReady = true;
		if (mListener != null) mListener.onReceiveAd(this);
	}

	public boolean isReady() {
		return mReady;
	}

	public void show() {
		Log.i("InterstitialAd", "interstitial " + mAdUnitId);
		mReady = false;
		if (mListener != null) {
			mListener.onPresentScreen(this);
			mListener.onDismissScreen(this);
		}
	}
}
