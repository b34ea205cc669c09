/*
 * Checks that Main shows three tab activities, that a tap on a tab indicator or a horizontal swipe
 * changes the current tab, and that quanju_fanhui finishes Main. shown idles the main looper
 * before reading the current activity, so a switch posted by the tap or swipe has run. swipe sends
 * a down event, four evenly spaced moves and an up event along y=400.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import com.alvilix.zuyaya.daijiazuche;
import com.example.zuyaya.R;
import com.miveza.zuyaya.miveza;
import com.rentetia.zuyaya.rentetia;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * Returns null while no tab activity exists.
	 */
	private static Class<?> shown(Main main) {
		shadowOf(Looper.getMainLooper()).idle();
		Activity a = main.getLocalActivityManager().getCurrentActivity();
		return a == null ? null : a.getClass();
	}

	private static void swipe(Main main, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		for (int i = 1; i <= 4; i++)
			main.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 400, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	@Test
	public void showsThreeTabsSwitchedByTapAndSwipe() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(daijiazuche.class, shown(main));
		main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		assertEquals(miveza.class, shown(main));
		main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		// From tab 1, a right-to-left swipe reaches tab 2 (miveza); two left-to-right swipes then
		// return to tab 0, daijiazuche.
		swipe(main, 400, 50);
		assertEquals(miveza.class, shown(main));
		swipe(main, 50, 400);
		swipe(main, 50, 400);
		assertEquals(daijiazuche.class, shown(main));
		main.findViewById(R.id.quanju_fanhui).performClick();
		assertTrue(main.isFinishing());
	}
}
