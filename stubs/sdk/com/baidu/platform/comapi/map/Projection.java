package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's projection between screen pixels and points. */
public interface Projection {
	GeoPoint fromPixels(int x, int y);

	float metersToEquatorPixels(float meters);

	Point toPixels(GeoPoint in, Point out);
}
