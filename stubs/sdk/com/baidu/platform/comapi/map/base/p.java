package com.baidu.platform.comapi.map.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.map.Projection;
import com.baidu.platform.comapi.map.a.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's bitmap overlay: items drawn with their bottom centre at their
 * point, or in the bottom-left corner when they have none (the logo). Its layer id is given when
 * it is added to the map view's overlays.
 */
public class p extends Overlay {
	public int mType;
	public String c_3;
	public int mLayerID;
	protected e a;
	private final List<r> items = new ArrayList<r>();

	public p(com.baidu.platform.comapi.map.base.a mapView) {
		a = mapView.b();
	}

	public void a(r item) {
		items.add(item);
	}

	public void c(r item) {
		items.remove(item);
	}

	@Override
	public void draw(Canvas canvas, Projection projection) {
		for (r item : items) {
			Bitmap bm = item.getBitmap();
			if (bm == null)
				continue;
			if (item.g == null) {
				canvas.drawBitmap(bm, 10, canvas.getHeight() - 10 - bm.getHeight(), null);
			} else {
				Point pt = projection.toPixels(item.g, null);
				canvas.drawBitmap(bm, pt.x - bm.getWidth() / 2, pt.y - bm.getHeight(), null);
			}
		}
	}
}
