package com.baidu.platform.comapi.map.a;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's popup item: a bitmap (copied, as the engine would, so that the
 * caller may recycle its own) at point g, with its z-index (a_33), piece count (b) and piece
 * widths (c, d, e).
 */
public class r {
	public GeoPoint g;
	public int a_33;
	public int b;
	public int c;
	public int d;
	public int e;
	private Bitmap bitmap;

	public void b(Bitmap bm) {
		bitmap = bm.copy(Bitmap.Config.ARGB_8888, false);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
