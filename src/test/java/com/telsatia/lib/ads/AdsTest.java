/*
 * Exercises the ad code in two ways: through the game activity's request interface, and by calling
 * the ChartBoost session and the SyreDor mediation adapter directly. startGame can first pull the
 * ad definitions from the local game server, so a test can compare what is shown with and without
 * them. banners reads the gravity of every AdView on the content root, and logs joins the messages
 * that ShadowLog recorded for one tag. The delegate and listener helpers append to mCalls, and
 * assertions compare its string form to check both order and count.
 */
package com.telsatia.lib.ads;

import static com.telsatia.lib.TestSupport.EXAMPLE_DATA;
import static com.telsatia.lib.TestSupport.app;
import static com.telsatia.lib.TestSupport.send;
import static com.telsatia.lib.TestSupport.settle;
import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.ChartBoostDelegate;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;
import com.syredor.SyreDorAdapter;
import com.syredor.SyreDorNetworkExtras;
import com.syredor.SyreDorServerParameters;
import com.telsatia.lib.TestSupport;
import com.telsatia.lib.ads.chartboost.CBSession;
import com.telsatia.lib.app.YGAIRGameActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * JUnit makes a new instance for each test method, so every test starts with an empty list.
	 */
	private final List<String> mCalls = new ArrayList<String>();

	private YGAIRGameActivity startGame(boolean fromServer) throws Exception {
		if (fromServer) {
			// The server listens on the port of the app's ws_base_url and logs into a buffer
			// nobody reads. It is stopped right after settle, so only what
			// loadAdsDefinitionFromServer fetched in that window reaches the activity built next.
			GameServer server = TestSupport.startServer(EXAMPLE_DATA, new ByteArrayOutputStream());
			app().loadAdsDefinitionFromServer();
			settle();
			server.stop();
		} else {
			// Settling before the activity is built lets the app's startup work finish, just as in
			// the server path.
			settle();
		}
		return Robolectric.buildActivity(YGAIRGameActivity.class).setup().get();
	}

	/** The gravity of each AdView of the content root. */
	private static List<Integer> banners(YGAIRGameActivity game) {
		List<Integer> banners = new ArrayList<Integer>();
		ViewGroup root = (ViewGroup) game.findViewById(android.R.id.content);
		for (int i = 0; i < root.getChildCount(); i++) {
			// Counts only direct children that are AdView, so the list size is the number of
			// banners shown.
			if (root.getChildAt(i) instanceof AdView) banners.add(((AdView) root.getChildAt(i)).getGravity());
		}
		return banners;
	}

	private static String logs(String tag) {
		StringBuilder logs = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Each message is followed by ';', which is why every expected log string ends with
			// one.
			logs.append(item.msg).append(';');
		}
		return logs.toString();
	}

	@Test
	public void admobBannersAndInterstitials() throws Exception {
		YGAIRGameActivity game = startGame(false);
		send(game, 23, "provider", "admob.banner.top", "name", "main");
		// Expected gravities are built from Gravity constants, so the assertions do not depend on
		// their numeric values.
		assertEquals("[" + (Gravity.TOP | Gravity.CENTER_HORIZONTAL) + "]", banners(game).toString());
		send(game, 23, "provider", "admob.smart_banner", "name", "main");
		assertEquals("[" + (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) + "]", banners(game).toString());
		send(game, 23, "provider", "admob.banner.center", "name", "main");
		assertEquals("[" + Gravity.CENTER + "]", banners(game).toString());
		// The hide request uses provider admob.banner and name main, yet it removes the banner
		// shown as admob.banner.center under that name.
		send(game, 24, "provider", "admob.banner", "name", "main");
		assertEquals("[]", banners(game).toString());
		// Top and center placements both log admob-banner-goog, while the smart banner logs its
		// own unit.
		assertEquals("banner admob-banner-goog;banner admob-smart-banner-goog;banner admob-banner-goog;", logs("AdView"));

		// An interstitial adds no AdView to the root; it appears only in the InterstitialAd log.
		send(game, 23, "provider", "admob.interstitial", "name", "main");
		assertEquals("[]", banners(game).toString());
		assertEquals("interstitial admob-interstitial-goog;", logs("InterstitialAd"));

		// "nom" refers to another definition; nothing is shown without a definition.
		send(game, 23, "provider", "nom.banner", "name", "menu");
		assertEquals(1, banners(game).size());
		send(game, 24, "provider", "nom.banner", "name", "menu");
		// An unknown name and an iab_mrect request on a normal-size screen both add nothing.
		send(game, 23, "provider", "admob.banner", "name", "other");
		send(game, 23, "provider", "admob.iab_mrect", "name", "main");
		assertEquals("[]", banners(game).toString());

		// Without a provider, or with the network's name alone, nothing is shown; the latter hides.
		send(game, 23, "provider", "admob.banner", "name", "main");
		send(game, 23, "name", "main");
		send(game, 24, "name", "main");
		send(game, 23, "provider", "admob", "name", "main");
		// The banner shown first survives the provider-less hide and the network-only show, so
		// exactly one remains.
		assertEquals(1, banners(game).size());
		send(game, 24, "provider", "admob", "name", "main");
		assertEquals("[]", banners(game).toString());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void iabBannersNeedAnExtraLargeScreenAndAnId() throws Exception {
		// Uses the xlarge qualifier and the server's definitions. Child 0 of the root is the
		// contents view, as GameActivityTest asserts, so the banner is child 1.
		YGAIRGameActivity game = startGame(true);
		send(game, 23, "provider", "admob.iab_mrect", "name", "main");
		View box = ((AdView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1)).getChildAt(0);
		// The box is 300 dp wide; converted to pixels through the screen density, with 1 px
		// tolerance for rounding.
		assertEquals(300 * game.getResources().getDisplayMetrics().density, box.getLayoutParams().width, 1);
		// Under the server's definitions, the name "unset" shows no banner.
		send(game, 23, "provider", "admob.banner", "name", "unset");
		assertEquals("[]", banners(game).toString());
	}

	@Test
	public void chartBoostFallsBackToTheAppsIdAndSignature() throws Exception {
		// The first request comes from a game that loaded server definitions. Its logged install
		// pairs the server's menu id with the app's signature, and the interstitial log adds "at
		// level" from the name.
		send(startGame(true), 23, "provider", "cb.menu", "name", "level");
		// org.json's put with a null value removes the key, so this request carries a name param
		// without a value; its interstitial log has no "at" part.
		send(startGame(false), 23, "provider", "cb", "name", null);
		assertEquals("install cb-menu-id-server cb-app-sig;interstitial cb-menu-id-server at level;"
				+ "install cb-app-id-server cb-app-sig-server;interstitial cb-app-id-server;", logs("ChartBoost"));
	}

	private ChartBoostDelegate delegate(final String name) {
		return new ChartBoostDelegate() {
			// ArrayList.add returns true, so each should-method both records the call and lets the
			// request or display go ahead.
			public boolean shouldRequestInterstitial() {
				return mCalls.add(name + " request");
			}

			public boolean shouldDisplayInterstitial(View view) {
				return mCalls.add(name + " display");
			}

			public void didClickInterstitial(View view) {
				mCalls.add(name + " click");
			}

			public void didCloseInterstitial(View view) {
				mCalls.add(name + " close");
			}

			public void didDismissInterstitial(View view) {
				mCalls.add(name + " dismiss");
			}
		};
	}

	@Test
	public void chartBoostEventsReachEachDelegateOnceInOrder() {
		CBSession session = new CBSession(app(), null);
		ChartBoostDelegate a = delegate("a");
		session.addDelegate(a);
		session.addDelegate(delegate("b"));
		// Adding a twice and adding null still give one call per delegate per event, in the order
		// first added, as the expected list shows.
		session.addDelegate(a);
		session.addDelegate(null);
		session.onShouldRequestInterstitial();
		session.onShouldDisplayInterstitial(null);
		session.onDidClickInterstitial(null);
		session.onDidCloseInterstitial(null);
		// After a is removed, only b receives the dismiss.
		session.removeDelegate(a);
		session.onDidDismissInterstitial(null);
		assertEquals("[a request, b request, a display, b display, a click, b click, a close, b close, b dismiss]",
				mCalls.toString());
	}

	@Test
	public void syreDorAdapterBridgesTheAdToTheMediationListener() {
		MediationInterstitialListener listener = new MediationInterstitialListener() {
			public void onReceivedAd(MediationInterstitialAdapter<?, ?> adapter) {
				mCalls.add("received");
			}

			public void onFailedToReceiveAd(MediationInterstitialAdapter<?, ?> adapter, AdRequest.ErrorCode error) {
				mCalls.add("failed");
			}

			public void onPresentScreen(MediationInterstitialAdapter<?, ?> adapter) {
				mCalls.add("present");
			}

			public void onDismissScreen(MediationInterstitialAdapter<?, ?> adapter) {
				mCalls.add("dismiss");
			}
		};
		SyreDorServerParameters parameters = new SyreDorServerParameters();
		// A numeric publisherId; the second half of the test shows a non-numeric one throwing
		// NumberFormatException.
		parameters.getMap().put("publisherId", "12");
		SyreDorAdapter adapter = new SyreDorAdapter();
		adapter.requestInterstitialAd(listener, null, parameters, new MediationAdRequest(), new SyreDorNetworkExtras());
		adapter.showInterstitial();
		adapter.destroy();
		adapter.adFetched(null);
		adapter.adDismissed(null);
		// Five adapter calls yield exactly three listener events, received, present and dismiss;
		// onFailedToReceiveAd never fires.
		assertEquals("[received, present, dismiss]", mCalls.toString());

		parameters.getMap().put("publisherId", "pub-12");
		try {
			// This request passes null network extras as well as a publisherId that does not parse
			// as a number.
			new SyreDorAdapter().requestInterstitialAd(listener, null, parameters, new MediationAdRequest(), null);
			// Reached only when no exception was thrown; the two strings differ, so the assertion
			// then fails the test.
			assertEquals("NumberFormatException", "none");
		} catch (NumberFormatException e) {
		}
	}
}
