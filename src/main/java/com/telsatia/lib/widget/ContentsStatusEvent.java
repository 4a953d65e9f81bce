package com.telsatia.lib.widget;

import java.util.EventObject;

/**
 * An event raised by the contents (the game) to the platform, e.g. a request handed on by the
 * AIR library bridge.
 */
public class ContentsStatusEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int mType;
	private String mStatus;
	private Object mData;

	public ContentsStatusEvent(Object source, int type, String status, Object data) {
		super(source);
		mType = type;
		mStatus = status;
		mData = data;
	}

	public int getType() {
		return mType;
	}

	public Object getData() {
		return mData;
	}
}
