/*
 * Shows one AdMob ad at a time inside an activity: showAds looks up the ad unit id for the
 * requested type in the application's ads definition, then either loads an interstitial that shows
 * itself once received, or adds a banner-style AdView to the activity's content view. Every
 * showAds call first runs release(), so any previous banner is removed and destroyed and any
 * pending interstitial reference is dropped. A single listener serves both kinds of ad and clears
 * the interstitial reference when it is dismissed, fails or leaves the app.
 */
package com.telsatia.lib.ads.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.telsatia.lib.app.YGApplication;

import org.json.JSONObject;

public class AdmobSession {
	public static final String ADS_BANNER = "banner";
	public static final String ADS_SMART_BANNER = "smart_banner";
	public static final String ADS_INTERSTITIAL = "interstitial";
	public static final String ADS_IAB_BANNER = "iab_banner";
	public static final String ADS_IAB_LEADERBOARD = "iab_leaderbaord";
	public static final String ADS_IAB_MRECT = "iab_mrect";

	private Activity mContext = null;
	private AdView mAdmobView = null;
	private InterstitialAd mAdmobInterstitial = null;
	private AdRequest mAdmobRequest = null;
	/**
	 * Shared by banners and interstitials; for a banner, mAdmobInterstitial is null after
	 * release(), so these callbacks do nothing.
	 */
	private AdListener mlistenerAdmobAds = new AdListener() {
		@Override
		public void onDismissScreen(Ad ad) {
			if (mAdmobInterstitial != null) {
				mAdmobInterstitial = null;
			}
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			if (mAdmobInterstitial != null) {
				mAdmobInterstitial = null;
			}
		}

		@Override
		public void onLeaveApplication(Ad ad) {
			if (mAdmobInterstitial != null) {
				mAdmobInterstitial = null;
			}
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}

		@Override
		public void onReceiveAd(Ad ad) {
			// Interstitials are shown as soon as they load, not on a later call.
			if (mAdmobInterstitial != null && mAdmobInterstitial.isReady()) {
				mAdmobInterstitial.show();
			}
		}
	};

	public AdmobSession(Activity context) {
		if (context == null)
			throw new IllegalArgumentException("The argument 'context' cannot be null");
		mContext = context;

		mAdmobView = null;
		mAdmobInterstitial = null;
		mAdmobRequest = new AdRequest();
	}

	public void release() {
		if (mAdmobInterstitial != null) {
			mAdmobInterstitial = null;
		}
		hideAds();
	}

	public void showAds(String id, String adType, String gravity) {
		this.release();

		// Get admob ad unit id from definition file
		YGApplication app = (YGApplication) mContext.getApplication();
		// The lookup key is built from the type, e.g. adType "banner" gives "admob.banner"; a
		// missing entry or missing "id" makes the call a no-op after the release above.
		JSONObject adsData = app.getAdsDefinition("admob." + adType, id);
		if (adsData == null) {
			return;
		}

		String userId = adsData.optString("id", null);
		if (userId == null) {
			return;
		}

		if (ADS_INTERSTITIAL.equalsIgnoreCase(adType) == true) {
			if (mAdmobInterstitial == null) {
				mAdmobInterstitial = new InterstitialAd(mContext, userId);
				mAdmobInterstitial.setAdListener(mlistenerAdmobAds);
				if (mAdmobRequest == null) {
					mAdmobRequest = new AdRequest();
				}
				mAdmobInterstitial.loadAd(mAdmobRequest);
			}
			return;
		}

		// Gravity defaults to bottom-centred; only "top" and "center", matched case-insensitively,
		// change it, and any other or null value keeps the default.
		int verticalGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		if (gravity != null) {
			if ("top".equalsIgnoreCase(gravity)) {
				verticalGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			} else if ("center".equalsIgnoreCase(gravity)) {
				verticalGravity = Gravity.CENTER;
			}
		}

		if (ADS_BANNER.equalsIgnoreCase(adType)) {
			mAdmobView = new AdView(mContext, AdSize.BANNER, userId);
		} else if (ADS_SMART_BANNER.equalsIgnoreCase(adType)) {
			mAdmobView = new AdView(mContext, AdSize.SMART_BANNER, userId);
		} else if (YGApplication.isExtraLargeScreen(mContext) == true) {
			if (ADS_IAB_BANNER.equalsIgnoreCase(adType) == true) {
				mAdmobView = new AdView(mContext, AdSize.IAB_BANNER, userId);
			} else if (ADS_IAB_LEADERBOARD.equalsIgnoreCase(adType) == true) {
				mAdmobView = new AdView(mContext, AdSize.IAB_LEADERBOARD, userId);
			} else if (ADS_IAB_MRECT.equalsIgnoreCase(adType) == true) {
				mAdmobView = new AdView(mContext, AdSize.IAB_MRECT, userId);
			}
		}

		if (mAdmobView != null) {
			mAdmobView.setAdListener(mlistenerAdmobAds);
			mAdmobView.setGravity(verticalGravity);

			final ViewGroup root = (ViewGroup) mContext.findViewById(android.R.id.content);
			root.addView(mAdmobView);

			mAdmobView.loadAd(mAdmobRequest);
		}
	}

	public void hideAds() {
		if (mAdmobView != null) {
			// The view is detached from the content root before destroy() and the field is
			// cleared, so a second hideAds() call does nothing.
			final ViewGroup root = (ViewGroup) mContext.findViewById(android.R.id.content);
			root.removeView(mAdmobView);

			mAdmobView.destroy();
			mAdmobView = null;
		}
	}
}
