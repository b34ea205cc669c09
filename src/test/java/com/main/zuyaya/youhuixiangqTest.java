package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class youhuixiangqTest {
	private StandInServer server;

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void showsTheOfferTheAdNames() throws Exception {
		// The home screen's first ad opens offer 443.
		youhuixiangq a = Robolectric.buildActivity(youhuixiangq.class, new Intent().putExtra("id", "443")).setup().get();
		TextView title = (TextView) a.findViewById(R.id.title);
		// The title is filled after start, so the test polls for up to 5 s until it has text.
		for (int i = 0; i < 50 && title.getText().length() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("新用户首次租车立减50元", title.getText().toString());
	}
}
