/*
 * Before launch, the booleans saved in PREFS are written back into the launcher's preferences, so
 * screens that read those flags behave as they did at the end of the previous run. Each started
 * activity then gets up to 15 one-second idles of the main looper and is shown on the first idle.
 * From the fourth idle on it is tapped, and shown again whenever nothing new has started. The walk
 * ends when an ActivityGroup's current child is MainActivity1, or when a screen starts nothing.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * The start command: mvn -B test -Dtest=StartApp. Launches the manifest's launcher activity with the
 * stand-in server running, follows the screens it opens to the home tab, prints each screen's texts
 * and writes target/start-N-Screen.png; a screen that waits for the user is tapped in its middle. The launcher's preferences are kept in target/start-prefs.properties.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Holds one key per preference with its value as text, for example "true", and survives
	 * between runs because it lives in target.
	 */
	private static final File PREFS = new File("target/start-prefs.properties");

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.startForTests();
		try {
			Context app = RuntimeEnvironment.getApplication();
			SharedPreferences prefs = app.getSharedPreferences(MainGuideActivity.PREFS_NAME, 0);
			// Screenshots from earlier runs are removed so the numbered files match this run's
			// screens only.
			for (File f : new File("target").listFiles())
				if (f.getName().matches("start-.*\\.png"))
					f.delete();
			Properties kept = new Properties();
			if (PREFS.exists()) {
				try (FileInputStream in = new FileInputStream(PREFS)) {
					kept.load(in);
				}
				// Every kept value is restored as a boolean. Boolean.parseBoolean gives false for
				// anything other than "true" in any case.
				for (String k : kept.stringPropertyNames())
					prefs.edit().putBoolean(k, Boolean.parseBoolean(kept.getProperty(k))).commit();
			}
			// The launch intent comes from the manifest's launcher entry. If it is null, the loop
			// never runs, home stays null and the final assertion fails.
			Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity home = null;
			// n numbers screenshots across all screens and advances only inside show, so the file
			// numbers stay sequential.
			for (int n = 1; next != null && home == null;) {
				Activity a = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				next = null;
				// Trace for a screen that waits for a tap: s=0 idles and shows it as screen n, s=1
				// and s=2 only idle, and s=3 taps, idles and shows it again if nothing started.
				// The loop stops as soon as an activity starts or home is found.
				for (int s = 0; s < 15 && next == null && home == null; s++) {
					if (s >= 3)
						tap(a);
					ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
					next = shadowOf(a).getNextStartedActivity();
					// && binds tighter than ||, so this reads s == 0 || (s >= 3 && next == null).
					if (s == 0 || s >= 3 && next == null)
						show(n++, a);
					Activity tab = a instanceof ActivityGroup
							? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : null;
					if (tab instanceof MainActivity1)
						home = tab;
				}
			}
			// All preferences, not only the restored ones, are copied into kept as String.valueOf
			// text before saving.
			for (String k : prefs.getAll().keySet())
				kept.setProperty(k, String.valueOf(prefs.getAll().get(k)));
			try (OutputStream out = new FileOutputStream(PREFS)) {
				kept.store(out, "launcher preferences kept between runs");
			}
			// The preferences are saved before this check, so they are kept even when the home tab
			// is never reached.
			assertTrue("the home tab shows MainActivity1", home != null);
		} finally {
			// The server is stopped on every exit, including a failed assertion or an exception.
			server.stop();
		}
	}

	private static void show(int n, Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		System.out.println("== Screen " + n + ": " + a.getClass().getName());
		for (String t : texts)
			System.out.println("   " + t);
		// Math.max keeps both sides at least 1 pixel, because Bitmap.createBitmap rejects a zero
		// width or height from a view that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file name joins the screen number with the class's simple name, for example
		// start-1-MainGuideActivity.png.
		File png = new File("target/start-" + n + "-" + a.getClass().getSimpleName() + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + png);
	}

	/** A user's tap in the middle of a screen that waits for one. */
	private static void tap(Activity a) {
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// A down and an up event at the centre, 50 ms apart, are dispatched to the decor view, so
		// the touch reaches whatever view sits in the middle.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() / 2, root.getHeight() / 2, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, root.getWidth() / 2, root.getHeight() / 2, 0));
	}

	private static void texts(View v, List<String> out) {
		// isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
		// skipped. Visible TextViews are collected depth-first in child order, and empty ones are
		// left out.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
