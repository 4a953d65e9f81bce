package com.telsatia.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telsatia.lib.app.YGApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Caches JSON arrays by key in the app database's "json_cache" table.
 */
public class JSONCacheUtil {
	/** Minutes after which cached data is expired */
	private long mExpirationInterval = 1440L;
	private YGApplication mApp;

	public class JSONCacheObject {
		private JSONArray mData;
		private long mCachedTime;

		JSONCacheObject(JSONArray data, long cachedTime) {
			mData = data;
			mCachedTime = cachedTime;
		}

		public Object getData() {
			return mData;
		}

		public boolean isExpired() {
			return System.currentTimeMillis() - mCachedTime > mExpirationInterval * 60000L;
		}
	}

	public JSONCacheUtil(Context context) {
		mApp = (YGApplication) context.getApplicationContext();
	}

	public void setExpirationInterval(long minutes) {
		mExpirationInterval = minutes;
	}

	/**
	 * Replaces the data cached under the key, and its time.
	 */
	public void cacheJSON(String key, JSONArray data) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("data", data.toString());
		values.put("cached_time", System.currentTimeMillis());
		mApp.getWritableDatabase().replace("json_cache", null, values);
	}

	/**
	 * @return the data cached under the key, or null when nothing is
	 */
	public JSONCacheObject fetchJSON(String key) {
		JSONCacheObject cached = null;
		SQLiteDatabase db = mApp.getReadableDatabase();
		Cursor c = db.query("json_cache", null, "key=?", new String[] { key }, null, null, null);
		try {
			if (c.moveToFirst()) {
				cached = new JSONCacheObject(new JSONArray(c.getString(c.getColumnIndex("data"))),
						c.getLong(c.getColumnIndex("cached_time")));
			}
		} catch (JSONException e) {
		} finally {
			c.close();
		}
		return cached;
	}
}
