/*
 * Checks that CalendarView steps one month forward, takes a day tap and a time tap, then finishes
 * with result code 88888 and returns the choice in "message" and "xuanzheshijian". pick matches
 * items by equality, so the date grid must hold yyyy-MM-dd strings and the time list plain "HH:mm"
 * strings.
 */
package com.easier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	/**
	 * Every position whose item equals the text is clicked; if none matches, nothing is clicked
	 * and the later asserts fail.
	 */
	private static void pick(AdapterView<?> view, String item) {
		Adapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (item.equals(adapter.getItem(i)))
				view.performItemClick(null, i, i);
	}

	@Test
	public void returnsThePickedDateAndTime() {
		CalendarView activity = Robolectric.buildActivity(CalendarView.class).setup().get();
		Calendar c = Calendar.getInstance(Locale.CHINA);
		// The 15th exists in every month, so the date is valid whatever today is, and right_img is
		// tapped once to reach that month.
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, 15);
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
		activity.findViewById(R.id.right_img).performClick();
		pick((AdapterView<?>) activity.findViewById(R.id.calendar_main), date);
		pick((AdapterView<?>) activity.findViewById(R.id.listview_shijian), "10:30");
		assertTrue(activity.isFinishing());
		assertEquals(88888, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals(date, data.getStringExtra("message"));
		assertEquals("10:30", data.getStringExtra("xuanzheshijian"));
	}
}
