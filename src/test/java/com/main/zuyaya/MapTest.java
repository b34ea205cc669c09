/*
 * Opens the Map screen with an intent carrying two points as integer microdegrees and checks,
 * through MapActivityTest.assertShown, that the map shows both. It then taps the street-view
 * button and builds PanoramaDemoActivityMain from the intent that tap started. The panorama text
 * must name the "维度"/"经度" point, which ties the street view to that end of the route rather than
 * to latitude3/longitude3.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.baidu.mapapi.map.MapView;
import com.example.zuyaya.R;
import com.selritec.zuyaya.PanoramaDemoActivityMain;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void showsBothEndsAndOpensTheStreetViewOfTheDestination() {
		// As jiayouzhan sends it: a station some 4.6 km north-west of the fix at 东大桥.
		Intent intent = new Intent().putExtra("维度", 39950000).putExtra("经度", 116410000)
				.putExtra("latitude3", 39922500).putExtra("longitude3", 116451000);
		Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
		// The extras are millionths of a degree, and assertShown takes longitude first to four
		// places: 116410000 becomes "116.4100" and 39950000 becomes "39.9500".
		MapActivityTest.assertShown((MapView) map.findViewById(R.id.bmapView), "116.4100,39.9500", "116.4510,39.9225");

		map.findViewById(R.id.jiayouzhanjiejing).performClick();
		Intent street = shadowOf(map).getNextStartedActivity();
		PanoramaDemoActivityMain panorama = Robolectric.buildActivity(PanoramaDemoActivityMain.class, street).setup().get();
		String shown = ((TextView) panorama.findViewById(R.id.panorama)).getText().toString();
		// The panorama writes the point to six decimals, so 39950000 must appear as "39.950000".
		// The assertion message is the whole shown text, so a failure prints what the panorama
		// received.
		assertTrue(shown, shown.contains("39.950000") && shown.contains("116.410000"));
	}
}
