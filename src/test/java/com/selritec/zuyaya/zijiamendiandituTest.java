/*
 * Checks the map of shops. map() builds it from the very intent the shop list's map icon sends, so
 * its markers come from the same two shop records. One test taps just above a shop's point and
 * follows its dialog to the quote screen. The other presses the locate button and expects a
 * location overlay and a centre near the reported position.
 */
package com.selritec.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class zijiamendiandituTest extends zijiaTestBase {

	/** The map screen, started with the intent the shop list's map icon sends. */
	static zijiamendianditu map() {
		zijiamendian shops = zijiamendianTest.shops();
		shops.findViewById(R.id.zijiamendianditu).performClick();
		Intent it = shadowOf(shops).getNextStartedActivity();
		// setup() runs create, start and resume, so the map and its overlays exist before the test
		// touches them.
		return Robolectric.buildActivity(zijiamendianditu.class, it).setup().get();
	}

	@Test
	public void markerTapOpensTheQuoteOfThatShop() {
		zijiamendianditu a = map();
		MapView mv = a.findViewById(R.id.bmapsView);
		// GeoPoint takes microdegrees: 39915000 and 116411000 are 39.915 and 116.411, the same
		// place as the second shop's "116.4110,39.9150".
		Point p = mv.getProjection().toPixels(new GeoPoint(39915000, 116411000), null);
		// A down and an up at the same spot, 8 pixels above the projected point, form a tap on
		// that shop's marker.
		mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 8, 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - 8, 0));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("安达租车王府井店", shadowOf(d).getTitle().toString());
		assertEquals("安达租车", shadowOf(d).getMessage().toString());
		// The negative button opens the quote; idle gives the start time to run before it is read.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(zijiadingdang.class.getName(), it.getComponent().getClassName());
		Bundle b = it.getExtras();
		assertEquals("1004", b.getString("ssdfId"));
		assertEquals("13", b.getString("takeShopId"));
		assertEquals("13", b.getString("repayShopId"));
		assertEquals("116.4110,39.9150", b.getString("daohang"));
		assertEquals("103", b.getString("objId"));
		// Besides the shop's own values, the extras keep the search's return city and date.
		assertEquals("52", b.getString("backCityId"));
		assertEquals(day(5), b.getString("backDate"));
	}

	@Test
	public void locateButtonShowsAndCentresTheDevicePosition() {
		zijiamendianditu a = map();
		MapView mv = a.findViewById(R.id.bmapsView);
		a.findViewById(R.map.button1).performClick();
		idle(100);
		assertTrue(mv.getOverlays().get(mv.getOverlays().size() - 1) instanceof MyLocationOverlay);
		// Reads the geographic point under the view's centre pixel; the tolerance of 2000
		// microdegrees is 0.002 degrees around 39.9087, 116.3975.
		GeoPoint c = mv.getProjection().fromPixels(mv.getWidth() / 2, mv.getHeight() / 2);
		assertEquals(39908700, c.getLatitudeE6(), 2000);
		assertEquals(116397500, c.getLongitudeE6(), 2000);
	}
}
