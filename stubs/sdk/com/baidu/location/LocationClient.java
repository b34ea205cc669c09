package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (the device's location, which can't be had here). The fix
 * is the AMap stand-in's (LocationManagerProxy.fix: system properties, by default in Beijing).
 * start() and requestLocation() (while started) deliver one fix to every registered listener on the
 * main looper; a scan span of 1000 ms or more repeats it at that interval until stop().
 */
public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable deliver = new Runnable() {
		public void run() {
			AMapLocation amap = LocationManagerProxy.fix("lbs");
			// Coordinates pass unchanged whatever coorType is set, while Baidu converts them to
			// the requested system.
			BDLocation fix = new BDLocation(amap.getLatitude(), amap.getLongitude(), amap.getCity(), amap.getExtras().getString("desc"));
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
