/*
 * Base for the account and order screen tests: s is started before and stopped after each test,
 * and subclasses may stop it early to make requests fail. waitFor drives asynchronous replies by
 * idling the main looper between short sleeps. The remaining helpers type, read and click views,
 * check the next started screen, and seed the "mrsoft" preferences.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The stand-in server and helpers for the account and order screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class dengluTestSupport {
	/**
	 * The toast expected whenever a request cannot reach the server.
	 */
	static final String NO_NET = "网络连接失败，请稍后重试";
	/**
	 * Package-private so subclass tests can call s.stop() in the middle of a test.
	 */
	StandInServer s;

	@Before
	public void start() {
		s = StandInServer.startForTests();
	}

	@After
	public void stop() {
		s.stop();
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, about 5 seconds. A final idle runs anything posted
	 * in the last round. It never fails on its own; callers assert after it returns.
	 */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt is rethrown unchecked so the lambdas and callers need no throws
				// clause.
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void awaitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Repeats the condition as an assertion, so a timeout reports the toast actually shown.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The next screen a opened, checked to be of class c. */
	static Intent next(Activity a, Class<?> c) {
		// Removes the intent it returns, so calling it twice reads two different starts. A null
		// intent compares as null against the class name and fails with a clear message.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	/** What denglu stores on log-in; only the fields the screen under test reads. */
	static void loggedIn(String... keyValues) {
		// Arguments alternate key then value, for example ("userId", "1"). The commit is
		// synchronous, so an activity built afterwards reads the values during setup.
		android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
				.getSharedPreferences("mrsoft", 0).edit();
		for (int i = 0; i < keyValues.length; i += 2) {
			e.putString(keyValues[i], keyValues[i + 1]);
		}
		e.commit();
	}
}
