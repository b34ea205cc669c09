package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

/** Stand-in for the Baidu map SDK's "my location" overlay: a blue dot at the location set. */
public class MyLocationOverlay extends Overlay {
	private final MapView mapView;
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
		mapView.refresh();
	}

	@Override
	public void draw(Canvas canvas, Projection projection) {
		if (data == null)
			return;
		Point pt = projection.toPixels(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)), null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF1E6FE0);
		// Only a fixed 12-pixel dot; unlike the SDK, the location's accuracy and direction are not
		// drawn.
		canvas.drawCircle(pt.x, pt.y, 12, paint);
	}
}
