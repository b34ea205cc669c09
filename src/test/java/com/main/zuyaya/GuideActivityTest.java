/*
 * Checks the start-up route. On the first run MainGuideActivity finishes and opens GuideActivity,
 * and on the next run it opens Welcome; both paths end at zuyayaAcitivity. The two runs share one
 * test because the second depends on what the first left behind.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/**
	 * Fails on the null component if nothing started, or on the name if another class started.
	 */
	private Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void firstStartGuidesThenLaterStartsWelcomeIntoTheShell() {
		Activity launcher = Robolectric.buildActivity(MainGuideActivity.class).setup().get();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next(launcher, GuideActivity.class)).setup().get();
		assertTrue(launcher.isFinishing());
		View pages = guide.findViewById(R.id.view_pager);
		// Three taps on the pager leave the guide open; only the fourth starts the next screen.
		for (int i = 0; i < 3; i++) {
			pages.performClick();
		}
		assertNull(shadowOf(guide).getNextStartedActivity());
		pages.performClick();
		next(guide, zuyayaAcitivity.class);

		launcher = Robolectric.buildActivity(MainGuideActivity.class).setup().get();
		Welcome welcome = Robolectric.buildActivity(Welcome.class, next(launcher, Welcome.class)).setup().get();
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// Welcome starts nothing at once; two seconds of main-looper time let its delayed start
		// run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		next(welcome, zuyayaAcitivity.class);
	}
}
