package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.example.zuyaya.R;
import com.selritec.zuyaya.zijiadingdang;
import com.viewflow.xlistviewfresh.XListView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class shenbianTest {
	/**
	 * Replaced in every start(), so no test sees state left by another.
	 */
	private StandInServer server;

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * XListView wraps its data in a HeaderViewListAdapter that adds header and footer views, so
	 * this unwraps it to count only car rows. It returns null while no adapter is set, which is
	 * the case before the first reply.
	 */
	private static ListAdapter rows(shenbian a) {
		ListAdapter ad = ((XListView) a.findViewById(R.id.shenbian_tripList)).getAdapter();
		return ad == null ? null : ((HeaderViewListAdapter) ad).getWrappedAdapter();
	}

	/**
	 * Polls up to tries × 100 ms, idling the main looper each round so that replies posted by
	 * background work reach the list. A timeout simply returns, which leaves the next assertion to
	 * report the shortfall.
	 */
	private static void await(shenbian a, int n, int tries) throws Exception {
		for (int i = 0; i < tries && (rows(a) == null || rows(a).getCount() < n); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theShopsCarsOpenTheQuote() throws Exception {
		// Reused below, where the same dates must come back unchanged in the quote's extras.
		String take = LocationNetworkActivityTest.day(5), back = LocationNetworkActivityTest.day(7);
		// As shenbianmendian's row 天安门店 starts it.
		Bundle b = new Bundle();
		for (String[] kv : new String[][] { { "takeCityId", "52" }, { "shopId", "11" }, { "daohang", "116.4040,39.9100" },
				{ "quchecs", "北京" }, { "haichecs", "北京" }, { "takeDate", take }, { "selfTakeTime", "09:30" },
				{ "backDate", back }, { "selfRepayTime", "18:00" } })
			b.putString(kv[0], kv[1]);
		// setup() runs the activity through create, start and resume, so its first request is
		// already under way when this returns.
		shenbian a = Robolectric.buildActivity(shenbian.class, new Intent().putExtras(b)).setup().get();
		await(a, 3, 50);
		assertEquals(3, rows(a).getCount());
		// Item index 1 of the unwrapped adapter is the second car. This is the same row that list
		// position 2 selects further down.
		Map<?, ?> row = (Map<?, ?>) rows(a).getItem(1);
		assertEquals("品牌:卡罗拉/自动 车型:丰田 ￥180起 座位:5", row.get("name") + " " + row.get("type") + " " + row.get("money") + " " + row.get("shuliang"));

		XListView list = (XListView) a.findViewById(R.id.shenbian_tripList);
		// The last position of the wrapping adapter is the footer, so clicking its view asks for
		// the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		// Runs posted and delayed callbacks for up to two seconds of looper time, so that the
		// load-more request can be answered.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Waits only briefly (8 × 100 ms) for a fourth row that must not appear: the shop has no
		// further cars.
		await(a, 4, 8);
		assertEquals(3, rows(a).getCount());

		// Position 2 counts the header row, so it selects item 1 checked above, the car with objId
		// 103.
		shadowOf(list).performItemClick(2);
		Intent quote = shadowOf(a).getNextStartedActivity();
		assertEquals(zijiadingdang.class.getName(), quote.getComponent().getClassName());
		Bundle q = quote.getExtras();
		// Take and return shop are both shopId 11, and take and return city are both takeCityId
		// 52. So one shop id and one city id fill two extras each.
		assertEquals("1003|103|11|11|52|52|116.4040,39.9100|北京|北京|" + take + "|09:30|" + back + "|18:00",
				q.getString("ssdfId") + "|" + q.getString("objId") + "|" + q.getString("takeShopId") + "|"
						+ q.getString("repayShopId") + "|" + q.getString("takeCityId") + "|" + q.getString("backCityId") + "|"
						+ q.getString("daohang") + "|" + q.getString("quchecs") + "|" + q.getString("haichecs") + "|"
						+ q.getString("takeDate") + "|" + q.getString("selfTakeTime") + "|" + q.getString("backDate") + "|"
						+ q.getString("selfRepayTime"));
	}
}
