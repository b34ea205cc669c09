package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.zuyaya.R;
import com.viewflow.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class shenbianmendianTest {
	private StandInServer server;
	/**
	 * Passed in through shops() and expected back, unchanged, in every intent the screen starts.
	 */
	private final String take = LocationNetworkActivityTest.day(5), back = LocationNetworkActivityTest.day(7);
	/**
	 * Not final, so that a test can switch the city before calling shops().
	 */
	private String city = "北京市";

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** As LocationNetworkActivity starts it for a fix. */
	private shenbianmendian shops(double lat, double lon) throws Exception {
		// The keys str, str1 and str6 are the ones the activity reads for latitude, longitude and
		// city.
		Bundle b = new Bundle();
		b.putDouble("str", lat);
		b.putDouble("str1", lon);
		b.putString("str6", city);
		b.putString("takeDate", take);
		b.putString("selfTakeTime", "09:30");
		b.putString("backDate", back);
		b.putString("selfRepayTime", "18:00");
		shenbianmendian a = Robolectric.buildActivity(shenbianmendian.class, new Intent().putExtras(b)).setup().get();
		// The first page holds five shops, so the wait ends once five rows are shown.
		await(a, 5, 50);
		return a;
	}

	private static ListAdapter rows(shenbianmendian a) {
		ListAdapter ad = ((XListView) a.findViewById(R.id.shenbianmendian_list)).getAdapter();
		return ad == null ? null : ((HeaderViewListAdapter) ad).getWrappedAdapter();
	}

	/**
	 * After the count is reached or the tries run out, it waits another 300 ms and idles again.
	 * Rows that arrive late, such as a duplicate page, are then visible to the assertions instead
	 * of slipping past them.
	 */
	private static void await(shenbianmendian a, int n, int tries) throws Exception {
		for (int i = 0; i < tries && (rows(a) == null || rows(a).getCount() < n); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins each row's name and money with a space and the rows with commas. On this screen the
	 * money entry holds the distance text, for example "华夏租车天安门店 0.6公里".
	 */
	private static String shown(shenbianmendian a) {
		List<String> s = new ArrayList<String>();
		for (int i = 0; i < rows(a).getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows(a).getItem(i);
			s.add(row.get("name") + " " + row.get("money"));
		}
		return String.join(",", s);
	}

	@Test
	public void theCitysShopsNearestFirstOpenTheirCarsAndTheMap() throws Exception {
		shenbianmendian a = shops(39.9087, 116.3975);
		assertEquals("华夏租车天安门店 0.6公里,安达租车王府井店 1.3公里,华夏租车西单店 2.0公里,安达租车国贸店 5.3公里,顺通汽车租赁中关村店 10.8公里",
				shown(a));
		// Position 2 skips the header and picks the second row. Its extras must carry shopId 13
		// and that shop's "lon,lat" as daohang.
		shadowOf((XListView) a.findViewById(R.id.shenbianmendian_list)).performItemClick(2);
		Intent cars = shadowOf(a).getNextStartedActivity();
		assertEquals(shenbian.class.getName(), cars.getComponent().getClassName());
		Bundle b = cars.getExtras();
		assertEquals("13|116.4110,39.9150|52|北京|北京|" + take + "|09:30|" + back + "|18:00", b.getString("shopId") + "|"
				+ b.getString("daohang") + "|" + b.getString("takeCityId") + "|" + b.getString("quchecs") + "|"
				+ b.getString("haichecs") + "|" + b.getString("takeDate") + "|" + b.getString("selfTakeTime") + "|"
				+ b.getString("backDate") + "|" + b.getString("selfRepayTime"));

		// The map button hands over one comma-separated record per shop. Each holds lon, lat,
		// name, distance, city id, shop id, the two cities, the two dates and the two times, in
		// that order.
		a.findViewById(R.id.zhoubianditu).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		ArrayList<String> records = map.getStringArrayListExtra("map");
		assertEquals(5, records.size());
		assertEquals("116.4040,39.9100,华夏租车天安门店,0.6公里,52,11,北京,北京," + take + "," + back + ",09:30,18:00", records.get(0));
	}

	@Test
	public void aTappedMarkerOpensThatShopsCars() throws Exception {
		shenbianmendian a = shops(39.9087, 116.3975);
		a.findViewById(R.id.zhoubianditu).performClick();
		// visible() attaches the window, so the MapView has a size and its projection can turn
		// coordinates into pixels.
		MapActivity m = Robolectric.buildActivity(MapActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		MapView mv = (MapView) m.findViewById(R.id.bmapsView);
		// GeoPoint takes microdegrees: 39983000 and 116316000 are 39.983 and 116.316, the fix that
		// appears as "116.3160,39.9830" in the expected intent.
		Point p = mv.getProjection().toPixels(new GeoPoint(39983000, 116316000), null);
		// A DOWN followed by an UP at the marker's pixel makes a tap, which opens the marker's
		// popup dialog.
		mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
		AlertDialog pop = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("顺通汽车租赁中关村店", ((TextView) pop.findViewById(R.id.marker_title)).getText().toString());
		pop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent cars = shadowOf(m).getNextStartedActivity();
		assertEquals(shenbian.class.getName(), cars.getComponent().getClassName());
		// The tapped shop, id 15, must be opened with its own fix and the search's city and take
		// date.
		assertEquals("15 116.3160,39.9830 52 " + take, cars.getStringExtra("shopId") + " " + cars.getStringExtra("daohang") + " "
				+ cars.getStringExtra("takeCityId") + " " + cars.getStringExtra("takeDate"));
	}

	@Test
	public void distancesFromTheFixOrderEachPageAndLoadMoreAddsNoShopTwice() throws Exception {
		// From this fix, 西单 at 2.5 km comes first, which differs from the first test's order. This
		// shows that sorting follows the passed fix.
		shenbianmendian a = shops(39.90, 116.35);
		assertEquals("华夏租车西单店 2.5公里,华夏租车天安门店 4.7公里,安达租车王府井店 5.5公里,安达租车国贸店 9.4公里,顺通汽车租赁中关村店 9.7公里",
				shown(a));
		XListView list = (XListView) a.findViewById(R.id.shenbianmendian_list);
		// Pulled down, then its footer tapped: each moves on one page.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
		// The pull-down's callbacks are delayed, so looper time has to advance before the request
		// is sent.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		await(a, 6, 50);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// A seventh row would be a shop repeated by the load-more. After a short wait the count
		// must still be six.
		await(a, 7, 8);
		// The second page's shop is appended after the first page unsorted. Its 4.1 km sits after
		// 9.7 km, so only each page is ordered by distance.
		assertTrue(shown(a), shown(a).endsWith("顺通汽车租赁中关村店 9.7公里,东方租车前门店 4.1公里"));
		assertEquals(6, rows(a).getCount());
	}

	/** Pulls the list down (refresh), or taps its footer (load-more). */
	static void page(XListView list, boolean more) {
		// The footer is the wrapping adapter's last position. The touch sequence presses near the
		// top and moves 390 px down, which pulls the header far enough to start a refresh.
		if (more)
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		else
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
				list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
	}

	@Test
	public void aRefreshAndALoadMoreTogetherShowEachShopOnce() throws Exception {
		shenbianmendian a = shops(39.90, 116.35);
		XListView list = (XListView) a.findViewById(R.id.shenbianmendian_list);
		// Both gestures are fired before the looper idles, so the two requests overlap. The result
		// must still list every shop exactly once.
		page(list, false);
		page(list, true);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		await(a, 7, 20);
		assertTrue(shown(a), shown(a).endsWith("顺通汽车租赁中关村店 9.7公里,东方租车前门店 4.1公里"));
	}

	@Test
	public void aLoadedMoreShopWithoutAFixLeavesTheMapAndItsRowWorking() throws Exception {
		// The seed has no shop without a fix; shop 16 (the second page's) loses its own.
		java.lang.reflect.Field f = StandInServer.class.getDeclaredField("shops");
		f.setAccessible(true);
		((Map<?, org.json.JSONObject>) f.get(server)).get(16).put("fix", "");
		shenbianmendian a = shops(39.90, 116.35);
		XListView list = (XListView) a.findViewById(R.id.shenbianmendian_list);
		page(list, true);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		await(a, 6, 50);
		a.findViewById(R.id.zhoubianditu).performClick();
		// The shop without a fix gets no map record, so five of the six rows become records.
		assertEquals(5, shadowOf(a).getNextStartedActivity().getStringArrayListExtra("map").size());
		// Position 6 skips the header and is the sixth row, the loaded shop 16. Its row must still
		// open it despite the missing fix.
		shadowOf(list).performItemClick(6);
		assertEquals("16", shadowOf(a).getNextStartedActivity().getStringExtra("shopId"));
	}

	@Test
	public void theMapOfACityWithNoShopsOpensEmpty() throws Exception {
		city = "杭州市";
		shenbianmendian a = shops(30.2741, 120.1551);
		a.findViewById(R.id.zhoubianditu).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		// No shop in this city means an empty, not absent, record list.
		assertEquals(0, map.getStringArrayListExtra("map").size());
		// Building MapActivity with the empty list must not throw.
		Robolectric.buildActivity(MapActivity.class, map).setup();
	}
}
