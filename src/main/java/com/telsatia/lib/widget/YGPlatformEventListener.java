/*
 * Declares the one callback by which platform events reach a listener.
 */
package com.telsatia.lib.widget;

public interface YGPlatformEventListener {
	public void onReceivedEvent(YGPlatformEvent event);
}
