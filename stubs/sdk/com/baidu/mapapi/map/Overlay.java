package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.map.Projection;

/** Stand-in for the Baidu map SDK's overlay: something the map view draws over the map. */
public abstract class Overlay {

	public void draw(Canvas canvas, Projection projection) {
	}
}
