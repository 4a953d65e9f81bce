/*
 * Stand-in for the AdMob mediation SDK's interstitial adapter type, which the mediation host loads.
 */
package com.google.ads.mediation;

import android.app.Activity;

public interface MediationInterstitialAdapter<N, S> {
	void requestInterstitialAd(MediationInterstitialListener listener, Activity activity, S serverParameters,
			MediationAdRequest mediationAdRequest, N extras);

	void showInterstitial();

	void destroy();

	Class<N> getAdditionalParametersType();

	Class<S> getServerParametersType();
}
