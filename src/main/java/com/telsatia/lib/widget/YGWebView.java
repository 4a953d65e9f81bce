package com.telsatia.lib.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * The contents view of the game activity, over the AIR stage.
 */
public class YGWebView extends WebView {

	public YGWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	public void onResumeView() {
		onResume();
	}

	public void onPauseView() {
		onPause();
	}
}
