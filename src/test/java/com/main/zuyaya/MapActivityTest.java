/*
 * Opens MapActivity with shop records in the "map" string list, checks that every marker projects
 * inside the map view, then taps one marker and follows its dialog to the shenbian screen. Each
 * record is comma-separated: longitude, latitude, name, a distance text, the value sent as
 * takeCityId, the shop id, two city names, two dates and two times. The test checks that the
 * tapped shop's own fields are forwarded under shopId, daohang and the search keys.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Test
	public void aTappedShopOpensItsCars() {
		// Records as shenbianmendian.qdmap packs them: Beijing's shops, 中关村 far from the rest.
		String[] shops = { "116.4040,39.9100,天安门店", "116.3745,39.9130,西单店", "116.4110,39.9150,王府井店",
				"116.4590,39.9090,国贸店", "116.3160,39.9830,中关村店", "116.3980,39.8990,前门店" };
		ArrayList<String> records = new ArrayList<String>();
		for (int i = 0; i < shops.length; i++) {
			// Shop ids run from 11 to 16 in list order, so 中关村, the fifth record, has id 15.
			records.add(shops[i] + ",1.2公里,52," + (11 + i) + ",北京,北京,2030-01-02,2030-01-05,10:00,11:00");
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("map", records);
		MapActivity a = Robolectric.buildActivity(MapActivity.class, new Intent().putExtras(bundle)).setup().get();
		MapView map = (MapView) a.findViewById(R.id.bmapsView);
		assertShown(map, shops);
		// A touch on 中关村's marker, through the window.
		Point pt = map.getProjection().toPixels(new GeoPoint(39983000, 116316000), null);
		int[] at = new int[2];
		map.getLocationInWindow(at);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + pt.x, at[1] + pt.y - 8, 0));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("中关村店", ((TextView) dialog.findViewById(R.id.marker_title)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs any work posted by the OK click before the started Intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(shenbian.class.getName(), next.getComponent().getClassName());
		Bundle b = next.getExtras();
		assertEquals("15", b.getString("shopId"));
		// daohang carries the shop's longitude and latitude exactly as the record spelled them.
		assertEquals("116.3160,39.9830", b.getString("daohang"));
		assertEquals("52|北京|北京|2030-01-02|2030-01-05|10:00|11:00", b.getString("takeCityId") + "|" + b.getString("quchecs")
				+ "|" + b.getString("haichecs") + "|" + b.getString("takeDate") + "|" + b.getString("backDate") + "|"
				+ b.getString("selfTakeTime") + "|" + b.getString("selfRepayTime"));
	}

	/** Each "lon,lat,..." projects inside the map view. */
	static void assertShown(MapView map, String... lonLats) {
		for (String s : lonLats) {
			String[] f = s.split(",");
			// The latitude, the second field, and the longitude, the first, are scaled by 1E6 and
			// truncated to int for GeoPoint. Containment is then checked in the view's own
			// coordinates.
			Point pt = map.getProjection().toPixels(new GeoPoint((int) (Double.parseDouble(f[1]) * 1E6),
					(int) (Double.parseDouble(f[0]) * 1E6)), null);
			assertTrue(s + " at " + pt, new Rect(0, 0, map.getWidth(), map.getHeight()).contains(pt.x, pt.y));
		}
	}
}
