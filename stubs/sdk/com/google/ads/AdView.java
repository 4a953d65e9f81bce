/*
 * Stand-in for the AdMob SDK's banner view. No ad is fetched: the banner is a plain solid box of
 * its AdSize, placed by the gravity it is given, and loadAd reports it received at once.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private final String mAdUnitId;
	private AdListener mListener = null;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		mAdUnitId = adUnitId;

		View box = new View(activity);
		box.setBackgroundColor(Color.rgb(0x4C, 0xAF, 0x50));
		addView(box, new RelativeLayout.LayoutParams(toPixels(size.mWidth), toPixels(size.mHeight)));
	}

	private int toPixels(int dp) {
		if (dp < 0) return LayoutParams.MATCH_PARENT;
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner " + mAdUnitId);
		if (mListener != null) mListener.onReceiveAd(this);
	}

	public void destroy() {
		mListener = null;
	}
}
