package com.telsatia.lib.widget;

/**
 * An event raised by the contents (the game) to the platform, e.g. a request handed on by the
 * AIR library bridge.
 */
public class ContentsStatusEvent {
	private Object mSource;
	private int mType;
	private String mStatus;
	private Object mData;

	public ContentsStatusEvent(Object source, int type, String status, Object data) {
		mSource = source;
		mType = type;
		mStatus = status;
		mData = data;
	}

	public Object getSource() {
		return mSource;
	}

	public int getType() {
		return mType;
	}

	public Object getData() {
		return mData;
	}
}
