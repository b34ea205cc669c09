/*
 * Tests the search form that opens the car list. pick clicks a field, checks which picker activity
 * that click started and feeds a result back; date builds the calendar's result extras. One test
 * picks a return city and both times and checks the exact 8 extras sent to zijiasous. The other
 * sets a return before the default pick-up and expects a toast and no started activity.
 */
package com.selritec.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.easier.ui.CalendarView;
import com.example.zuyaya.R;
import com.wanry.TestListActivity;

import util.LoadUtil;

@RunWith(RobolectricTestRunner.class)
public class zijiazucheTest {

	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		// Formats a date offset from today as yyyy-MM-dd, so 2 gives the date two days ahead.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** Clicks the view, checks the picker it opens and answers it. */
	private static void pick(zijiazuche a, int view, Class<?> picker, int resultCode, Intent data) {
		ShadowActivity s = shadowOf(a);
		a.findViewById(view).performClick();
		Intent request = s.getNextStartedActivity();
		assertEquals(picker.getName(), request.getComponent().getClassName());
		// receiveResult hands the result to the activity as if the picker had returned it, with
		// the result code the caller passes.
		s.receiveResult(request, resultCode, data);
	}

	private static Intent date(int fromToday, String time) {
		// "message" carries the date and "xuanzheshijian" the time.
		return new Intent().putExtra("message", day(fromToday)).putExtra("xuanzheshijian", time);
	}

	@Test
	public void searchOpensTheCarListWithTheChosenCitiesAndTimes() {
		zijiazuche a = Robolectric.buildActivity(zijiazuche.class).setup().get();
		pick(a, R.id.selritec_haichechengs, TestListActivity.class, 43433, new Intent().putExtra("cityName", "上海"));
		pick(a, R.id.zijiarilishijian, CalendarView.class, 88888, date(2, "09:30"));
		pick(a, R.id.zijiahaicherilishijian, CalendarView.class, 88888, date(5, "18:00"));
		a.findViewById(R.id.zijiazuche_kaishi).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(zijiasous.class.getName(), next.getComponent().getClassName());
		Bundle b = next.getExtras();
		assertEquals(8, b.size());
		// The pick-up city is not picked, so it keeps id 52 and 北京. Joining the values with "|"
		// checks four extras in one comparison.
		assertEquals("52|北京|" + day(2) + "|09:30", b.getString("takeCityId") + "|" + b.getString("quchecs") + "|"
				+ b.getString("takeDate") + "|" + b.getString("selfTakeTime"));
		// The return city id comes from LoadUtil's own lookup of 上海 rather than a fixed number.
		assertEquals(new LoadUtil(a).getcityId1("上海") + "|上海|" + day(5) + "|18:00", b.getString("backCityId") + "|"
				+ b.getString("haichecs") + "|" + b.getString("backDate") + "|" + b.getString("selfRepayTime"));
	}

	@Test
	public void refusesAReturnBeforeThePickUp() {
		zijiazuche a = Robolectric.buildActivity(zijiazuche.class).setup().get();
		// The default pick-up is tomorrow at 10:00.
		pick(a, R.id.zijiahaicherilishijian, CalendarView.class, 88888, date(1, "08:00"));
		a.findViewById(R.id.zijiazuche_kaishi).performClick();
		// The refusal starts no activity and shows its toast instead.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("取车日期不能够大于还车日期!", ShadowToast.getTextOfLatestToast());
	}
}
