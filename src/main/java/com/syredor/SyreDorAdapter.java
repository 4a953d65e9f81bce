/*
 * Adapts the SyreDor ad SDK to the mediation interstitial adapter interface: requestInterstitialAd
 * builds and fetches an Ad with this object as its delegate, the SDK reports back through
 * adFetched, adFetchFailed and adDismissed, and those are forwarded to the stored mediation
 * listener. showInterstitial is meant to follow a successful fetch, since it uses the Ad created
 * there.
 */
package com.syredor;

import android.app.Activity;

import com.syredor.androidsdk.Ad;
import com.syredor.androidsdk.AdDelegate;
import com.google.ads.AdRequest;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;

/**
 * Bridges SyreDor ad callbacks to the mediation interstitial listener. After destroy() the
 * listener is null, so later callbacks are ignored.
 */
public class SyreDorAdapter implements AdDelegate,
		MediationInterstitialAdapter<SyreDorNetworkExtras, SyreDorServerParameters> {

	private Ad ad;
	private MediationInterstitialListener interstitialListener;
	private Activity activity;

	@Override
	public void requestInterstitialAd(MediationInterstitialListener interstitialListener, Activity activity,
			SyreDorServerParameters serverParameters, MediationAdRequest mediationAdRequest,
			SyreDorNetworkExtras extras) {

		this.interstitialListener = interstitialListener;
		this.activity = activity;

		ad = new Ad();
		ad.setDelegate(this);
		// Server parameters may omit publisherId, in which case this default is used; host is only
		// overridden when present. The value must parse as an int, or Integer.valueOf throws
		// NumberFormatException before fetch() runs.
		String publisherId = "0000000";
		if (serverParameters.getMap().containsKey("publisherId"))
			publisherId = serverParameters.getMap().get("publisherId");
		if (serverParameters.getMap().containsKey("host"))
			ad.setHost(serverParameters.getMap().get("host"));
		ad.setSitePlacementId(Integer.valueOf(publisherId));
		ad.fetch();
	}

	@Override
	public Class<SyreDorNetworkExtras> getAdditionalParametersType() {
		return SyreDorNetworkExtras.class;
	}

	@Override
	public Class<SyreDorServerParameters> getServerParametersType() {
		return SyreDorServerParameters.class;
	}

	@Override
	public void showInterstitial() {
		// The listener hears onPresentScreen before the SDK is asked to show the ad.
		interstitialListener.onPresentScreen(this);
		ad.show();
	}

	@Override
	public void destroy() {
		interstitialListener = null;
	}

	@Override
	public void adFetched(Ad ad) {
		if (interstitialListener != null) {
			System.out.println("interstitialListener.onReceivedAd(this)");
			interstitialListener.onReceivedAd(this);
		}

	}

	@Override
	public void adFetchFailed(Ad ad) {
		// Every fetch failure is reported as NO_FILL, whatever caused it.
		if (interstitialListener != null)
			interstitialListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	@Override
	public Activity getAdActivity() {
		return activity;
	}

	@Override
	public void adDismissed(Ad ad) {
		if (interstitialListener != null)
			interstitialListener.onDismissScreen(this);
	}

}
