package com.telsatia.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.telsatia.lib.app.YGAIRAppActivity;
import com.telsatia.lib.app.YGApplication;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the app, waiting for its threads, the stand-in server and requests.
 */
public final class TestSupport {
	public static final File EXAMPLE_DATA = new File("stubs/server/data");

	public static YGApplication app() {
		return (YGApplication) RuntimeEnvironment.getApplication();
	}

	/** Sets the app's target marketplace, as the manifest's meta-data does. */
	public static void setMarket(String market) {
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData
				.putString(YGApplication.META_MARKET_PLACE, market);
	}

	/** Stores a preference as the platform's other apps do. */
	public static void setPreference(String key, String value) {
		app().getSharedPreferences("YGPreferences", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** Lets the main looper and the app's threads run for a while. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts the stand-in server on the port of the app's ws_base_url. */
	public static GameServer startServer(File data, OutputStream log) throws Exception {
		int port = new URL(app().getString(R.string.ws_base_url)).getPort();
		return new GameServer(data, port, new PrintStream(log, true));
	}

	/** Hands the activity a request of that type with name/value params, as the AIR runtime does. */
	public static String send(YGAIRAppActivity activity, int type, String... params) throws Exception {
		JSONArray array = new JSONArray();
		for (int i = 0; i < params.length; i += 2) {
			array.put(new JSONObject().put("name", params[i]).put("value", params[i + 1]));
		}
		String reply = activity.processRequest(null, new JSONObject().put("type", type).put("params", array));
		shadowOf(Looper.getMainLooper()).idle();
		return reply;
	}

	/** The tag=value of each stored log entry, oldest first. */
	public static List<String> logs() {
		List<String> logs = new ArrayList<String>();
		Cursor c = app().getReadableDatabase().rawQuery("SELECT tag, value FROM logs ORDER BY _id", null);
		while (c.moveToNext()) {
			logs.add(c.getString(0) + "=" + c.getString(1));
		}
		c.close();
		return logs;
	}
}
