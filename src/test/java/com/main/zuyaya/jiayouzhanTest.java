/*
 * Drives jiayouzhan's station list and the tingchechang parking list, both filled after a location
 * callback. found() waits for list rows to exist, which needs a visible, laid-out activity. rows()
 * reduces each parking item to its name and distance digits. route() taps a row and then its map
 * button and returns the Map intent, whose 维度/经度 extras hold the chosen place and whose
 * latitude3/longitude3 extras hold the current position. The Map screen built from that intent
 * shows the distance and one ItemizedOverlay for each end.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.example.zuyaya.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class jiayouzhanTest {

	private static ListView found(Activity a) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		// getChildCount counts laid-out row views, so the list stays empty until the activity is
		// visible and the data has arrived. The wait lasts about 5 seconds at most.
		for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private static String rows(ListView list) {
		List<String> s = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String[] row = String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("text")).split("\n");
			s.add(row[0] + " " + row[3].replaceAll("\\D", ""));
		}
		return String.join(",", s);
	}

	/** A user taps the row, then its map button. */
	private static Intent route(jiayouzhan a, ListView list, int row) {
		// The item click selects the row before its own button2 is pressed, matching how a user
		// would use it.
		shadowOf(list).performItemClick(row);
		list.getChildAt(row).findViewById(R.id.button2).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void theStationsNearTheFixOpenTheRouteMap() throws Exception {
		jiayouzhan a = Robolectric.buildActivity(jiayouzhan.class).setup().visible().get();
		ListView list = found(a);
		assertEquals("北京市东城区东长安街", ((TextView) a.findViewById(R.id.refresh_info)).getText().toString());
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("前门加油站\n北京市东城区前门东大街6号\n电话：010-67020103\n距离：1286米",
				((TextView) list.getChildAt(0).findViewById(R.id.textView3)).getText().toString());

		Intent route = route(a, list, 0);
		// The first pair is the 前门 station and the second the current position, all in millionths
		// of a degree.
		assertEquals("39897500 116401200 39908700 116397500", route.getIntExtra("维度", 0) + " " + route.getIntExtra("经度", 0)
				+ " " + route.getIntExtra("latitude3", 0) + " " + route.getIntExtra("longitude3", 0));
		Map map = Robolectric.buildActivity(Map.class, route).setup().get();
		assertEquals("距离约1286米", ((TextView) map.findViewById(R.id.title)).getText().toString());
		int markers = 0;
		// Counts ItemizedOverlay instances among the map's overlays; one marker for each end gives
		// 2.
		for (Object o : ((MapView) map.findViewById(R.id.bmapView)).getOverlays())
			markers += o instanceof ItemizedOverlay ? 1 : 0;
		assertEquals(2, markers);
	}

	@Test
	public void aMapButtonTappedBeforeItsRowOpensTheRoute() throws Exception {
		jiayouzhan a = Robolectric.buildActivity(jiayouzhan.class).setup().visible().get();
		// Row 1's map button works without first selecting its row and still routes to row 1's
		// station.
		found(a).getChildAt(1).findViewById(R.id.button2).performClick();
		assertEquals(39915200, shadowOf(a).getNextStartedActivity().getIntExtra("维度", 0));
	}

	@Test
	public void leavingBeforeTheFixStopsTheLocationClient() throws Exception {
		// The activity is destroyed right after create, before any location arrives. One second of
		// idling that leaves refresh_info empty shows no late callback updated the screen.
		jiayouzhan a = Robolectric.buildActivity(jiayouzhan.class).create().destroy().get();
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("", ((TextView) a.findViewById(R.id.refresh_info)).getText().toString());
	}

	@Test
	public void theParkingLotsNearTheFixOpenTheRouteMap() throws Exception {
		jiayouzhan a = Robolectric.buildActivity(jiayouzhan.class).setup().get();
		a.findViewById(R.id.tingchechangdaohang).performClick();
		tingchechang t = Robolectric.buildActivity(tingchechang.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
		ListView list = found(t);
		// Parking lots are listed nearest first, with distances rising from 491 to 4680.
		assertEquals("天安门东停车场 491,王府井停车场 1294,前门大街停车场 1530,北海公园停车场 1987,西单商场停车场 2035,宣武门停车场 2333,"
				+ "天坛公园停车场 2951,朝阳门停车场 3551,东直门停车场 4454,雍和宫停车场 4680", rows(list));
		// Tapping a parking row opens Map directly, with no separate map button.
		shadowOf(list).performItemClick(1);
		Intent route = shadowOf(t).getNextStartedActivity();
		assertEquals(Map.class.getName(), route.getComponent().getClassName());
		assertEquals(39914000, route.getIntExtra("维度", 0));
	}
}
