package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.platform.comapi.map.Projection;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView (a renderer: plain stand-in). As the SDK's own, it
 * builds on com.baidu.platform.comapi.map.a.c, which sets up the layers, the logo and popup
 * overlays and the projection. Tapping a marker: a touch (ACTION_DOWN then ACTION_UP) at the
 * marker's pixel, getProjection().toPixels(item's point, null), calls the ItemizedOverlay's
 * onTap(index), e.g. in a test:
 * mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)), then the
 * same with ACTION_UP. Built-in zoom controls are only stored.
 */
public class MapView extends com.baidu.platform.comapi.map.a.c {
	private final MapController controller = new MapController(this);
	private boolean builtInZoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return i();
	}

	public void refresh() {
		postInvalidate();
	}

	/**
	 * Empty here, while the SDK pauses and resumes map rendering in onPause and onResume.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		getOverlays().clear();
	}

	/**
	 * Only taps on ItemizedOverlay items are handled; unlike the SDK's map, drags and pinches
	 * never pan or zoom.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			List<Overlay> overlays = getOverlays();
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i) instanceof ItemizedOverlay
						&& ((ItemizedOverlay<?>) overlays.get(i)).tap((int) event.getX(), (int) event.getY(), i()))
					return true;
			}
		}
		return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
	}
}
