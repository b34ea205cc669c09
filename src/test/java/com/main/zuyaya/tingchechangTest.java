package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class tingchechangTest {

	@Test
	public void listsParkingNearbyAndOpensTheRoute() throws Exception {
		jiayouzhan gas = Robolectric.buildActivity(jiayouzhan.class).setup().get();
		gas.findViewById(R.id.tingchechangdaohang).performClick();
		tingchechang a = Robolectric.buildActivity(tingchechang.class, shadowOf(gas).getNextStartedActivity()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView1);
		for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(list.getAdapter().getCount() > 0);
		Mapinfo first = (Mapinfo) list.getAdapter().getItem(0);
		shadowOf(list).performItemClick(0);
		Intent route = shadowOf(a).getNextStartedActivity();
		assertEquals(Map.class.getName(), route.getComponent().getClassName());
		assertEquals(first.getPoint().getLatitudeE6(), route.getIntExtra("维度", 0));
		assertTrue(route.getIntExtra("latitude3", 0) != 0);
	}
}
