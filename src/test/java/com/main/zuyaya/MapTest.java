package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;
import com.selritec.zuyaya.PanoramaDemoActivityMain;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void showsTheDistanceAndOpensTheStreetViewOfTheDestination() {
		// As jiayouzhan sends it: the station 0.01 degree north of the current position.
		Intent intent = new Intent().putExtra("维度", 39925000).putExtra("经度", 116404000)
				.putExtra("latitude3", 39915000).putExtra("longitude3", 116404000);
		Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
		assertEquals("距离约1113米", ((TextView) map.findViewById(R.id.title)).getText().toString());

		map.findViewById(R.id.jiayouzhanjiejing).performClick();
		Intent street = shadowOf(map).getNextStartedActivity();
		PanoramaDemoActivityMain panorama = Robolectric.buildActivity(PanoramaDemoActivityMain.class, street).setup().get();
		String shown = ((TextView) panorama.findViewById(R.id.panorama)).getText().toString();
		assertTrue(shown, shown.contains("39.925000") && shown.contains("116.404000"));
	}
}
