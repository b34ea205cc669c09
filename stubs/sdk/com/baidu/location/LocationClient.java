package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (the device's location, which can't be had here). The fix
 * comes from system properties zuyaya.fix.lat, zuyaya.fix.lon, zuyaya.fix.city and
 * zuyaya.fix.address, by default in Beijing. start() and requestLocation() (while started) deliver
 * one fix to every registered listener on the main looper; a scan span of 1000 ms or more repeats
 * it at that interval until stop().
 */
public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable deliver = new Runnable() {
		public void run() {
			BDLocation fix = new BDLocation(Double.parseDouble(System.getProperty("zuyaya.fix.lat", "39.9087")),
					Double.parseDouble(System.getProperty("zuyaya.fix.lon", "116.3975")),
					System.getProperty("zuyaya.fix.city", "北京市"),
					System.getProperty("zuyaya.fix.address", "北京市东城区东长安街"));
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				if (started)
					l.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000)
				main.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		main.removeCallbacks(deliver);
	}

	public void requestLocation() {
		if (started) {
			main.removeCallbacks(deliver);
			main.post(deliver);
		}
	}
}
