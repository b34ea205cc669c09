/*
 * Builds a MapView on a bare Activity, reads it through c and asserts that l and m are its only
 * two overlays and that m's layer id matches a_32 of what b() returns. It then adds a popup twice
 * at one point and reads f's private popup field by reflection. The checks are that the second
 * call leaves a different r, that its size and its c, d and e fields follow from the two pieces,
 * and that m.b() leaves the field null.
 */
package com.baidu.platform.comapi.map.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class cTest {

	private static Bitmap[] pieces() {
		return new Bitmap[] { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(30, 25, Bitmap.Config.ARGB_8888) };
	}

	@Test
	public void mapViewSetsUpItsOverlaysAndPopup() throws Exception {
		MapView mapView = new MapView(Robolectric.buildActivity(Activity.class).setup().get());
		// Assigning MapView to c compiles only because MapView is a c, which is what gives access
		// to l and m.
		c map = mapView;
		assertEquals(2, mapView.getOverlays().size());
		assertTrue(mapView.getOverlays().contains(map.l) && mapView.getOverlays().contains(map.m));
		assertEquals(map.m.mLayerID, mapView.b().a_32);

		// f joins the popup's pieces side by side and keeps one popup at a time.
		Field shown = f.class.getDeclaredField("popup");
		// popup is private, so reflection is the only way to compare the r instances.
		shown.setAccessible(true);
		GeoPoint east = new GeoPoint(39908700, 116407500);
		map.m.a(pieces(), east, 0);
		r first = (r) shown.get(map.m);
		map.m.a(pieces(), east, 0);
		r popup = (r) shown.get(map.m);
		assertTrue(popup != first);
		// Pieces of 40x20 and 30x25 give a width of 40+30=70 and a height of the taller piece, 25.
		// c and d equal the two piece widths, and e equals the 0 passed in.
		assertEquals(70, popup.getBitmap().getWidth());
		assertEquals(25, popup.getBitmap().getHeight());
		assertEquals(40, popup.c);
		assertEquals(30, popup.d);
		assertEquals(0, popup.e);
		map.m.b();
		assertNull(shown.get(map.m));
	}
}
