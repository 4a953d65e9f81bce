/*
 * Stand-in for the ChartBoost SDK's interstitial delegate.
 */
package com.chartboost.sdk;

import android.view.View;

public interface ChartBoostDelegate {
	boolean shouldRequestInterstitial();

	boolean shouldDisplayInterstitial(View interstitialView);

	void didClickInterstitial(View interstitialView);

	void didCloseInterstitial(View interstitialView);

	void didDismissInterstitial(View interstitialView);
}
