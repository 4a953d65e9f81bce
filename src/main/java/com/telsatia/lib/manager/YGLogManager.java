/*
 * Holds one shared instance, made by createInstance and read by getInstance, which returns null
 * before then. Each addLog call inserts one row through the application's writable database.
 */
package com.telsatia.lib.manager;

import android.content.ContentValues;
import android.content.Context;

import com.telsatia.lib.app.YGApplication;

/**
 * Local logging: each entry is stored in the app database's "logs" table.
 */
public class YGLogManager {
	private static YGLogManager sInstance = null;

	private YGApplication mApp;

	private YGLogManager(Context context) {
		// The cast throws ClassCastException unless the application is a YGApplication.
		mApp = (YGApplication) context.getApplicationContext();
	}

	public static YGLogManager createInstance(Context context) {
		sInstance = new YGLogManager(context);
		return sInstance;
	}

	public static YGLogManager getInstance() {
		return sInstance;
	}

	public void addLog(String tag, String value, long time) {
		ContentValues values = new ContentValues();
		values.put("tag", tag);
		values.put("value", value);
		values.put("time", time);
		// insert reports a failure by returning -1 rather than by throwing.
		mApp.getWritableDatabase().insert("logs", null, values);
	}
}
