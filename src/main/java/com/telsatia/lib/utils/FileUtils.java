package com.telsatia.lib.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Reads a raw resource as UTF-8 text.
	 */
	public static String raw2String(Resources resources, int resId) throws IOException {
		return stream2String(resources.openRawResource(resId));
	}

	/**
	 * Reads a stream to its end as UTF-8 text, and closes it.
	 */
	public static String stream2String(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			return text.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
