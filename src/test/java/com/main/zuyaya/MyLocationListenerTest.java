package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class MyLocationListenerTest {

	@Test
	public void theFixStartsTheGasStationSearch() throws Exception {
		jiayouzhan a = Robolectric.buildActivity(jiayouzhan.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView1);
		for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(list.getAdapter().getCount() > 0);
		assertEquals("北京市东城区东长安街", ((TextView) a.findViewById(R.id.refresh_info)).getText().toString());
	}
}
