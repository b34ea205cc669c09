/*
 * Checks that the zuyayaAcitivity shell shows MainActivity1 first and that its bottom tabs swap
 * the child activity. The shell's LocalActivityManager reports the current child after each tap.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class zuyayaAcitivityTest {
	private StandInServer server;

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theBottomBarSwitchesBetweenHomePersonalCentreAndMore() {
		zuyayaAcitivity shell = Robolectric.buildActivity(zuyayaAcitivity.class).setup().get();
		assertEquals(MainActivity1.class, shell.getLocalActivityManager().getCurrentActivity().getClass());
		shell.findViewById(R.id.main_tab_buy).performClick();
		// With no one logged in, the personal-centre tab shows denglu.
		assertEquals(denglu.class, shell.getLocalActivityManager().getCurrentActivity().getClass());
		shell.findViewById(R.id.main_tab_more).performClick();
		assertEquals(MoreActivity.class, shell.getLocalActivityManager().getCurrentActivity().getClass());
	}
}
