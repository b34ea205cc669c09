/*
 * Plots the shop records passed in the "map" extra and lets a tap on a marker lead on to that
 * shop's cars. onCreate splits each comma-separated record into fields and builds one marker per
 * record in list order. All the points are handed to fit, which Map also uses for its two points.
 * The Shops overlay maps a tapped index back to the record at the same position, so records and
 * overlay items must stay in the same order.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.example.zuyaya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby shops of the "map" extra on a map; a tapped shop opens its cars (shenbian).
 * Record fields, as shenbianmendian packs them: lon, lat, name, distance, then the values below.
 */
public class MapActivity extends Activity {
	/**
	 * Field names for record fields 4 to 11, in this order; each is passed on under its name.
	 */
	private static final String[] KEYS = { "takeCityId", "shopId", "quchecs", "haichecs", "takeDate",
			"backDate", "selfTakeTime", "selfRepayTime" };
	private BMapManager mBMapMan;
	private MapView mMapView;
	private ArrayList<String> records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map);
		// The intent must carry this list; without extras the lookup fails.
		records = getIntent().getExtras().getStringArrayList("map");
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (String record : records) {
			// Fields are split on every comma, so a comma inside a name would shift all later
			// fields.
			String[] f = record.split(",");
			// Field 0 is longitude and field 1 latitude, scaled to E6 integers: "121.5,31.2,…"
			// gives GeoPoint(31200000, 121500000).
			GeoPoint p = new GeoPoint((int) (Double.parseDouble(f[1]) * 1E6), (int) (Double.parseDouble(f[0]) * 1E6));
			items.add(new OverlayItem(p, f[2], f[3]));
			points.add(p);
		}
		Shops overlay = new Shops(getResources().getDrawable(R.drawable.icon_marke), mMapView);
		overlay.addItem(items);
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
		// fit needs at least one point, otherwise its bounds would stay at the integer extremes.
		if (!items.isEmpty()) {
			fit(mMapView, points);
		}
	}

	/**
	 * Whenever the map is laid out: centres it on the points' span and takes the closest zoom at
	 * which all of them, with room for their markers, lie inside the view.
	 */
	static void fit(final MapView map, final List<GeoPoint> points) {
		// The listener is never removed, so every layout change recentres and rezooms using the
		// new view size.
		map.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// Start from opposite extremes so the first point sets all four bounds.
				int s = Integer.MAX_VALUE, w = s, n = Integer.MIN_VALUE, e = n;
				for (GeoPoint p : points) {
					s = Math.min(s, p.getLatitudeE6());
					n = Math.max(n, p.getLatitudeE6());
					w = Math.min(w, p.getLongitudeE6());
					e = Math.max(e, p.getLongitudeE6());
				}
				// Centres on the midpoint of the bounding box; E6 sums stay within int range.
				map.getController().setCenter(new GeoPoint((s + n) / 2, (w + e) / 2));
				Rect shown = new Rect(0, 0, r - l, b - t);
				// Insetting by an eighth on each side leaves the middle three quarters: an
				// 800×1200 view keeps x 100 to 700 and y 150 to 1050, room for the markers.
				shown.inset((r - l) / 8, (b - t) / 8);
				Projection projection = map.getProjection();
				// Tries the closest zoom first and stops at the first one where both corners fit;
				// if none fits, the map stays at zoom 3.
				for (int zoom = 19; zoom >= 3; zoom--) {
					map.getController().setZoom(zoom);
					Point sw = projection.toPixels(new GeoPoint(s, w), null), ne = projection.toPixels(new GeoPoint(n, e), null);
					if (shown.contains(sw.x, sw.y) && shown.contains(ne.x, ne.y))
						break;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		mBMapMan.destroy();
		super.onDestroy();
	}

	class Shops extends ItemizedOverlay<OverlayItem> {
		Shops(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected boolean onTap(int i) {
			// The tapped index equals the record's position because the items were added in list
			// order.
			final String[] f = records.get(i).split(",");
			View view = getLayoutInflater().inflate(R.layout.marker, null);
			((TextView) view.findViewById(R.id.marker_title)).setText(f[2]);
			((TextView) view.findViewById(R.id.marker_text)).setText(f[3]);
			new AlertDialog.Builder(MapActivity.this).setView(view)
					.setPositiveButton("查看车辆", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent it = new Intent(MapActivity.this, shenbian.class);
							// Passed as "lon,lat", the same order as in the record.
							it.putExtra("daohang", f[0] + "," + f[1]);
							for (int k = 0; k < KEYS.length; k++) {
								// The record must have at least 12 fields, or this throws when the
								// button is tapped.
								it.putExtra(KEYS[k], f[k + 4]);
							}
							startActivity(it);
						}
					}).show();
			return true;
		}
	}
}
