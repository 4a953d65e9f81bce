/*
 * Keeps one shared session built from a context. getInstance returns null until createInstance
 * runs, and each later createInstance call replaces the held instance.
 */
package com.telsatia.lib.auth.facebook;

import android.content.Context;

/**
 * Holds the app's Facebook session.
 */
public class FBSession {
	private static FBSession sInstance = null;

	private Context mContext;

	private FBSession(Context context) {
		mContext = context;
	}

	public static FBSession createInstance(Context context) {
		sInstance = new FBSession(context);
		return sInstance;
	}

	public static FBSession getInstance() {
		return sInstance;
	}
}
