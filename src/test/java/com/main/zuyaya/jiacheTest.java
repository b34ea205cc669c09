/*
 * Builds the version-check screen jiache with StandInServer running, then waits for the text in
 * textViewId to change from its initial value. While the server is up, the answer must say the app
 * is current. Once the server is stopped, a fresh screen must report a network failure.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
public class jiacheTest {
	private StandInServer server;

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	private String answer() throws InterruptedException {
		jiache a = Robolectric.buildActivity(jiache.class).setup().get();
		TextView answer = (TextView) a.findViewById(R.id.textViewId);
		// The initial text is recorded so that any change counts as the answer. The wait lasts up
		// to 50 rounds of 100 ms.
		String asked = answer.getText().toString();
		for (int i = 0; i < 50 && asked.equals(answer.getText().toString()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer.getText().toString();
	}

	@Test
	public void saysTheAppIsUpToDateOrThatTheServerIsOutOfReach() throws Exception {
		// The server's latest is versionCode 1, the manifest's own.
		assertEquals("已经是最新版本", answer());
		// A second screen built after stopping the server sends a request that fails.
		server.stop();
		assertEquals("网络连接失败", answer());
	}
}
