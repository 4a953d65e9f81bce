/*
 * Checks the app's web-service jobs against the GameServer stub, which runs on the example data.
 * Each request that reaches the stub is written to mServerLog, and assertions search that text.
 * The tests cover the ads definitions and their json_cache entries, the play start posted by the
 * game activity, and the leaderboard rows that are fetched, stored and shown. Each test calls
 * settle() after starting a job and before checking its effects.
 */
package com.telsatia.lib.app;

import static com.telsatia.lib.TestSupport.EXAMPLE_DATA;
import static com.telsatia.lib.TestSupport.app;
import static com.telsatia.lib.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.telsatia.lib.R;
import com.telsatia.lib.TestSupport;
import com.telsatia.lib.database.LeaderboardCacheUpdateService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceJobsTest {
	/**
	 * The stub writes one line per request into this stream. Tests search its text for the method,
	 * path, query and body they expect.
	 */
	private ByteArrayOutputStream mServerLog = new ByteArrayOutputStream();
	/**
	 * Stays null in tests that never start the server. Those tests check the behaviour when no
	 * server is reachable.
	 */
	private GameServer mServer = null;

	private void startServer() throws Exception {
		mServer = TestSupport.startServer(EXAMPLE_DATA, mServerLog);
	}

	@After
	public void stopServer() {
		// The null check is needed because the fallback tests never start a server.
		if (mServer != null) mServer.stop();
	}

	private String adId(String provider, String name) {
		// Throws a NullPointerException when no definition matches. Tests that expect no match
		// call getAdsDefinition directly instead.
		return app().getAdsDefinition(provider, name).optString("id");
	}

	@Test
	public void adsDefinitionsComeFromTheServerAndAreCached() throws Exception {
		startServer();
		app().loadAdsDefinitionFromServer();
		settle();
		assertTrue(mServerLog.toString().contains("GET /ads?app_id=10&market=goog"));
		assertEquals("admob-banner-server", adId("ADMOB.Banner", "MAIN"));
		// A null name matches the cb.interstitial entry.
		assertEquals("cb-app-id-server", adId("cb.interstitial", null));
		assertNull(app().getAdsDefinition("admob.banner", "other"));
		assertNull(app().getAdsDefinition("admob.unknown", null));
	}

	@Test
	public void withoutTheServerTheBundledDefinitionsOfTheMarketplaceFillAnEmptyCache() throws Exception {
		settle();
		assertEquals("admob-banner-goog", adId("admob.banner", "main"));

		// A failed refresh keeps what is cached.
		TestSupport.setMarket("amzn");
		app().loadAdsDefinitionFromServer();
		settle();
		assertEquals("admob-banner-goog", adId("admob.banner", "main"));

		// Emptying json_cache lets the bundled amzn definitions fill the cache on the next failed
		// refresh.
		app().getWritableDatabase().delete("json_cache", null, null);
		app().loadAdsDefinitionFromServer();
		settle();
		assertEquals("admob-banner-amzn", adId("admob.banner", "main"));
	}

	@Test
	public void anExpiredCacheIsStillUsedWhileItIsRefreshed() throws Exception {
		settle();
		// Setting cached_time to 0 expires every entry. The server starts only afterwards, so the
		// refresh it triggers can succeed.
		app().getWritableDatabase().execSQL("UPDATE json_cache SET cached_time = ?", new Object[] { 0L });
		startServer();
		// Read before settle(), this still returns the expired bundled value.
		assertEquals("admob-banner-goog", adId("admob.banner", "main"));
		settle();
		assertEquals("admob-banner-server", adId("admob.banner", "main"));
	}

	@Test
	public void theGameActivitySendsThePlayStart() throws Exception {
		startServer();
		Robolectric.buildActivity(YGAIRGameActivity.class).setup();
		settle();
		assertTrue(mServerLog.toString().contains("POST /play_start {\"app_id\":10,\"app_version\":\"1.0.0\",\"market\":\"goog\"}"));
	}

	/**
	 * Opens a LeaderboardActivity for the given type. Returns the title text first, then the
	 * string of each adapter item.
	 */
	private List<String> storedRows(int type) {
		LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class,
				new Intent(app(), LeaderboardActivity.class).putExtra("LeaderboardType", type)).setup().get();
		ListView rows = (ListView) activity.findViewById(R.id.lv_lb_rows);
		List<String> list = new ArrayList<String>();
		list.add(((TextView) activity.findViewById(R.id.tv_lb_name)).getText().toString());
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			list.add(rows.getAdapter().getItem(i).toString());
		}
		return list;
	}

	@Test
	public void leaderboardRowsAreFetchedStoredAndShown() throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		// Runs on the main looper and records the what of every message a service run sends.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				results.add(message.what);
			}
		};
		startServer();
		new LeaderboardCacheUpdateService(app(), 121, handler).start();
		settle();
		// This is a second run for 121 plus one for 125. With the first run, three messages are
		// expected.
		new LeaderboardCacheUpdateService(app(), 121, handler).start();
		new LeaderboardCacheUpdateService(app(), 125, handler).start();
		settle();
		assertEquals(3, results.size());
		assertTrue(results.contains(0));
		assertEquals("[Easy Leaderboard, 1. Relish  9800, 2. Mustard  7350, 3. Onion  4200]", storedRows(121).toString());
		// Type 122 was never fetched, so only its title appears.
		assertEquals("[Medium Leaderboard]", storedRows(122).toString());

		// Without a type it shows the last played one; "NoBackground" clears its background.
		LeaderboardActivity last = Robolectric.buildActivity(LeaderboardActivity.class,
				new Intent(app(), LeaderboardActivity.class).putExtra("NoBackground", true)).setup().get();
		// These are the three rows stored for 121.
		assertEquals(3, ((ListView) last.findViewById(R.id.lv_lb_rows)).getAdapter().getCount());
		// A color of 0 is fully transparent.
		assertEquals(0, ((ColorDrawable) last.findViewById(R.id.ll_lb_root).getBackground()).getColor());

		app().updateLocalLeaderboardCache();
		settle();
		// One cache update requests every type from 121 to 124.
		for (int type = 121; type <= 124; type++) {
			assertTrue(mServerLog.toString().contains("GET /leaderboards/" + type + "?app_id=10"));
		}
	}
}
