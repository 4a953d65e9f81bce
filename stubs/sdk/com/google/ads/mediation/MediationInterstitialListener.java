/*
 * Stand-in for the AdMob mediation SDK's interstitial listener, which the mediation host hands in.
 */
package com.google.ads.mediation;

import com.google.ads.AdRequest;

public interface MediationInterstitialListener {
	void onReceivedAd(MediationInterstitialAdapter<?, ?> adapter);

	void onFailedToReceiveAd(MediationInterstitialAdapter<?, ?> adapter, AdRequest.ErrorCode error);

	void onPresentScreen(MediationInterstitialAdapter<?, ?> adapter);

	void onDismissScreen(MediationInterstitialAdapter<?, ?> adapter);
}
