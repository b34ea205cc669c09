/*
 * Tests the changqisousuo car list. search builds the intent that every activity test in this
 * package starts from, and text renders one list row to read a field. The tests check that city 52
 * lists five cars and that the transmission filter, price sort and brand picker change the list.
 * They also check that a row opens changqidingdan with its ids, and that city 158 goes to the
 * wucheliang screen.
 */
package com.veltanex.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;
import com.selritec.zuyaya.wucheliang;

@RunWith(RobolectricTestRunner.class)
public class changqisousuoTest {
	@Rule
	public TestRule server = veltanexTest.server();

	/**
	 * takeDate is today plus three days as yyyy-MM-dd, so it always lies in the future. rentTime
	 * goes as an int.
	 */
	static Intent search(String cityId, int months) {
		return new Intent().putExtra("daijiaquchecity", "北京").putExtra("takeCityId", cityId)
				.putExtra("takeDate", LocalDate.now().plusDays(3).toString()).putExtra("rentTime", months);
	}

	static String text(ListView list, int row, int id) {
		// Asks the adapter for a new row view with none to reuse, so the row's data can be read
		// even when the ListView has not laid it out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listsFiltersSortsAndOpensACar() throws Exception {
		changqisousuo a = Robolectric.buildActivity(changqisousuo.class, search("52", 6)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.veltanex_tripList);
		veltanexTest.waitFor(() -> list.getAdapter() != null);
		assertEquals(5, list.getCount());
		assertEquals("品牌:GL8/自动", text(list, 0, R.id.veltanex_tripname));
		assertEquals("车型:别克", text(list, 0, R.id.veltanex_triptype));
		assertEquals("￥6200/月起", text(list, 0, R.id.veltanex_tripjiage));
		assertEquals("座位:7", text(list, 0, R.id.veltanex_tripzhuowei));
		a.findViewById(R.id.shoudong).performClick();
		assertEquals(1, list.getCount());
		assertEquals("品牌:桑塔纳/手动", text(list, 0, R.id.veltanex_tripname));
		a.findViewById(R.id.zj_dangwxz).performClick();
		assertEquals(4, list.getCount());
		a.findViewById(R.id.zj_jiagepaixu).performClick();
		// After the price sort the cheapest car comes first and the dearest last.
		assertEquals("￥2600/月起", text(list, 0, R.id.veltanex_tripjiage));
		assertEquals("￥6200/月起", text(list, 4, R.id.veltanex_tripjiage));
		a.findViewById(R.id.zj_pingpaixz).performClick();
		ListView brands = (ListView) a.findViewById(R.id.pingpai_tripList);
		veltanexTest.waitFor(() -> brands.getAdapter() != null);
		assertEquals("丰田", ((java.util.Map<?, ?>) brands.getItemAtPosition(1)).get("name"));
		// Picking brand row 1 leaves two cars, and the first of them is the one opened below.
		brands.performItemClick(null, 1, 1);
		assertEquals(2, list.getCount());
		assertEquals("品牌:卡罗拉/自动", text(list, 0, R.id.veltanex_tripname));
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(changqidingdan.class.getName(), next.getComponent().getClassName());
		assertEquals("103", next.getStringExtra("objId"));
		assertEquals("4002", next.getStringExtra("ssmfId"));
		assertEquals(6, next.getIntExtra("rentTime", 0));
	}

	@Test
	public void showsTheNoCarsScreenForACityWithoutCars() throws Exception {
		changqisousuo a = Robolectric.buildActivity(changqisousuo.class, search("158", 6)).setup().get();
		// The redirect comes only after the list request answers, so the test waits before taking
		// it.
		veltanexTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(wucheliang.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
