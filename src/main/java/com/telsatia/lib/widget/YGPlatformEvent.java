package com.telsatia.lib.widget;

import java.util.EventObject;

/**
 * An event of the platform, e.g. the game activity started (11), stopped (12), paused (13) or
 * resumed (14).
 */
public class YGPlatformEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int mType;
	private Object mData;

	public YGPlatformEvent(Object source, int type, Object data) {
		super(source);
		mType = type;
		mData = data;
	}

	public int getType() {
		return mType;
	}
}
