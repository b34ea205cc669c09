/*
 * A popup overlay layer of type 21 named "popup" that holds at most one item. a(...) checks its
 * input, joins one to three bitmaps left to right into one image, records the piece count and each
 * width on an r item and adds it, while b() removes it. Both then call this.a.d with the layer id.
 */
package com.baidu.platform.comapi.map.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class f extends com.baidu.platform.comapi.map.base.p {

	private r popup;

	public f(c mapView) {
		super(mapView);
		mType = 21;
		c_3 = "popup";
	}

	// 将多张图片横向拼接成一张
	private Bitmap joinSideBySide(Bitmap[] bitmaps) {
		// Width is the sum and height the tallest, e.g. 40x30 and 60x50 give 100x50, with the
		// second drawn at x=40 and both aligned to the top.
		int totalBmWidth = 0;
		for (int i = 0; i < bitmaps.length; i++) {
			totalBmWidth += bitmaps[i].getWidth();
		}
		int height = bitmaps[0].getHeight();
		for (int i = 1; i < bitmaps.length; i++) {
			if (height < bitmaps[i].getHeight()) {
				height = bitmaps[i].getHeight();
			}
		}
		Bitmap mergedBm = Bitmap.createBitmap(totalBmWidth, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mergedBm);
		int xPos = 0;
		for (int i = 0; i < bitmaps.length; i++) {
			if (i > 0) {
				xPos += bitmaps[i - 1].getWidth();
			}
			canvas.drawBitmap(bitmaps[i], xPos, 0, null);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);

		canvas.restore();
		return mergedBm;
	}

	public void a(Bitmap bitmap, GeoPoint pt, int zIndex) {
		a(new Bitmap[] { bitmap }, pt, zIndex);
	}

	public void a(Bitmap[] bitmaps, GeoPoint pt, int zIndex) {
		// Invalid input returns silently and leaves any current popup in place.
		if (pt == null || bitmaps == null || bitmaps.length == 0
				|| bitmaps.length > 3 || zIndex < 0)
			return;
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] == null)
				return;
		}

		// Any current popup is removed first, so the layer never holds two.
		if (popup != null) {
			b();
		}

		popup = new r();
		popup.g = pt;
		popup.b(joinSideBySide(bitmaps));
		popup.a_33 = zIndex;
		popup.b = bitmaps.length;

		// Unused width slots are 0, so two bitmaps of widths 40 and 60 store c=40, d=60, e=0.
		switch (bitmaps.length) {
		case 1:
			popup.c = bitmaps[0].getWidth();
			popup.d = 0;
			popup.e = 0;
			break;

		case 2:
			popup.c = bitmaps[0].getWidth();
			popup.d = bitmaps[1].getWidth();
			popup.e = 0;
			break;

		case 3:
			popup.c = bitmaps[0].getWidth();
			popup.d = bitmaps[1].getWidth();
			popup.e = bitmaps[2].getWidth();
			break;
		}

		super.a(popup);
		this.a.d(mLayerID);
	}

	public void b() {
		if (popup != null) {
			super.c(popup);
			this.a.d(mLayerID);

			popup = null;
		}
	}

}
