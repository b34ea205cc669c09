package com.selritec.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class zijiasousTest extends zijiaTestBase {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks a price button and plays its press animation to the end. */
	static void press(View v) {
		v.performClick();
		Animation a = v.getAnimation();
		if (a != null) {
			a.getTransformation(0, new Transformation());
			a.getTransformation(1000, new Transformation());
		}
	}

	@Test
	public void listsCarsPagesAndOpensTheShopsOfARow() {
		zijiasous a = start(zijiasous.class, search());
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		View v = rows(list).getView(0, null, list);
		assertEquals("品牌:大众/桑塔纳", text(v, R.id.daijiasous_tripname));
		assertEquals("档位:手动", text(v, R.id.daijiasous_triptype));
		assertEquals("￥140起\n当前报价店面2", text(v, R.id.daijiasous_tripjiage));
		assertEquals("座位:5", text(v, R.id.daijiasous_tripshuliang));
		a.onLoadMore();
		idle(2000);
		until(() -> count(list) == 10);
		a.onRefresh();
		idle(2000);
		until(() -> count(list) == 12);
		list.performItemClick(null, 12, 12);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(zijiamendian.class.getName(), it.getComponent().getClassName());
		Bundle b = it.getExtras();
		assertEquals("112", b.getString("objId"));
		assertEquals("品牌:丰田/汉兰达", b.getString("name"));
		assertEquals("档位:自动", b.getString("type"));
		assertEquals(day(5), b.getString("backDate"));
		assertEquals("北京", b.getString("haichecs"));
	}

	@Test
	public void brandMenuListsTheBrandsAndFiltersByTheOneTapped() {
		zijiasous a = start(zijiasous.class, search());
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		a.findViewById(R.id.zj_pingpaixz).performClick();
		ListView brands = a.findViewById(R.id.pingpai_tripList);
		until(() -> count(brands) == 8);
		assertTrue(brands.isShown());
		int toyota = 0;
		while (!row(brands, toyota, "name").equals("丰田"))
			toyota++;
		brands.performItemClick(null, toyota, toyota);
		until(() -> count(list) == 3 && all(list, "name", "品牌:丰田/"));
	}

	@Test
	public void gearboxAndPriceFiltersHoldOnLaterPages() {
		zijiasous a = start(zijiasous.class, search());
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		a.findViewById(R.id.shoudong).performClick();
		until(() -> count(list) == 4 && all(list, "type", "档位:手动"));
		a.findViewById(R.id.zj_dangwxz).performClick();
		until(() -> count(list) == 5 && all(list, "type", "档位:自动"));
		a.onLoadMore();
		idle(2000);
		until(() -> count(list) == 8);
		assertTrue(all(list, "type", "档位:自动"));

		a.findViewById(R.id.zj_jiagepaixu).performClick();
		assertTrue(a.findViewById(R.id.ugc_voice).isShown());
		press(a.findViewById(R.id.ugc_record));
		until(() -> count(list) == 1 && all(list, "money", "￥450起"));
		press(a.findViewById(R.id.ugc_voice));
		until(() -> count(list) == 5);
		for (int i = 0; i < 5; i++)
			assertTrue(Integer.parseInt(row(list, i, "money").replaceAll("￥(\\d+)起[\\s\\S]*", "$1")) < 200);
	}

	/** The search extras for another city, by its id in the city list. */
	static Bundle in(String city) {
		Bundle b = search();
		b.putString("takeCityId", city);
		b.putString("backCityId", city);
		return b;
	}

	@Test
	public void filtersOnACityWithNoCarsAndToNoMatchShowAnEmptyList() {
		zijiasous a = start(zijiasous.class, in("158"));
		ListView list = a.findViewById(R.id.list);
		settle();
		a.findViewById(R.id.shoudong).performClick();
		settle();
		assertEquals(0, count(list));

		zijiasous gz = start(zijiasous.class, in("124"));
		ListView rows = gz.findViewById(R.id.list);
		until(() -> count(rows) == 3);
		gz.findViewById(R.id.zj_jiagepaixu).performClick();
		press(gz.findViewById(R.id.ugc_lbs));
		until(() -> count(rows) == 0);
	}
}
