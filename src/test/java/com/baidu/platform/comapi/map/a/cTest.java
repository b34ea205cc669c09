package com.baidu.platform.comapi.map.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class cTest {

	@Test
	public void mapViewSetsUpItsOverlaysAndProjectsThroughC() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView mapView = new MapView(activity);
		mapView.layout(0, 0, 400, 600);
		GeoPoint centre = new GeoPoint(39908700, 116397500);
		mapView.getController().setCenter(centre);
		mapView.getController().setZoom(15);

		c map = mapView;
		assertEquals(2, mapView.getOverlays().size());
		assertTrue(mapView.getOverlays().contains(map.l) && mapView.getOverlays().contains(map.m));
		assertEquals(1, map.l.getItems().size());
		assertEquals(map.m.mLayerID, mapView.b().a_32);

		Projection projection = mapView.getProjection();
		Point p = projection.toPixels(centre, null);
		assertEquals(new Point(200, 300), p);
		GeoPoint east = new GeoPoint(39908700, 116407500);
		p = projection.toPixels(east, null);
		assertEquals(300, p.y);
		assertTrue(p.x > 200);
		GeoPoint back = projection.fromPixels(p.x, p.y);
		assertEquals(east.getLatitudeE6(), back.getLatitudeE6(), 10);
		assertEquals(east.getLongitudeE6(), back.getLongitudeE6(), 10);
		assertNull(projection.toPixels(null, null));

		// f joins the popup's pieces side by side and keeps one popup at a time.
		map.m.a(new Bitmap[] { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(30, 25, Bitmap.Config.ARGB_8888) }, east, 0);
		map.m.a(new Bitmap[] { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(30, 25, Bitmap.Config.ARGB_8888) }, east, 0);
		assertEquals(1, map.m.getItems().size());
		r popup = map.m.getItems().get(0);
		assertEquals(70, popup.getBitmap().getWidth());
		assertEquals(25, popup.getBitmap().getHeight());
		assertEquals(40, popup.c);
		assertEquals(30, popup.d);
		assertEquals(0, popup.e);
		map.m.b();
		assertTrue(map.m.getItems().isEmpty());
	}
}
