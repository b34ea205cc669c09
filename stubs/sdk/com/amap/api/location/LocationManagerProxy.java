package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK (the device's location, which can't be had here). The fix
 * comes from system properties zuyaya.fix.lat, zuyaya.fix.lon, zuyaya.fix.city and
 * zuyaya.fix.address (extra "desc"), by default in Beijing. requestLocationUpdates delivers it on
 * the main looper, then checks again every minTime ms and delivers again once it has moved by
 * minDistance metres or more, until removeUpdates or destory.
 */
public class LocationManagerProxy {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(final String provider, final long minTime, final float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable r = new Runnable() {
			AMapLocation last;

			public void run() {
				// provider only labels the fix: GPS and network requests get the same point from
				// the properties, while AMap picks the source by provider.
				AMapLocation fix = fix(provider);
				if (last == null || last.distanceTo(fix) >= minDistance) {
					last = fix;
					listener.onLocationChanged(fix);
				}
				if (minTime > 0 && updates.get(listener) == this)
					main.postDelayed(this, minTime);
			}
		};
		updates.put(listener, r);
		main.post(r);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable r = updates.remove(listener);
		if (r != null)
			main.removeCallbacks(r);
	}

	public void destory() {
		for (Runnable r : updates.values())
			main.removeCallbacks(r);
		updates.clear();
	}

	/** The fix, which the Baidu location stand-in reports too. */
	public static AMapLocation fix(String provider) {
		AMapLocation loc = new AMapLocation(provider);
		loc.setLatitude(Double.parseDouble(System.getProperty("zuyaya.fix.lat", "39.9087")));
		loc.setLongitude(Double.parseDouble(System.getProperty("zuyaya.fix.lon", "116.3975")));
		loc.setTime(System.currentTimeMillis());
		loc.city = System.getProperty("zuyaya.fix.city", "北京市");
		Bundle extras = new Bundle();
		extras.putString("desc", System.getProperty("zuyaya.fix.address", "北京市东城区东长安街"));
		loc.setExtras(extras);
		return loc;
	}
}
