package com.baidu.platform.comapi.map.a;

import com.baidu.platform.comapi.map.base.h;

/** Stand-in for the Baidu map SDK's map-change callback of c: redraws the map view. */
public class d implements h.a {
	private final c mapView;

	public d(c mapView) {
		this.mapView = mapView;
	}

	@Override
	public void a() {
		mapView.invalidate();
	}
}
