/*
 * Shows the user's position and a destination, passed as E6 integer extras, as two markers, and
 * titles the screen with the distance between them in whole metres. Both points go to
 * MapActivity.fit, which zooms once the map is laid out. A button opens the panorama screen at the
 * destination. The juli helper is shared with tingchechang to compute row distances.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.zuyaya.R;
import com.selritec.zuyaya.PanoramaDemoActivityMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.Distance;

/**
 * Route from the current position to the chosen place: both points on the map and the
 * straight-line distance between them.
 */
public class Map extends Activity {
	private BMapManager mBMapMan;
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map manager is created and initialised before setContentView inflates the MapView,
		// and this order is kept deliberately.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map);
		Intent intent = getIntent();
		// Destination coordinates arrive as degrees times 1E6; a missing extra becomes 0.
		final int lat = intent.getIntExtra("维度", 0), lon = intent.getIntExtra("经度", 0);
		int lat3 = intent.getIntExtra("latitude3", 0), lon3 = intent.getIntExtra("longitude3", 0);
		((TextView) findViewById(R.id.title)).setText("距离约" + juli(lat3 / 1E6, lon3 / 1E6, lat / 1E6, lon / 1E6) + "米");
		mMapView = (MapView) findViewById(R.id.bmapView);
		// GeoPoint takes E6 integers, latitude first, so the extras are passed unchanged.
		GeoPoint here = new GeoPoint(lat3, lon3), there = new GeoPoint(lat, lon);
		mark(R.drawable.location_marker, here, "我的位置");
		mark(R.drawable.icon_marke, there, "目的地");
		mMapView.refresh();
		// Registered after the markers, so the first layout centres and zooms on both points.
		MapActivity.fit(mMapView, Arrays.asList(here, there));
		findViewById(R.id.jiayouzhanjiejing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Map.this, PanoramaDemoActivityMain.class);
				// The destination is passed on still in E6 integer form.
				it.putExtra("lat", lat);
				it.putExtra("lon", lon);
				startActivity(it);
			}
		});
		findViewById(R.id.jiayouzhan_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Adds a separate single-item overlay per marker, so each point can have its own drawable; the
	 * title also serves as the snippet.
	 */
	private void mark(int drawable, GeoPoint point, String title) {
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		items.add(new OverlayItem(point, title, title));
		ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(
				getResources().getDrawable(drawable), mMapView) {
		};
		overlay.addItem(items);
		mMapView.getOverlays().add(overlay);
	}

	/** Great-circle distance in whole metres (util.Distance). */
	static int juli(double lat1, double lon1, double lat2, double lon2) {
		// Distance.km is called longitude-first, and the kilometres are truncated to metres, so
		// 1.2346 km gives 1234.
		return (int) (1000.0 * Distance.km(lon1, lat1, lon2, lat2));
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the manager that backs it, then the activity.
		mMapView.destroy();
		mBMapMan.destroy();
		super.onDestroy();
	}
}
