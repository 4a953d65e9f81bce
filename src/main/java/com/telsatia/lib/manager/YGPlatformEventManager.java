/*
 * Holds listeners in registration order, skipping nulls and duplicates; unregistering removes the
 * first equal entry, if there is one.
 */
package com.telsatia.lib.manager;

import com.telsatia.lib.widget.YGPlatformEventListener;

import java.util.ArrayList;

/**
 * Keeps the listeners of platform events, e.g. the started game activity.
 */
public class YGPlatformEventManager {
	private ArrayList<YGPlatformEventListener> mListeners = new ArrayList<YGPlatformEventListener>();

	public YGPlatformEventManager() {
	}

	public void registerListener(YGPlatformEventListener listener) {
		// contains compares with equals, so a listener equal to one already held is not added
		// again.
		if (listener != null && mListeners.contains(listener) == false) {
			mListeners.add(listener);
		}
	}

	public void unregisterListener(YGPlatformEventListener listener) {
		mListeners.remove(listener);
	}
}
