/*
 * Configures the ChartBoost SDK from the application's ads definition and fans its interstitial
 * callbacks out to registered delegates. The constructor resolves an app id and signature and
 * installs ChartBoost, and showAds then requests interstitials; the on... methods are invoked by
 * the host with each SDK event and relay it to every delegate in registration order.
 */
package com.telsatia.lib.ads.chartboost;

import android.content.Context;
import android.view.View;

import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.telsatia.lib.app.YGApplication;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONObject;

public class CBSession {
	private ChartBoost mCB = null;
	private String mAppId = null;
	private String mAppSignature = null;
	
	ArrayList<ChartBoostDelegate> mDelegates = new ArrayList<ChartBoostDelegate>();

	public CBSession(Context context, String id) {
		if (context == null)
			throw new IllegalArgumentException("The argument 'context' cannot be null");

		// The definition key is "cb", or "cb.<id>" when an id is given, e.g. id "menu" gives
		// "cb.menu".
		String adsType = "cb";
		if (id != null) {
			adsType += "." + id;
		}
		
		YGApplication app = (YGApplication) context.getApplicationContext();
		JSONObject adsDef = app.getAdsDefinition(adsType, null);
		if (adsDef != null) {
			mAppId = adsDef.optString("id", null);
			mAppSignature = adsDef.optString("sig", null);
		}
		
		// Id and signature fall back to the application's values independently, so a definition
		// giving only "id" still takes its signature from getCBAppSignature().
		if (mAppId == null) {
			mAppId = app.getCBAppId();
		}
		
		if (mAppSignature == null) {
			mAppSignature = app.getCBAppSignature();
		}
		
		initChartBoost(context);
	}

	private void initChartBoost(Context context) {
		// Id and signature are set on the object from getSharedChartBoost before install() is
		// called.
		mCB = ChartBoost.getSharedChartBoost(context);
		
		mCB.setAppId(mAppId);
		mCB.setAppSignature(mAppSignature);
		mCB.install();
	}

	public void showAds(String id) {
		// A null id uses the parameterless showInterstitial; otherwise the id is passed through
		// unchanged.
		if (id == null) {
			mCB.showInterstitial();
		}
		else {
			mCB.showInterstitial(id);
		}
	}
	
	// Registers a delegate to be notified of CB interstitial events
	public void addDelegate(ChartBoostDelegate delegate) {
		// Null and already-registered delegates are ignored, so each delegate is notified at most
		// once per event.
		if (delegate != null && mDelegates.contains(delegate) == false) {
			mDelegates.add(delegate);
		}
	}
	
	public void removeDelegate(ChartBoostDelegate delegate) {
		if (delegate != null) {
			mDelegates.remove(delegate);
		}
	}
	
	// To use CB Interstitial, call the following methods in the corresponding listeners
	public void onShouldRequestInterstitial() {
		// Iterates over a clone so a delegate may add or remove delegates during its callback
		// without a ConcurrentModificationException on mDelegates; such changes take effect from
		// the next event. The other relay methods follow the same pattern.
		ArrayList<ChartBoostDelegate> croneDelegates = (ArrayList<ChartBoostDelegate>) mDelegates.clone();
		for (ListIterator<ChartBoostDelegate> iter = croneDelegates.listIterator(); iter.hasNext();) {
			ChartBoostDelegate delegate = iter.next();
			delegate.shouldRequestInterstitial();
		}
	}

	public void onShouldDisplayInterstitial(View interstitialView) {
		ArrayList<ChartBoostDelegate> croneDelegates = (ArrayList<ChartBoostDelegate>) mDelegates.clone();
		for (ListIterator<ChartBoostDelegate> iter = croneDelegates.listIterator(); iter.hasNext();) {
			ChartBoostDelegate delegate = iter.next();
			delegate.shouldDisplayInterstitial(interstitialView);
		}
	}

	public void onDidClickInterstitial(View interstitialView) {
		ArrayList<ChartBoostDelegate> croneDelegates = (ArrayList<ChartBoostDelegate>) mDelegates.clone();
		for (ListIterator<ChartBoostDelegate> iter = croneDelegates.listIterator(); iter.hasNext();) {
			ChartBoostDelegate delegate = iter.next();
			delegate.didClickInterstitial(interstitialView);
		}
	}

	public void onDidCloseInterstitial(View interstitialView) {
		ArrayList<ChartBoostDelegate> croneDelegates = (ArrayList<ChartBoostDelegate>) mDelegates.clone();
		for (ListIterator<ChartBoostDelegate> iter = croneDelegates.listIterator(); iter.hasNext();) {
			ChartBoostDelegate delegate = iter.next();
			delegate.didCloseInterstitial(interstitialView);
		}
	}

	public void onDidDismissInterstitial(View interstitialView) {
		ArrayList<ChartBoostDelegate> croneListeners = (ArrayList<ChartBoostDelegate>) mDelegates.clone();
		for (ListIterator<ChartBoostDelegate> iter = croneListeners.listIterator(); iter.hasNext();) {
			ChartBoostDelegate listener = iter.next();
			listener.didDismissInterstitial(interstitialView);
		}
	}
}
