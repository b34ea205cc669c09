/*
 * Runs the car search list variant that takes a brand from the "prandname" extra, and replays on
 * it the shared race and failure scenarios from zijiasousTest. The tests check that a brand and a
 * gearbox filter hold across later pages, and that a filter leaving nothing to show gives an empty
 * list.
 */
package com.selritec.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class zijiasous1Test extends zijiaTestBase {

	@Test
	public void spokenBrandAndGearboxHoldOnLaterPages() {
		Bundle b = search();
		b.putString("prandname", "大众");
		zijiasous1 a = start(zijiasous1.class, b);
		ListView list = a.findViewById(R.id.list);
		// With 大众 given, the first page holds only the 2 matching cars.
		until(() -> count(list) == 2 && all(list, "name", "品牌:大众/"));
		// A load-more finds no further 大众 cars, so the count stays 2 once the work settles.
		a.onLoadMore();
		idle(2000);
		settle();
		assertEquals(2, count(list));

		a.findViewById(R.id.zj_dangwxz).performClick();
		until(() -> count(list) == 5 && all(list, "type", "档位:自动"));
		// A refresh grows the filtered list from 5 to 8 rows, and every row must still be
		// automatic.
		a.onRefresh();
		idle(2000);
		until(() -> count(list) == 8);
		assertTrue(all(list, "type", "档位:自动"));
	}

	@Test
	public void filtersOnACityWithNoCarsAndToNoMatchShowAnEmptyList() {
		Bundle hz = zijiasousTest.in("158"), gz = zijiasousTest.in("124");
		hz.putString("prandname", "大众");
		gz.putString("prandname", "丰田");
		// In city 158 the 手动 filter on top of the brand leaves no rows.
		zijiasous1 a = start(zijiasous1.class, hz);
		ListView list = a.findViewById(R.id.list);
		settle();
		a.findViewById(R.id.shoudong).performClick();
		settle();
		assertEquals(0, count(list));

		zijiasous1 g = start(zijiasous1.class, gz);
		ListView rows = g.findViewById(R.id.list);
		until(() -> count(rows) == 1);
		g.findViewById(R.id.zj_jiagepaixu).performClick();
		// In city 124 only one 丰田 car shows, and the ugc_lbs price choice removes it.
		zijiasousTest.press(g.findViewById(R.id.ugc_lbs));
		until(() -> count(rows) == 0);
	}

	@Test
	public void aPageEndingAfterAFilterTapLeavesEachRowOpeningItsCar() throws Exception {
		// The same scenarios as in zijiasousTest, run against this variant with the base class's
		// server.
		zijiasousTest.lateUnfilteredPage(start(zijiasous1.class, search()), server);
	}

	@Test
	public void aFilteredLoadStartedUnderAnotherLeavesNoDialogUp() throws Exception {
		zijiasousTest.twoFilteredLoadsFail(start(zijiasous1.class, search()));
	}

	@Test
	public void aFailedLoadMoreSaysSoAndIsAskedForAgain() {
		zijiasousTest.failedPageIsAskedAgain(start(zijiasous1.class, search()), this);
	}
}
