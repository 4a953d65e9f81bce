package com.syredor;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the AdMob mediation host's part for the SyreDor adapter: requests an interstitial with the
 * server parameters -DpublisherId and -Dhost, shows it and destroys the adapter, printing each
 * callback. Not a test: it asserts nothing. Run: mvn -q test -Dtest=SyreDorExample -DpublisherId=N
 */
@RunWith(RobolectricTestRunner.class)
public class SyreDorExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		MediationInterstitialListener listener = new MediationInterstitialListener() {
			public void onReceivedAd(MediationInterstitialAdapter<?, ?> adapter) {
				System.out.println("listener: onReceivedAd");
			}

			public void onFailedToReceiveAd(MediationInterstitialAdapter<?, ?> adapter, AdRequest.ErrorCode error) {
				System.out.println("listener: onFailedToReceiveAd " + error);
			}

			public void onPresentScreen(MediationInterstitialAdapter<?, ?> adapter) {
				System.out.println("listener: onPresentScreen");
			}

			public void onDismissScreen(MediationInterstitialAdapter<?, ?> adapter) {
				System.out.println("listener: onDismissScreen");
			}
		};

		SyreDorServerParameters parameters = new SyreDorServerParameters();
		if (System.getProperty("publisherId") != null) parameters.getMap().put("publisherId", System.getProperty("publisherId"));
		if (System.getProperty("host") != null) parameters.getMap().put("host", System.getProperty("host"));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SyreDorAdapter adapter = new SyreDorAdapter();
		adapter.requestInterstitialAd(listener, activity, parameters, new MediationAdRequest(), new SyreDorNetworkExtras());
		adapter.showInterstitial();
		adapter.destroy();
		System.out.println("destroyed");
	}
}
