/*
 * Tests LocationNetworkActivity, which receives a location update, shows the city and address, and
 * searches for shops nearby with chosen pick-up and return times. located builds the screen and
 * idles the main looper, so work posted during setup runs, including delivery of the first
 * location. pick answers a row tap with the CalendarView result. The started shenbianmendian
 * Intent carries latitude and longitude in "str" and "str1", the city in "str6", and the dates and
 * times.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.easier.ui.CalendarView;
import com.example.zuyaya.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationNetworkActivityTest {

	/**
	 * Zero-pads month and day, yyyy-MM-dd, unlike the unpadded form the voice-search test builds.
	 */
	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static String text(LocationNetworkActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void pick(LocationNetworkActivity a, int row, String date, String time) {
		a.findViewById(row).performClick();
		Intent req = shadowOf(a).getNextStartedActivity();
		assertEquals(CalendarView.class.getName(), req.getComponent().getClassName());
		shadowOf(a).receiveResult(req, 88888, new Intent().putExtra("message", date).putExtra("xuanzheshijian", time));
	}

	private static LocationNetworkActivity located() {
		LocationNetworkActivity a = Robolectric.buildActivity(LocationNetworkActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void theFixAndTheChosenDatesOpenTheShopsNearby() {
		LocationNetworkActivity a = located();
		assertEquals("北京市", text(a, R.id.shi));
		assertEquals("北京市东城区东长安街", text(a, R.id.dangqianweizhi));
		// By default, pick-up is tomorrow and return is three days ahead.
		assertEquals(day(1) + " " + day(3), text(a, R.id.shenbian_qucheriqi) + " " + text(a, R.id.shenbian_haicheriqi));
		pick(a, R.id.shenbianrilishijian, day(5), "09:30");
		pick(a, R.id.shenbianhaicherilishijian, day(7), "18:00");
		a.findViewById(R.id.shenbianss).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(shenbianmendian.class.getName(), next.getComponent().getClassName());
		Bundle b = next.getExtras();
		// Doubles are compared within 1e-9, so the coordinates must pass through unrounded.
		assertEquals(39.9087, b.getDouble("str"), 1e-9);
		assertEquals(116.3975, b.getDouble("str1"), 1e-9);
		assertEquals("北京市|" + day(5) + "|09:30|" + day(7) + "|18:00", b.getString("str6") + "|" + b.getString("takeDate")
				+ "|" + b.getString("selfTakeTime") + "|" + b.getString("backDate") + "|" + b.getString("selfRepayTime"));
	}

	@Test
	public void aFixWithoutACityLeavesTheSearchOff() {
		LocationNetworkActivity a = Robolectric.buildActivity(LocationNetworkActivity.class).setup().get();
		// A location built with only a provider has no city, and the search button stays disabled.
		a.onLocationChanged(new AMapLocation("lbs"));
		assertFalse(a.findViewById(R.id.shenbianss).isEnabled());
	}

	@Test
	public void leavingBeforeTheFirstFixStillGetsOneOnReturn() {
		// Pausing and resuming before the looper runs delays the first location until after
		// resume; it must still fill the city and enable the search.
		LocationNetworkActivity a = Robolectric.buildActivity(LocationNetworkActivity.class).create().start().resume()
				.pause().resume().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市", text(a, R.id.shi));
		a.findViewById(R.id.shenbianss).performClick();
		assertEquals(shenbianmendian.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPickUpAfterTheReturnIsRefusedOnA24HourClock() {
		LocationNetworkActivity a = located();
		// On one day, a 12:30 pick-up against a 09:00 return is refused, with a toast and no
		// Intent.
		pick(a, R.id.shenbianrilishijian, day(2), "12:30");
		pick(a, R.id.shenbianhaicherilishijian, day(2), "09:00");
		a.findViewById(R.id.shenbianss).performClick();
		assertEquals("取车日期不能够大于还车日期!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// 13:00 is accepted after 12:30, which a 12-hour reading of 13:00 as 1:00 would refuse.
		pick(a, R.id.shenbianhaicherilishijian, day(2), "13:00");
		a.findViewById(R.id.shenbianss).performClick();
		assertEquals(shenbianmendian.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
