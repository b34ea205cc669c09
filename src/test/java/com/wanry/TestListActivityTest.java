/*
 * Checks that tapping a city in TestListActivity finishes it with result code 43433 and the city's
 * name as the cityName extra.
 */
package com.wanry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class TestListActivityTest {

	@Test
	public void returnsTheTappedCityName() {
		TestListActivity activity = Robolectric.buildActivity(TestListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mainlist);
		int beijing = -1;
		// Scans every row for the city. If none matches, beijing stays -1 and the click below gets
		// an invalid position.
		for (int i = 0; i < list.getCount(); i++)
			if ("北京".equals(list.getItemAtPosition(i)))
				beijing = i;
		list.performItemClick(null, beijing, beijing);
		assertTrue(activity.isFinishing());
		assertEquals(43433, shadowOf(activity).getResultCode());
		assertEquals("北京", shadowOf(activity).getResultIntent().getStringExtra("cityName"));
	}
}
