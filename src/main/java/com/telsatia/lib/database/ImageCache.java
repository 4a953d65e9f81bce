package com.telsatia.lib.database;

import android.content.Context;

import java.io.File;

/**
 * A folder of the app's cache that holds images for local use, up to a size in bytes.
 */
public class ImageCache {
	private File mFolder;
	private int mMaxSize;

	public ImageCache(Context context, String name, int maxSize) {
		mFolder = new File(context.getCacheDir(), name);
		mMaxSize = maxSize;
	}

	public void open() {
		mFolder.mkdirs();
	}
}
