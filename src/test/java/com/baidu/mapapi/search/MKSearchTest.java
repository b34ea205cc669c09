package com.baidu.mapapi.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MKSearchTest {
	private final List<String> names = new ArrayList<String>();
	private int error = -1;

	@Test
	public void findsMatchingPlacesWithinTheRadiusNearestFirst() {
		MKSearch search = new MKSearch();
		search.init(null, new MKSearchListener() {
			public void onGetPoiResult(MKPoiResult result, int type, int err) {
				names.clear();
				for (MKPoiInfo poi : result.getAllPoi())
					names.add(poi.name);
				error = err;
			}

			public void onGetAddrResult(MKAddrInfo r, int e) {}
			public void onGetBusDetailResult(MKBusLineResult r, int e) {}
			public void onGetDrivingRouteResult(MKDrivingRouteResult r, int e) {}
			public void onGetPoiDetailSearchResult(int t, int e) {}
			public void onGetShareUrlResult(MKShareUrlResult r, int t, int e) {}
			public void onGetSuggestionResult(MKSuggestionResult r, int e) {}
			public void onGetTransitRouteResult(MKTransitRouteResult r, int e) {}
			public void onGetWalkingRouteResult(MKWalkingRouteResult r, int e) {}
		});
		GeoPoint beijing = new GeoPoint(39908700, 116397500);

		search.poiSearchNearBy("加油站", beijing, 3000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("前门加油站", "东单加油站", "西单加油站", "崇文门加油站"), names);
		assertEquals(0, error);

		search.poiSearchNearBy("停车场", beijing, 1600);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("天安门东停车场", "王府井停车场", "前门大街停车场"), names);

		search.poiSearchNearBy("加油站", new GeoPoint(31230000, 121470000), 5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), names);
		assertEquals(100, error);
	}
}
