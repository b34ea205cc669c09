/*
 * Drives the daijiazuche screen under Robolectric by feeding a city choice and two date-time picks
 * back as activity results, then pressing the search button and checking the Intent it starts.
 * pick expects the row tap to start CalendarView and answers with result code 88888 and the extras
 * "message" and "xuanzheshijian", the keys CalendarViewTest shows CalendarView returning. search
 * clears the recorded toasts first, so a later toast check sees only what that press produced. It
 * returns null when the screen starts nothing.
 */
package com.alvilix.zuyaya;

import static com.veltanex.zuyaya.veltanexTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.easier.ui.CalendarView;
import com.example.zuyaya.R;
import com.main.zuyaya.Main;
import com.wanry.TestListActivity;

@RunWith(RobolectricTestRunner.class)
public class daijiazucheTest {

	static void pick(daijiazuche a, int row, String date, String time) {
		a.findViewById(row).performClick();
		Intent req = shadowOf(a).getNextStartedActivity();
		assertEquals(CalendarView.class.getName(), req.getComponent().getClassName());
		shadowOf(a).receiveResult(req, 88888, new Intent().putExtra("message", date).putExtra("xuanzheshijian", time));
	}

	static Intent search(daijiazuche a) {
		ShadowToast.reset();
		a.findViewById(R.id.daijiazuche_kaishi).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void searchesWithTheChosenCityAndTimes() {
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		// daijiazuche is reached as the current tab activity of Main rather than built alone, so
		// the city row works as it does inside the shell.
		daijiazuche a = (daijiazuche) home.getLocalActivityManager().getCurrentActivity();
		a.findViewById(R.id.alvilix_chengs).performClick();
		Intent city = shadowOf(a).getNextStartedActivity();
		assertEquals(TestListActivity.class.getName(), city.getComponent().getClassName());
		// The city result carries only cityName; the screen must turn 上海 into the id "263"
		// asserted below.
		shadowOf(a).receiveResult(city, 43433, new Intent().putExtra("cityName", "上海"));
		// Dates two and four days ahead keep pick-up after today and before return on any day the
		// test runs.
		String d1 = LocalDate.now().plusDays(2).toString(), d2 = LocalDate.now().plusDays(4).toString();
		pick(a, R.id.daijiarilishijian, d1, "09:30");
		pick(a, R.id.daijiahaicherilishijian, d2, "18:00");
		Intent next = search(a);
		assertEquals(daijiasousuo.class.getName(), next.getComponent().getClassName());
		// keys and sent are parallel: city name, city id, then date and time for pick-up, then for
		// return.
		String[] keys = { "daijiaquchecity", "takeCityId", "takeDate", "insteadTakeTime", "backDate", "insteadRepayTime" };
		String[] sent = { "上海", "263", d1, "09:30", d2, "18:00" };
		for (int i = 0; i < keys.length; i++)
			assertEquals(sent[i], next.getStringExtra(keys[i]));
	}

	@Test
	public void refusesAPickUpAfterTheReturn() {
		daijiazuche a = Robolectric.buildActivity(daijiazuche.class).setup().get();
		LocalDate today = LocalDate.now();
		// A fresh screen shows today and tomorrow, and a search with no city chosen sends the id
		// "52".
		assertEquals(today.toString(), text(a, R.id.daijiazuche_qucheriqi));
		assertEquals(today.plusDays(1).toString(), text(a, R.id.daijiazuche_haicheriqi));
		assertEquals("52", search(a).getStringExtra("takeCityId"));
		String d = today.plusDays(3).toString();
		// Same day, pick-up 12:30 against return 11:00: nothing starts and the refusal toast
		// appears.
		pick(a, R.id.daijiarilishijian, d, "12:30");
		pick(a, R.id.daijiahaicherilishijian, d, "11:00");
		assertNull(search(a));
		assertEquals("取车日期不能够大于还车日期!", ShadowToast.getTextOfLatestToast());
		// A later pick-up day with an earlier time (day 4 10:00 against day 3 23:00) is still
		// refused, so the whole date and time is compared.
		pick(a, R.id.daijiarilishijian, today.plusDays(4).toString(), "10:00");
		pick(a, R.id.daijiahaicherilishijian, d, "23:00");
		assertNull(search(a));
		// Equal pick-up and return (day 3 23:00 on both) is accepted; only a pick-up strictly
		// after the return is refused.
		pick(a, R.id.daijiarilishijian, d, "23:00");
		assertEquals(daijiasousuo.class.getName(), search(a).getComponent().getClassName());
	}
}
