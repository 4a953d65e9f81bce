/*
 * Declares the one callback that receives events raised by the contents.
 */
package com.telsatia.lib.widget;

public interface ContentsStatusListener {
	public void onContentStatusChanged(ContentsStatusEvent event);
}
