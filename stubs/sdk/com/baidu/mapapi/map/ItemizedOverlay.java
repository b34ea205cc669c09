package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's marker overlay: draws each item's marker (or a red dot when the
 * marker has no size) with its bottom centre on the item's point. A tap on the MapView that falls
 * on a marker calls onTap(index) (see MapView).
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final MapView mapView;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
		mapView.refresh();
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Taps the topmost item whose marker holds (x, y); false when none does. */
	boolean tap(int x, int y, Projection projection) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (bounds(items.get(i), projection).contains(x, y))
				return onTap(i);
		}
		return false;
	}

	/** The marker's bounds: its own size, at least 24 x 32 pixels, bottom centre on the point. */
	private Rect bounds(Item item, Projection projection) {
		Point pt = projection.toPixels(item.getPoint(), null);
		int hw = Math.max(marker == null ? 0 : marker.getIntrinsicWidth(), 24) / 2;
		int h = Math.max(marker == null ? 0 : marker.getIntrinsicHeight(), 32);
		return new Rect(pt.x - hw, pt.y - h, pt.x + hw, pt.y + 1);
	}

	@Override
	public void draw(Canvas canvas, Projection projection) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFD83A2E);
		for (Item item : items) {
			Rect r = bounds(item, projection);
			if (marker != null && marker.getIntrinsicWidth() > 0) {
				marker.setBounds(r);
				marker.draw(canvas);
			} else {
				canvas.drawCircle(r.centerX(), r.bottom - 8, 8, paint);
			}
		}
	}
}
