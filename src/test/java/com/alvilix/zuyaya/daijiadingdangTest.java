/*
 * Robolectric tests of the quote screen against a local test server. They cover the quote fields,
 * the phone call, add-ons that change the total, the total reaching the order screen and the
 * server, a failed quote, and image loading kept off the main thread. quote() and confirm() are
 * shared helpers, and confirm must follow a loaded quote.
 */
package com.alvilix.zuyaya;

import static com.veltanex.zuyaya.veltanexTest.waitFor;
import static com.veltanex.zuyaya.veltanexTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;
import com.veltanex.zuyaya.veltanexTest;

import util.ConnectWeb;

@RunWith(RobolectricTestRunner.class)
public class daijiadingdangTest {
	@Rule
	public TestRule server = veltanexTest.server();

	/**
	 * Waits until the total field has text, which marks the quote reply as shown; the other tests
	 * reuse this helper.
	 */
	static daijiadingdang quote() throws Exception {
		Intent it = daijiasousuoTest.trip().putExtra("objId", "102").putExtra("ssdfId", "2001");
		daijiadingdang a = Robolectric.buildActivity(daijiadingdang.class, it).setup().get();
		waitFor(() -> text(a, R.id.djdd_gongji).length() > 0);
		return a;
	}

	static Bundle confirm(daijiadingdang a) {
		a.findViewById(R.id.djdingd_queding).performClick();
		// getNextStartedActivity takes the intent off the queue, so each started screen is checked
		// once.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(daijiadingdanqued.class.getName(), next.getComponent().getClassName());
		return next.getExtras();
	}

	@Test
	public void quotesCallsAndConfirms() throws Exception {
		daijiadingdang a = quote();
		int[] ids = { R.id.djdingd_car, R.id.djdingdang_quchecs, R.id.djdd_zuqi, R.id.djdd_zuchefei, R.id.djdd_gongji,
				R.id.djdd_jiabanfei, R.id.djdd_riqilicheng, R.id.djdd_caogongli, R.id.djdd_rixianshijian };
		// Each text matches the view id at the same index in ids.
		String[] shown = { "大众帕萨特 /厢数: 3/自动", "北京", "2天", "1000元", "1000元", "50元/小时", "100公里", "3元/公里", "8小时" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(a, ids[i]));
		a.findViewById(R.id.djdingd_dianhua).performClick();
		// The call intent starts only after the dialog's OK button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit_ok).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
		// With no add-ons, the total passed on equals the 1000元 shown.
		assertEquals(1000, confirm(a).getInt("sumFee"));
	}

	@Test
	public void aChosenSeatChangesTheQuoteAndReachesTheOrder() throws Exception {
		daijiadingdang a = quote();
		a.findViewById(R.id.daijiazengzhi).performClick();
		// One add-on button starts disabled for this quote.
		assertFalse(a.findViewById(R.id.alvilix_mianpeifee).isEnabled());
		a.findViewById(R.id.alvilix_ertongzuoyifee).performClick();
		// Each chosen add-on adds 40元 for the two-day rental: 1000 + 40 = 1040, then 1080 with
		// both, and 1040 again after one is removed.
		waitFor(() -> text(a, R.id.djdd_gongji).equals("1040元"));
		a.findViewById(R.id.alvilix_laonianfei).performClick();
		waitFor(() -> text(a, R.id.djdd_gongji).equals("1080元"));
		a.findViewById(R.id.alvilix_ertongzuoyifee).performClick();
		waitFor(() -> text(a, R.id.djdd_gongji).equals("1040元"));
		ListView services = (ListView) a.findViewById(R.id.daijiadingd_list);
		// Only the add-on still chosen is listed, with its fee over the two days.
		assertEquals(1, services.getCount());
		TextView fee = (TextView) services.getAdapter().getView(0, null, services).findViewById(R.id.zijiadingd_feiyong);
		assertEquals("40元/2天", fee.getText().toString());
		Bundle b = confirm(a);
		assertEquals(1040, b.getInt("sumFee"));
		// 0 and 1 mark the removed add-on and the kept one.
		assertEquals(0, b.getInt("ertongzuoyif"));
		assertEquals(1, b.getInt("laonianf"));
		daijiadingdanqued q = Robolectric.buildActivity(daijiadingdanqued.class, new Intent().putExtras(b)).setup().get();
		daijiadingdanquedTest.fill(q, "13712345678", "wangwu@example.com", "110101199001011234");
		q.findViewById(R.id.dj_lijiyuding).performClick();
		waitFor(() -> shadowOf(q).peekNextStartedActivity() != null && shadowOf(q).peekNextStartedActivity().getComponent().getClassName().endsWith("dingdanguanli"));
		// Reads the stored order back from the server to check that the 1040 total reached it.
		assertEquals("1040", new ConnectWeb().getmylistdingdanxq("7").getString("fee"));
	}

	@Test
	public void aFailedQuoteSaysSo() throws Exception {
		// Nothing answers at this address, so the quote request fails and the screen must show the
		// failure toast.
		System.setProperty("zuyaya.server", "http://127.0.0.1:1");
		Robolectric.buildActivity(daijiadingdang.class, daijiasousuoTest.trip()).setup();
		waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loadsTheCarPhotoOffTheMainThread() throws Exception {
		List<URI> onMain = new ArrayList<>();
		ProxySelector old = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI u) {
				// Any proxy lookup made on the main looper thread is recorded; URL connections ask
				// the default selector before they connect.
				if (Looper.getMainLooper().isCurrentThread())
					onMain.add(u);
				return List.of(Proxy.NO_PROXY);
			}

			public void connectFailed(URI u, SocketAddress sa, IOException e) {
			}
		});
		try {
			assertNotNull(((ImageView) quote().findViewById(R.id.djdingd_Img)).getDrawable());
		} finally {
			// Restoring the old selector in finally keeps the recording one out of later tests,
			// even when the assertion fails.
			ProxySelector.setDefault(old);
		}
		// An empty list means no request, the photo included, ran on the main thread.
		assertEquals("[]", onMain.toString());
	}
}
