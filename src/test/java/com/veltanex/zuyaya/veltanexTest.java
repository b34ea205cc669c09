/*
 * Tests the veltanex search screen and holds helpers that the other activity tests share: waitFor
 * for background work, the per-test server rule with its static handle, and text for reading a
 * TextView. The tests feed results back from the city and date pickers, pick a duration and check
 * the extras sent to changqisousuo.
 */
package com.veltanex.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.easier.ui.CalendarView;
import com.example.zuyaya.R;
import com.wanry.TestListActivity;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class veltanexTest {

	/** Idles the main looper until done holds, five seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is tested before each sleep, so one that is already true returns at once.
		// Each pass sleeps 50 ms for background threads, then runs what they posted to the main
		// looper; 100 × 50 ms gives the limit.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails with no message when time runs out.
		assertTrue(done.getAsBoolean());
	}

	/** The running test's stand-in server, for a test that stops it. */
	public static StandInServer running;

	/** The stand-in server, started afresh for each test. */
	public static TestRule server() {
		return new ExternalResource() {
			StandInServer s;

			protected void before() {
				// Also stored in the static running so that a test can reach it. Each test's
				// before() overwrites it.
				s = running = StandInServer.startForTests();
			}

			protected void after() {
				// Runs even when the test has already stopped the server through running.
				s.stop();
			}
		};
	}

	public static String text(Activity a, int id) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Bundle search(veltanex a) {
		a.findViewById(R.id.veltanex_kaishi).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(changqisousuo.class.getName(), next.getComponent().getClassName());
		return next.getExtras();
	}

	@Test
	public void searchesWithTheChosenCityDateAndDuration() {
		veltanex a = Robolectric.buildActivity(veltanex.class).setup().get();
		a.findViewById(R.id.yongccs).performClick();
		Intent city = shadowOf(a).getNextStartedActivity();
		assertEquals(TestListActivity.class.getName(), city.getComponent().getClassName());
		// receiveResult delivers the extras to the activity under RESULT_CODE, as if the started
		// city picker had returned them.
		shadowOf(a).receiveResult(city, veltanex.RESULT_CODE, new Intent().putExtra("cityName", "上海"));
		a.findViewById(R.id.changqirilishijian).performClick();
		Intent date = shadowOf(a).getNextStartedActivity();
		assertEquals(CalendarView.class.getName(), date.getComponent().getClassName());
		String day = LocalDate.now().plusDays(3).toString();
		shadowOf(a).receiveResult(date, veltanex.RESULT_CODE2, new Intent().putExtra("message", day).putExtra("xuanzheshijian", "10:00"));
		a.findViewById(R.id.changqiriqi_cebian).performClick();
		a.findViewById(R.id.liu).performClick();
		Bundle b = search(a);
		assertEquals("上海", b.getString("daijiaquchecity"));
		assertEquals("263", b.getString("takeCityId"));
		assertEquals(day, b.getString("takeDate"));
		assertEquals(6, b.getInt("rentTime"));
	}

	@Test
	public void sendsTheDurationInMonths() {
		veltanex a = Robolectric.buildActivity(veltanex.class).setup().get();
		Bundle b = search(a);
		// With no choices made, the search uses city 52 and one month.
		assertEquals("52", b.getString("takeCityId"));
		assertEquals(1, b.getInt("rentTime"));
		int[] rows = { R.id.yi, R.id.er, R.id.san, R.id.si, R.id.wu, R.id.liu, R.id.qi, R.id.ba, R.id.jiu, R.id.shi,
				R.id.shiyi, R.id.yinian, R.id.ernian, R.id.sannian };
		int[] months = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 24, 36 };
		for (int i = 0; i < rows.length; i++) {
			// The duration panel is reopened before every pick.
			a.findViewById(R.id.changqiriqi_cebian).performClick();
			a.findViewById(rows[i]).performClick();
			assertEquals(months[i], search(a).getInt("rentTime"));
		}
	}
}
