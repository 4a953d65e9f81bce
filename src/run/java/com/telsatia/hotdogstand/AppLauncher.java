/*
 * Boots the application under Robolectric and follows its launcher activity to the activity that
 * launcher starts. It then passes each non-blank line of the requests file, parsed as JSON, to
 * that activity's processRequest. launch drives this order: start sets each activity up through
 * its lifecycle and prints its state, and settle runs the main looper and reports what followed.
 * The fields keep state between settle calls: the last seen content-root children, the number of
 * dialogs already printed and the highest log row printed. Because of them, each settle prints
 * only what is new since the previous one.
 */
package com.telsatia.hotdogstand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.telsatia.lib.app.YGAIRAppActivity;
import com.telsatia.lib.app.YGApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as Android does, then plays the AIR runtime's part: each line
 * of the file named by -Drequests is one JSON request handed to the game activity. Not a test:
 * it prints what happens and asserts nothing. Run: mvn -q test -Dtest=AppLauncher -Drequests=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	/**
	 * Set at the start of launch; settle reads started activities and the log database from it, so
	 * settle must not run before launch assigns it.
	 */
	private Application mApp;
	private ViewGroup mContentRoot;
	/**
	 * Snapshot of the content root's children as last printed; settle prints the root again only
	 * when a fresh list differs from it.
	 */
	private List<View> mViews = new ArrayList<View>();
	/**
	 * Index into ShadowDialog's shown dialogs; settle prints from here to the end and advances it,
	 * so each dialog is printed once.
	 */
	private int mDialogs = 0;
	/**
	 * Highest logs _id already printed; starting at 0, the first query returns every row with a
	 * positive id.
	 */
	private long mLastLog = 0;

	@Test
	public void launch() throws Exception {
		// Sends the app's android.util.Log output to stdout, so it interleaves with this
		// launcher's own prints.
		ShadowLog.stream = System.out;
		mApp = RuntimeEnvironment.getApplication();
		System.out.println("application: " + mApp.getClass().getName());

		Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		Activity base = start(launcher);
		// The launcher activity must start another activity; if it starts none, the null intent
		// makes start fail at getComponent.
		Activity game = start(shadowOf(base).getNextStartedActivity());
		mContentRoot = (ViewGroup) game.findViewById(android.R.id.content);
		// Baseline taken before the first settle, so that settle prints the root only if startup
		// changed it afterwards.
		mViews = views(mContentRoot);
		settle();

		String file = System.getProperty("requests");
		if (file == null) return;
		BufferedReader in = new BufferedReader(new FileReader(file));
		for (String line; (line = in.readLine()) != null;) {
			// Skipping blank lines keeps a trailing newline from reaching new JSONObject, which
			// throws on empty text.
			if (line.trim().length() == 0) continue;
			System.out.println("> " + line);
			// The cast assumes the started activity is a YGAIRAppActivity; this launcher itself is
			// passed as processRequest's first argument.
			System.out.println("reply: " + ((YGAIRAppActivity) game).processRequest(this, new JSONObject(line)));
			// Settling after each request places that request's effects directly under its "> "
			// and reply lines.
			settle();
		}
		in.close();
	}

	private Activity start(Intent intent) throws Exception {
		// The activity class is loaded by name from the intent's component; asSubclass throws
		// ClassCastException if the class is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		System.out.println("activity " + cls.getSimpleName() + ": "
				+ (activity.isResumed() ? "resumed" : "not resumed") + ", content root: "
				+ names(views((ViewGroup) activity.findViewById(android.R.id.content))));
		return activity;
	}

	/** Lets the main looper and the app's threads run for a while, then prints what followed. */
	private void settle() throws Exception {
		// 40 rounds of idling plus a 25 ms sleep give about 40 × 25 = 1000 ms, in which other
		// threads can post work that the next idle then runs.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// Drains the application's queue of started activities; an intent without a component is
		// printed by action and data instead of by class.
		for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null;) {
			System.out.println("  activity started: " + (i.getComponent() != null ? i.getComponent().getClassName()
					: i.getAction() + " " + i.getData()) + " extras " + (i.getExtras() == null ? "{}" : i.getExtras()));
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; mDialogs < dialogs.size(); mDialogs++) {
			System.out.println("  dialog shown: " + dialogs.get(mDialogs).getClass().getName());
		}
		if (mContentRoot != null && !views(mContentRoot).equals(mViews)) {
			mViews = views(mContentRoot);
			System.out.println("  content root: " + names(mViews));
		}
		// Binding the last printed _id as a parameter and ordering by _id leaves mLastLog at the
		// newest row read, so no row prints twice.
		Cursor c = ((YGApplication) mApp).getReadableDatabase().rawQuery(
				"SELECT _id, tag, value, time FROM logs WHERE _id > ? ORDER BY _id", new String[] { String.valueOf(mLastLog) });
		while (c.moveToNext()) {
			mLastLog = c.getLong(0);
			System.out.println("  log stored: " + c.getString(1) + " = " + c.getString(2) + " at " + c.getLong(3));
		}
		c.close();
	}

	/**
	 * Only direct children, in the group's order.
	 */
	private static List<View> views(ViewGroup group) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < group.getChildCount(); i++) {
			views.add(group.getChildAt(i));
		}
		return views;
	}

	private static List<String> names(List<View> views) {
		List<String> names = new ArrayList<String>();
		for (View view : views) {
			names.add(view.getClass().getName());
		}
		return names;
	}
}
