/*
 * Builds on the AIR app activity by laying a full-screen web view over its content and registering
 * itself with the application. Loading contents points that view at the URL.
 */
package com.telsatia.lib.app;

import android.os.Bundle;
import android.view.ViewGroup;

import com.telsatia.lib.widget.YGWebView;

/**
 * The game activity: the contents view lies over the AIR stage.
 */
public class YGAIRGameActivity extends YGAIRAppActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// addContentView places the view on top of the content already set, filling both
		// dimensions.
		mContentsView = new YGWebView(this);
		addContentView(mContentsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		YGApplication app = (YGApplication) getApplication();
		app.setAIRGameActivity(this);
	}

	@Override
	public void loadContents(String url) {
		mContentsView.loadUrl(url);
	}
}
