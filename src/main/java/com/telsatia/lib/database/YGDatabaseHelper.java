/*
 * Opens the application's SQLite file and builds its four tables when the file is first created.
 * The leaderboard table has no key, so LeaderboardCacheUpdateService replaces a type's rows by
 * deleting them before inserting.
 */
package com.telsatia.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The application database: app state (app_data), the JSON cache (json_cache), local logs (logs)
 * and the cached leaderboards (leaderboard).
 */
public class YGDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "yg_app.db";
	/**
	 * onUpgrade leaves the tables as they are, so raising this number alone changes no schema.
	 */
	private static final int DATABASE_VERSION = 1;

	public YGDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE app_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, value TEXT, type TEXT, "
				+ "created_time INTEGER, modifieded_time INTEGER)");
		// Because key is the primary key, JSONCacheUtil's replace overwrites the one row of a key
		// instead of adding another.
		db.execSQL("CREATE TABLE json_cache (key TEXT PRIMARY KEY, data TEXT, cached_time INTEGER)");
		db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, value TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE leaderboard (type INTEGER, rank INTEGER, yoink_id INTEGER, nickname TEXT, "
				+ "score INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
