package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainGuideActivityTest {

	private static MainGuideActivity launch() {
		return Robolectric.buildActivity(MainGuideActivity.class).setup().get();
	}

	@Test
	public void firstStartShowsTheGuideThenTheSplash() {
		MainGuideActivity a = launch();
		assertEquals(GuideActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertFalse(a.getSharedPreferences(MainGuideActivity.PREFS_NAME, 0).getBoolean(MainGuideActivity.FIRST_START, true));
		a = launch();
		assertEquals(Welcome.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
