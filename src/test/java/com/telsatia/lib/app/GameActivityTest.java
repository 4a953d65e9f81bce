/*
 * Drives the game activity through Robolectric: launching from the base activity, handling
 * requests, lifecycle events, touch mapping, the review prompt and the platform screens.
 * ScoredGame records the data passed to the game-over hook, and mListener collects platform event
 * types into mEvents. Tests read the activity's mContentsView field directly and check shadow
 * state: the last URL loaded, started intents and shown dialogs.
 */
package com.telsatia.lib.app;

import static com.telsatia.lib.TestSupport.EXAMPLE_DATA;
import static com.telsatia.lib.TestSupport.app;
import static com.telsatia.lib.TestSupport.logs;
import static com.telsatia.lib.TestSupport.send;
import static com.telsatia.lib.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telsatia.lib.R;
import com.telsatia.lib.TestSupport;
import com.telsatia.lib.widget.ContentsStatusEvent;
import com.telsatia.lib.widget.YGPlatformEvent;
import com.telsatia.lib.widget.YGPlatformEventListener;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** The game activity, keeping what reaches its game-over hook. */
	public static class ScoredGame extends YGAIRGameActivity {
		List<Object> mGameovers = new ArrayList<Object>();

		@Override
		protected void onGameover(ContentsStatusEvent event) {
			mGameovers.add(event.getData());
		}
	}

	private final List<Integer> mEvents = new ArrayList<Integer>();
	private final YGPlatformEventListener mListener = new YGPlatformEventListener() {
		public void onReceivedEvent(YGPlatformEvent event) {
			mEvents.add(event.getType());
		}
	};

	private YGAIRGameActivity startGame() {
		return Robolectric.buildActivity(YGAIRGameActivity.class).setup().get();
	}

	@Test
	public void theLauncherStartsTheGameOverTheAIRStage() {
		YGBaseActivity base = Robolectric.buildActivity(YGBaseActivity.class).setup().get();
		// Setting up the base activity registers it with the application, and it then starts the
		// game activity.
		assertSame(base, app().getBaseActivity());
		Intent started = shadowOf(base).getNextStartedActivity();
		assertEquals(YGAIRGameActivity.class.getName(), started.getComponent().getClassName());

		YGAIRGameActivity game = Robolectric.buildActivity(YGAIRGameActivity.class, started).setup().get();
		assertSame(game, app().getAIRGameActivity());
		// The contents view is the first child of the content root; AdsTest relies on this too.
		assertSame(game.mContentsView, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		game.loadContents("file:///game/index.html");
		// loadContents hands the URL to the contents view unchanged.
		assertEquals("file:///game/index.html", shadowOf(game.mContentsView).getLastLoadedUrl());
	}

	@Test
	public void requestsReachTheirHandlers() throws Exception {
		ScoredGame game = Robolectric.buildActivity(ScoredGame.class).setup().get();
		// A type 14 request with tag and value replies "true" and stores that pair in the logs
		// table.
		assertEquals("true", send(game, 14, "tag", "level.start", "value", "2"));
		send(game, 14, "value", "no tag");
		// Without params, type 14 still replies "true", while a request without a type replies
		// "false". Only the tagged request of the four is stored.
		assertEquals("true", game.processRequest(null, new JSONObject("{\"type\": 14}")));
		assertEquals("false", game.processRequest(null, new JSONObject("{\"params\": []}")));
		// Direct processRequest calls skip the idle that send performs, so the looper is idled
		// here before the logs are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[level.start=2]", logs().toString());

		// An empty scores value never reaches the game-over hook; 1200 does, once.
		send(game, 5, "scores", "");
		send(game, 5, "scores", "1200");
		assertEquals("[1200]", game.mGameovers.toString());

		// Type 6 finishes the activity and kills the process; ShadowProcess records the kill
		// instead of performing it.
		send(game, 6);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void lifecycleRaisesPlatformEventsAndRegistersWithTheManager() throws Exception {
		// Only create has run, so the fullscreen flag is checked before start and resume.
		ActivityController<YGAIRGameActivity> controller = Robolectric.buildActivity(YGAIRGameActivity.class).create();
		YGAIRGameActivity game = controller.get();
		int flags = game.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// The manager's private mListeners list is read through reflection to see whether the
		// activity is registered.
		Field listeners = app().getPFEventManager().getClass().getDeclaredField("mListeners");
		listeners.setAccessible(true);
		game.setYGPlatformEventListener(mListener);
		controller.start().resume();
		assertTrue(((List<?>) listeners.get(app().getPFEventManager())).contains(game));
		// While resumed, the activity is registered and keeps the screen on; pause and stop undo
		// both.
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		controller.pause().stop();
		assertFalse(((List<?>) listeners.get(app().getPFEventManager())).contains(game));
		assertFalse((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		game.onReceivedEvent(new YGPlatformEvent(this, 42, null));
		game.setYGPlatformEventListener(null);
		controller.start();
		// Start, resume, pause and stop give the first four events, and the directly delivered 42
		// is the fifth. The final start adds nothing, because the listener was cleared.
		assertEquals("[11, 14, 13, 12, 42]", mEvents.toString());
	}

	private String touch(YGAIRGameActivity game, int action, float x, float y) {
		// The event has down time, event time and meta state all 0. Touches reach the game as
		// javascript: URLs, so the last loaded URL is the observable result.
		game.mContentsView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		return shadowOf(game.mContentsView).getLastLoadedUrl();
	}

	@Test
	public void touchesAreMappedIntoTheContents() {
		RuntimeEnvironment.setQualifiers("w1280dp-h720dp-mdpi");
		YGAIRGameActivity game = startGame();
		game.setInputEventListener("cb");
		// At mdpi, pixels equal dp. The expected points agree with an 800 by 480 stage scaled by
		// 720/480 = 1.5 and centred with 40 px side margins. That gives (640 − 40) / 1.5 = 400 and
		// 360 / 1.5 = 240, and maps (40, 0) to the origin.
		assertEquals("javascript:cb('0,400.0,240.0')", touch(game, MotionEvent.ACTION_DOWN, 640, 360));
		assertEquals("javascript:cb('0,0.0,0.0')", touch(game, MotionEvent.ACTION_DOWN, 40, 0));
		// A move loads no new URL; the result is the one left by the previous down.
		assertEquals("javascript:cb('0,0.0,0.0')", touch(game, MotionEvent.ACTION_MOVE, 640, 360));

		RuntimeEnvironment.setQualifiers("w800dp-h600dp-mdpi");
		game.setInputEventListener("cb");
		// On 800 by 600, the same stage fits at scale 1 with (600 − 480) / 2 = 60 px bands, so
		// (400, 300) maps to (400, 240).
		assertEquals("javascript:cb('0,400.0,240.0')", touch(game, MotionEvent.ACTION_DOWN, 400, 300));

		game.setInputEventListener("");
		// With an empty listener name, the touch loads nothing, and the last URL is unchanged.
		assertEquals("javascript:cb('0,400.0,240.0')", touch(game, MotionEvent.ACTION_DOWN, 0, 0));
	}

	/** Prompts four times, the fourth shows the dialog, and clicks the button. */
	private void promptAndClick(YGAIRGameActivity game, int button) {
		// shouldPromptAppReview turns true on every fourth call (see LocalDataTest), so only the
		// fourth prompt shows the dialog.
		for (int i = 0; i < 4; i++) {
			game.promptAppReview(game);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		// Idling runs the click's posted work, so the dialog is dismissed before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void reviewPromptButtons() throws Exception {
		YGAIRGameActivity game = startGame();
		promptAndClick(game, R.id.btn_later);
		promptAndClick(game, R.id.btn_close);
		promptAndClick(game, R.id.btn_no);
		ShadowDialog.reset();
		// After "no", eight further prompts, two full cycles, show no dialog.
		for (int i = 0; i < 8; i++) {
			game.promptAppReview(game);
		}
		assertNull(ShadowDialog.getLatestDialog());

		// The reset allows prompting again. "yes" opens the market URL fetched from the server,
		// then stops further prompts.
		app().resetPromptAppReview();
		GameServer server = TestSupport.startServer(EXAMPLE_DATA, new ByteArrayOutputStream());
		try {
			promptAndClick(game, R.id.btn_yes);
			settle();
		} finally {
			server.stop();
		}
		assertEquals("market://details?id=com.telsatia.hotdogstand", shadowOf(app()).getNextStartedActivity().getDataString());
		assertFalse(app().shouldPromptAppReview());
		// Each shown prompt logs review.prompt, and each button logs its own tag, all with empty
		// values.
		assertEquals("[review.prompt=, review.prompt.later=, review.prompt=, review.prompt.close=, review.prompt=, "
				+ "review.prompt.no=, review.prompt=, review.prompt.yes=]", logs().toString());
	}

	@Test
	public void platformScreensAreStartedForResult() {
		YGAIRGameActivity game = startGame();
		app().openUserFlow(game);
		app().openUserFlow(game, "NUF_FB");
		app().openLeaderboard(game, 122, true);
		app().openLeaderboard(game, 0, false);
		// Each screen is started for result, with request code 102 for the user flow, 103 for the
		// leaderboard and 105 for invites. The shadow hands them back newest first.
		app().openInvite(game, 5);
		// Newest first
		String[] expected = { "YGInviteActivity 105 Bundle[{TASK=5}]", "LeaderboardActivity 103 null",
				"LeaderboardActivity 103 Bundle[{NoBackground=true, LeaderboardType=122}]",
				"YGNativeUserFlowActivity 102 Bundle[{UserflowName=NUF_FB, AuthType=2}]", "YGNativeUserFlowActivity 102 null" };
		for (String screen : expected) {
			ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
			assertEquals(screen, started.intent.getComponent().getShortClassName().replace("com.telsatia.lib.app.", "")
					+ " " + started.requestCode + " " + started.intent.getExtras());
		}

		// The base activity is restarted from the application, with FLAG_ACTIVITY_NEW_TASK set.
		app().resetBaseActivity();
		Intent base = shadowOf(app()).getNextStartedActivity();
		assertEquals(YGBaseActivity.class.getName(), base.getComponent().getClassName());
		assertTrue((base.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		app().showAbout(game);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The title combines the app name and version; the message is the app_copyright string.
		assertEquals("Hotdog Stand Ver.1.0.0", shadowOf(about).getTitle().toString());
		assertEquals(app().getString(R.string.app_copyright), shadowOf(about).getMessage().toString());
	}
}
