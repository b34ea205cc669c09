/*
 * Receives location fixes and acts only once: on the first non-null fix it records the position
 * and address, stops the location client and starts a nearby search for the keyword. Later fixes
 * change nothing. Callers read the stored position and address afterwards, for instance when the
 * search result arrives.
 */
package com.main.zuyaya;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Keeps the location fix and its address. The first fix stops the client and starts the search
 * for the keyword (gas stations unless told otherwise) around it.
 */
public class MyLocationListener implements BDLocationListener {
	private final LocationClient client;
	private final MKSearch search;
	private final String keyword;
	/**
	 * Latches after the first fix, so at most one search is started.
	 */
	private boolean searched;
	/**
	 * Both stay 0, and the address null, until the first fix arrives.
	 */
	private double latitude, longitude;
	private String address;

	public MyLocationListener(LocationClient client, MKSearch search) {
		this(client, search, "加油站");
	}

	public MyLocationListener(LocationClient client, MKSearch search, String keyword) {
		this.client = client;
		this.search = search;
		this.keyword = keyword;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || searched) {
			return;
		}
		searched = true;
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		address = location.getAddrStr();
		// Stops further fixes, since only the first is used.
		client.stop();
		// Degrees become E6 integers by truncation, for example 31.2304 gives 31230400, and the
		// search radius is 5000.
		search.poiSearchNearBy(keyword, new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)), 5000);
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}
