/*
 * Checks what YGApplication keeps locally: app-state rows, the content path built from them, the
 * player's registration flags and stored player, and the broadcasts at startup. It also covers the
 * review-prompt counter, the last leaderboard type, stored log entries and the JSON cache. Each
 * test reads back through the same application methods that wrote, so it checks behaviour and not
 * storage layout. The exceptions are the preferences and the log table, which the tests write or
 * read directly.
 */
package com.telsatia.lib.app;

import static com.telsatia.lib.TestSupport.app;
import static com.telsatia.lib.TestSupport.setPreference;
import static com.telsatia.lib.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.telsatia.lib.TestSupport;
import com.telsatia.lib.manager.YGLogManager;
import com.telsatia.lib.utils.JSONCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	@Test
	public void appStateInsertsUpdatesAndDeletesByTag() {
		YGApplication app = app();
		// A fresh app: nothing has opened the database yet.
		assertNull(app.getAppState("level"));
		app.setAppState("level", "1");
		app.setAppState("level", "2");
		assertEquals("2", app.getAppState("level"));
		// A null value deletes the row, so the next get returns null.
		app.setAppState("level", null);
		assertNull(app.getAppState("level"));
		// Deleting what is not there stores nothing either.
		app.setAppState("level", null);
		assertNull(app.getAppState("level"));
	}

	@Test
	public void contentPathPrefersSavedRows() {
		YGApplication app = app();
		app.setAppState("game.root", "file:///game");
		app.setAppState("game.start_page", "index.html");
		YGAIRGameActivity game = Robolectric.buildActivity(YGAIRGameActivity.class).setup().get();
		// The path is the root row, a slash, then the start_page row.
		assertEquals("file:///game/index.html", game.getContentPath("game"));

		app.setAppState("game.root.save", "file:///saved");
		// A root.save row takes precedence over root.
		assertEquals("file:///saved/index.html", game.getContentPath("game"));
		// With neither row present, both parts print as null.
		assertEquals("null/null", game.getContentPath("other"));
	}

	@Test
	public void registeredPlayerStatusFollowsTheToken() {
		YGApplication app = app();
		assertEquals(0, app.isRegisteredPlayer());
		setPreference(YGApplication.INFO_YOINK_TOKEN, "123e4567-e89b-12d3-a456-426614174000");
		// A token without pipe-separated fields registers nothing.
		assertEquals(0, app.isRegisteredPlayer());
		setPreference(YGApplication.INFO_YOINK_TOKEN, "x|fb|y|goog|");
		// Each recognised field sets its flag, so fb and goog together give both bits.
		assertEquals(YGApplication.REG_FB | YGApplication.REG_GG, app.isRegisteredPlayer());
		setPreference(YGApplication.INFO_YOINK_TOKEN, "|email|");
		assertEquals(YGApplication.REG_EMAIL, app.isRegisteredPlayer());
		setPreference(YGApplication.INFO_YOINK_TOKEN, "|fb||guest|");
		// guest wins over fb: only REG_GUEST is returned.
		assertEquals(YGApplication.REG_GUEST, app.isRegisteredPlayer());
	}

	@Test
	public void storedPlayerIsLoaded() {
		// getPlayer returns a player even while loadPlayer finds none stored.
		assertNotNull(app().getPlayer());
		assertNull(new Preferences(app()).loadPlayer());
		// Storing a player id in YGPreferences is enough for loadPlayer to return a player.
		app().getSharedPreferences("YGPreferences", Context.MODE_PRIVATE).edit().putLong(YGApplication.INFO_YOINK_ID, 42).commit();
		assertNotNull(new Preferences(app()).loadPlayer());
	}

	@Test
	public void startOfAnUnregisteredPlayerAsksForPlayerInfoAndBroadcastsTheToken() throws Exception {
		// settle lets startup finish; an unregistered player then triggers both broadcasts, with
		// app id 10 on the player-info one.
		settle();
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			actions.add(i.getAction());
			if (YGApplication.ACTION_REQUEST_PLAYER_INFO.equals(i.getAction())) {
				assertEquals(10, i.getIntExtra(YGApplication.INFO_APP_ID, 0));
			}
		}
		assertTrue(actions.contains(YGApplication.ACTION_REQUEST_PLAYER_INFO));
		assertTrue(actions.contains(YGApplication.ACTION_UPDATE_LOCAL_TOKEN));

		// Rank-1 players exist for leaderboard types 121 to 124 but not 125.
		for (int type = 121; type <= 124; type++) {
			assertNotNull(app().getGlobalRank1Player(type));
		}
		assertNull(app().getGlobalRank1Player(125));
	}

	@Test
	public void reviewPromptComesEveryFourthCallUntilBanned() {
		YGApplication app = app();
		// Two rounds show the counter firing on calls 4 and 8.
		for (int round = 0; round < 2; round++) {
			assertFalse(app.shouldPromptAppReview());
			assertFalse(app.shouldPromptAppReview());
			assertFalse(app.shouldPromptAppReview());
			assertTrue(app.shouldPromptAppReview());
		}
		app.shouldPromptAppReview();
		// After reset, counting restarts, so the next call is false; a ban then holds for eight
		// calls until the next reset lifts it.
		app.resetPromptAppReview();
		assertFalse(app.shouldPromptAppReview());
		app.neverPromptAppReview();
		for (int i = 0; i < 8; i++) {
			assertFalse(app.shouldPromptAppReview());
		}
		app.resetPromptAppReview();
		app.shouldPromptAppReview();
		app.shouldPromptAppReview();
		app.shouldPromptAppReview();
		assertTrue(app.shouldPromptAppReview());
	}

	@Test
	public void reviewPromptNeverComesOnAmazon() {
		// With the amzn marketplace, no call ever returns true.
		TestSupport.setMarket("amzn");
		for (int i = 0; i < 8; i++) {
			assertFalse(app().shouldPromptAppReview());
		}
	}

	@Test
	public void lastPlayedLeaderboardTypeFallsBackToTheDefault() {
		// With no GameTypePlayedLast preference, 121 is returned.
		assertEquals(121, app().getLastPlayedLeaderboardType());
		app().getSharedPreferences("YGPreferences", Context.MODE_PRIVATE).edit().putInt("GameTypePlayedLast", 123).commit();
		assertEquals(123, app().getLastPlayedLeaderboardType());
	}

	@Test
	public void logEntriesAreStored() {
		YGLogManager.getInstance().addLog("level.start", "3", 1000L);
		// logs() reads only tag and value, so the 1000 ms time is not checked.
		assertEquals("[level.start=3]", TestSupport.logs().toString());
	}

	@Test
	public void jsonCacheReplacesAndExpires() throws Exception {
		JSONCacheUtil cache = new JSONCacheUtil(app());
		assertNull(cache.fetchJSON("scores"));
		cache.cacheJSON("scores", new JSONArray("[1]"));
		// A second cache under the same key replaces the first, so fetch returns [2].
		cache.cacheJSON("scores", new JSONArray("[2]"));
		JSONCacheUtil.JSONCacheObject cached = cache.fetchJSON("scores");
		assertEquals("[2]", cached.getData().toString());
		assertFalse(cached.isExpired());

		// The 5 ms sleep makes the entry older than the zero interval set next, so it reads as
		// expired.
		Thread.sleep(5);
		cache.setExpirationInterval(0L);
		assertTrue(cache.fetchJSON("scores").isExpired());
	}
}
