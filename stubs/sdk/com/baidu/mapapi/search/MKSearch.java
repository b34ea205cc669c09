package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for the Baidu POI search (a service that can't be had here): a small working search over
 * the places in poi.txt beside this class (gas stations and parking lots around the default
 * location in Beijing). poiSearchNearBy finds the places whose kind or name holds the keyword
 * within the radius (great-circle distance), nearest first, and hands them to onGetPoiResult on
 * the main looper; with none found the error is 100 (result not found) and the list is empty.
 */
public class MKSearch {
	private static final int TYPE_POI_LIST = 11;
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	/**
	 * The manager is ignored and this never fails, while the SDK's search depends on an
	 * initialised manager.
	 */
	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchNearBy(String key, final GeoPoint centre, int radius) {
		// Every match comes back in this one result; the SDK pages place results and offers
		// goToPoiPage for later pages.
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					MKSearch.class.getResourceAsStream("poi.txt"), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\\|");
				if (line.startsWith("#") || f.length < 6 || !(f[0].contains(key) || f[1].contains(key)))
					continue;
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = f[1];
				poi.address = f[2];
				poi.phoneNum = f[3];
				poi.pt = new GeoPoint((int) Math.round(Double.parseDouble(f[4]) * 1e6),
						(int) Math.round(Double.parseDouble(f[5]) * 1e6));
				if (metres(centre, poi.pt) <= radius)
					found.add(poi);
			}
			in.close();
		} catch (IOException e) {
			return -1;
		}
		Collections.sort(found, new Comparator<MKPoiInfo>() {
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(metres(centre, a.pt), metres(centre, b.pt));
			}
		});
		final MKSearchListener l = listener;
		main.post(new Runnable() {
			public void run() {
				l.onGetPoiResult(new MKPoiResult(found), TYPE_POI_LIST, found.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private static double metres(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6), lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
