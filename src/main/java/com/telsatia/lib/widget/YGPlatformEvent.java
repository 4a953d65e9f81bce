package com.telsatia.lib.widget;

/**
 * An event of the platform, e.g. the game activity started (11), stopped (12), paused (13) or
 * resumed (14).
 */
public class YGPlatformEvent {
	private Object mSource;
	private int mType;
	private Object mData;

	public YGPlatformEvent(Object source, int type, Object data) {
		mSource = source;
		mType = type;
		mData = data;
	}

	public int getType() {
		return mType;
	}
}
