package com.telsatia.lib.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.telsatia.lib.app.YGApplication;
import com.telsatia.lib.ws.request.WSRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one leaderboard type from the web service and replaces that type's rows in the local
 * database. The handler, if any, gets an empty message with what = 1 when the rows are stored and
 * 0 on an error.
 */
public class LeaderboardCacheUpdateService extends Thread implements WSRequest.IWSRequestCallback {
	private YGApplication mApp;
	private int mType;
	private Handler mHandler;

	public LeaderboardCacheUpdateService(YGApplication app, int type, Handler handler) {
		mApp = app;
		mType = type;
		mHandler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();

		WSRequest request = mApp.getRequestFactory().createRequestGetLeaderboard(this, mType);
		request.submit();

		Looper.loop();
	}

	public void receivedResponse(WSRequest request) {
		boolean stored = false;
		SQLiteDatabase db = mApp.getWritableDatabase();
		db.beginTransaction();
		try {
			// Rows: [{"rank", "yoink_id", "nickname", "score"}, ...]
			JSONArray rows = (JSONArray) request.getResult();
			db.delete("leaderboard", "type=?", new String[] { String.valueOf(mType) });
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("type", mType);
				values.put("rank", row.getInt("rank"));
				values.put("yoink_id", row.optLong("yoink_id"));
				values.put("nickname", row.optString("nickname"));
				values.put("score", row.getLong("score"));
				db.insert("leaderboard", null, values);
			}
			db.setTransactionSuccessful();
			stored = true;
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
		finish(stored);
	}

	public void receivedError(WSRequest request) {
		finish(false);
	}

	private void finish(boolean stored) {
		if (mHandler != null) mHandler.sendEmptyMessage(stored ? 1 : 0);
		Looper.myLooper().quit();
	}
}
