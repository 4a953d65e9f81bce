package com.telsatia.lib.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: registers itself as the app's base activity and starts the game activity.
 */
public class YGBaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		YGApplication app = (YGApplication) getApplication();
		app.setBaseActivity(this);

		startActivity(new Intent(this, app.getGameActitityClass()));
	}
}
