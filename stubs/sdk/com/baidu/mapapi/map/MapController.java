package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's map controller: sets the centre and zoom level (no animation). */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.b().b().setCenter(point.getLatitudeE6(), point.getLongitudeE6());
	}

	public void setZoom(int level) {
		mapView.b().b().setZoom(level);
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
