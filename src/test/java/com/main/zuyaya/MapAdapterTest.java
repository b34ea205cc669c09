package com.main.zuyaya;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class MapAdapterTest {

	@Test
	public void eachRowsRouteButtonCarriesItsPosition() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MapAdapter adapter = new MapAdapter(Arrays.asList(
				new Mapinfo("中石化", "东三环", "010-1", new GeoPoint(39900000, 116400000), 350),
				new Mapinfo("中石油", "西二环", "010-2", new GeoPoint(39910000, 116350000), 1200)), a);
		View row = adapter.getView(1, null, null);
		assertEquals(1, row.findViewById(R.id.button2).getTag());
		assertEquals("中石油\n西二环\n电话：010-2\n距离：1200米",
				((TextView) row.findViewById(R.id.textView3)).getText().toString());
	}
}
