/*
 * Checks how the application turns action objects, and the game's launch requests, into started
 * activities or a coming-soon dialog. doAction passes JSON to YGApplication.doAction with a plain
 * activity and returns the next intent the application started, or null. launch does the same
 * through the game activity's request type 19 and returns that intent's data URI. assertComingSoon
 * inspects ShadowDialog's latest dialog, so tests reset ShadowDialog between two expectations of
 * it.
 */
package com.telsatia.lib.app;

import static com.telsatia.lib.TestSupport.EXAMPLE_DATA;
import static com.telsatia.lib.TestSupport.app;
import static com.telsatia.lib.TestSupport.send;
import static com.telsatia.lib.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsatia.lib.R;
import com.telsatia.lib.TestSupport;
import com.telsatia.lib.widget.YGErrorDialog;
import com.telsatia.lib.ws.model.ActionObject;

import java.io.ByteArrayOutputStream;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
	/**
	 * A default market URL plus a per-type map, under the goog key only; tests splice it into
	 * action JSON.
	 */
	private static final String MARKETS = "\"markets\": {\"goog\": {\"url\": \"market://app\", \"urls\": {\"hd\": \"market://app.hd\"}}}";

	/**
	 * Host activity passed to every doAction call.
	 */
	private Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	private Intent doAction(String json) throws Exception {
		app().doAction(mActivity, new ActionObject(new JSONObject(json)));
		// getNextStartedActivity removes the intent it returns, so each call sees only what its
		// own action started, or null.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Asserts that the last dialog shown is the coming-soon image. */
	static void assertComingSoon() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof YGErrorDialog && dialog.isShowing());
		// The coming-soon image is the first child of the dialog's content root;
		// getCreatedFromResId ties it to the drawable resource.
		ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.market_coming_soon, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachActionTypeOpensItsScreen() throws Exception {
		// With activity checks on, starting an intent that nothing resolves throws
		// ActivityNotFoundException. That is what makes type 12 drop its URL and type 23 throw
		// further down.
		shadowOf(app()).checkActivities(true);
		Intent i = doAction("{\"type\": 1, \"app_id\": 7, \"package\": \"com.example.game\"}");
		assertEquals(AppProfileActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(7, i.getIntExtra(YGApplication.INFO_APP_ID, 0));

		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(game, launcher);
		// Once com.example.game has a launcher activity, type 1 without app_id, and type 23, start
		// that package rather than the profile screen.
		assertEquals("com.example.game", doAction("{\"type\": 1, \"package\": \"com.example.game\"}").getPackage());
		assertEquals("com.example.game", doAction("{\"type\": 23, \"package\": \"com.example.game\"}").getPackage());

		i = doAction("{\"type\": 21, \"yoink_id\": 77}");
		assertEquals(UserProfileActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(77L, i.getLongExtra(YGApplication.INFO_YOINK_ID, 0));
		i = doAction("{\"type\": 22, \"leaderboard_type\": 122}");
		assertEquals(LeaderboardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(122, i.getIntExtra("LeaderboardType", 0));

		// A URL that nothing handles is dropped; any other type does nothing.
		assertNull(doAction("{\"type\": 12, \"url\": \"http://example.test/\"}"));
		assertNull(doAction("{\"type\": 99}"));
		try {
			// For a package with no launcher activity, type 23 lets the exception out; returning
			// normally reaches assertTrue(false) and fails the test.
			doAction("{\"type\": 23, \"package\": \"com.example.missing\"}");
			assertTrue("no fallback for type 23", false);
		} catch (ActivityNotFoundException e) {
		}

		// With checks off, the view intent is recorded even though no activity resolves it.
		shadowOf(app()).checkActivities(false);
		i = doAction("{\"type\": 12, \"url\": \"http://example.test/\"}");
		assertEquals(Intent.ACTION_VIEW + " http://example.test/", i.getAction() + " " + i.getData());
	}

	@Test
	public void marketActionOpensTheTargetMarketplaceOrSaysComingSoon() throws Exception {
		// With no market set, the top-level url under goog is used rather than the per-type map,
		// and no dialog appears.
		Intent i = doAction("{\"type\": 11, " + MARKETS + "}");
		assertEquals("market://app", i.getData().toString());
		assertNull(ShadowDialog.getLatestDialog());

		TestSupport.setMarket("amzn");
		// MARKETS has no amzn entry, so nothing starts and the coming-soon dialog shows.
		assertNull(doAction("{\"type\": 11, " + MARKETS + "}"));
		assertComingSoon();
	}

	private String launch(YGAIRAppActivity game, String... params) throws Exception {
		send(game, 19, params);
		// settle gives the server lookup time to finish before the started intent is read.
		settle();
		Intent i = shadowOf(app()).getNextStartedActivity();
		return i == null ? null : i.getData().toString();
	}

	@Test
	public void theGameLaunchesTheMarketplaceFromTheAppProfile() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		YGAIRGameActivity game = Robolectric.buildActivity(YGAIRGameActivity.class).setup().get();
		// No server: coming soon.
		assertNull(launch(game, "appId", "10"));
		assertComingSoon();
		// Resetting clears the latest dialog, so the null check below sees only dialogs shown
		// afterwards.
		ShadowDialog.reset();

		GameServer server = TestSupport.startServer(EXAMPLE_DATA, log);
		try {
			assertEquals("market://details?id=com.telsatia.hotdogstand", launch(game, "appId", "10"));
			// appType hd selects the .hd package, sd gives the same URL as no type, and market
			// amzn switches to the amzn scheme.
			assertEquals("market://details?id=com.telsatia.hotdogstand.hd", launch(game, "appId", "10", "appType", "hd"));
			assertEquals("market://details?id=com.telsatia.hotdogstand", launch(game, "appId", "10", "appType", "sd"));
			assertEquals("amzn://apps/android?p=com.telsatia.hotdogstand", launch(game, "appId", "10", "market", "amzn"));
			assertNull(ShadowDialog.getLatestDialog());

			final Intent[] intent = new Intent[1];
			// With a Handler, the market intent arrives as message.obj, which the test keeps for
			// its assertion.
			app().launchMarketPlace(10, null, null, new Handler() {
				@Override
				public void handleMessage(Message message) {
					intent[0] = (Intent) message.obj;
				}
			});
			settle();
			assertEquals("market://details?id=com.telsatia.hotdogstand", intent[0].getData().toString());

			// An unknown market and app id 11 both end in the coming-soon dialog.
			assertNull(launch(game, "appId", "10", "market", "xyz"));
			assertComingSoon();
			ShadowDialog.reset();
			assertNull(launch(game, "appId", "11"));
			assertComingSoon();

			// Splitting on "GET /apps/" gives one more piece than there are requests; for example,
			// two requests give three pieces. Equal counts before and after show that the three
			// launches below sent no request.
			int requests = log.toString().split("GET /apps/").length;
			// A non-numeric id, a zero id and a missing appId all stop before reaching the server.
			assertNull(launch(game, "appId", "abc"));
			assertNull(launch(game, "appId", "0"));
			assertNull(launch(game, "market", "goog"));
			assertEquals(requests, log.toString().split("GET /apps/").length);
		} finally {
			server.stop();
		}
	}
}
