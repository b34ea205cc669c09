/*
 * Tests the changqidingdan quote screen against a local server. open starts it with
 * changqisousuoTest's search extras plus a car's objId, ssmfId and price text. quote then waits
 * until veltanex_caogongli has text, which marks that the reply has been shown. serve puts a
 * private HttpServer in place of the usual one; the test sets its single reply and when it
 * answers, so a quote can be altered or held back.
 */
package com.veltanex.zuyaya;

import static com.veltanex.zuyaya.veltanexTest.text;
import static com.veltanex.zuyaya.veltanexTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;

import org.json.JSONObject;

import util.ConnectWeb;

@RunWith(RobolectricTestRunner.class)
public class changqidingdanTest {
	@Rule
	public TestRule server = veltanexTest.server();

	static changqidingdan open(String ssmfId, int months) {
		Intent it = changqisousuoTest.search("52", months).putExtra("objId", "103").putExtra("ssmfId", ssmfId)
				.putExtra("money", "￥3000/月起");
		// setup() takes the activity through create, start and resume before returning it. The
		// quote may still be loading at that point, which is why quote waits.
		return Robolectric.buildActivity(changqidingdan.class, it).setup().get();
	}

	/** Answers every call with reply once go is down, as the app's server. */
	static HttpServer serve(JSONObject reply, CountDownLatch go) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the property. A
		// backlog of 0 means the default.
		HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		h.createContext("/", ex -> {
			try {
				// Every request blocks here until the latch opens. An interrupt is swallowed and
				// the reply is still sent.
				go.await();
			} catch (InterruptedException e) {
			}
			// The length header counts UTF-8 bytes, not characters, because the JSON may hold
			// Chinese text.
			byte[] b = reply.toString().getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		h.start();
		System.setProperty("zuyaya.server", "http://127.0.0.1:" + h.getAddress().getPort());
		return h;
	}

	static changqidingdan quote(String ssmfId, int months) throws Exception {
		changqidingdan a = open(ssmfId, months);
		waitFor(() -> text(a, R.id.veltanex_caogongli).length() > 0);
		return a;
	}

	@Test
	public void showsTheCarCallsAndConfirms() throws Exception {
		changqidingdan a = quote("4002", 6);
		assertEquals("丰田/卡罗拉 /厢数: 3/自动", text(a, R.id.veltanex_car));
		assertEquals("北京", text(a, R.id.veltanex_quchecs));
		assertEquals("6个月", text(a, R.id.veltanex_yongcheshichang));
		a.findViewById(R.id.veltanex_dianhua).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit_ok).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		a.findViewById(R.id.veltanex_queding).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(changqidingdanqued.class.getName(), next.getComponent().getClassName());
		assertEquals("4002", next.getStringExtra("ssmfId"));
		assertEquals(6, next.getIntExtra("rentTime", 0));
		// 21600 is what confirm passes on for six months. At twelve months the total shown is
		// 43200, twice as much.
		assertEquals(21600, next.getIntExtra("countFee", 0));
	}

	@Test
	public void showsTheMonthlyTiersFeesAndTotals() throws Exception {
		changqidingdan a = quote("4002", 12);
		int[] tiers = { R.id.veltanex_one, R.id.veltanex_five, R.id.veltanex_ba, R.id.veltanex_shiyi,
				R.id.veltanex_yinian, R.id.veltanex_liangnian, R.id.veltanex_sannian };
		// Fees line up with tiers by index. The first tier's 3200 times 12 months gives the 38400
		// expected below.
		int[] fees = { 3200, 3000, 2900, 2800, 2700, 2500, 2400 };
		for (int i = 0; i < tiers.length; i++)
			assertEquals(fees[i] + "元/月", text(a, tiers[i]));
		int[] ids = { R.id.veltanex_zuqi, R.id.veltanex_zuchefei, R.id.veltanex_gongji, R.id.veltanex_baoxianfei,
				R.id.veltanex_shouxufei, R.id.veltanex_jiage, R.id.veltanex_yajingfangs, R.id.veltanex_riqilicheng,
				R.id.veltanex_caogongli };
		String[] shown = { "12月", "38400元", "43200元", "250元", "150元", "4000元", ":信用卡", "2500公里", "1元/公里" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(a, ids[i]));
		assertEquals(":现金", text(quote("4001", 12), R.id.veltanex_yajingfangs));
	}

	@Test
	public void tellsWhenTheQuoteCannotBeHad() throws Exception {
		// Stopping the per-test server before open makes the quote request fail, and the failure
		// must show as a toast.
		veltanexTest.running.stop();
		open("4002", 6);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheFeesOfAQuoteWithoutItsCar() throws Exception {
		// The quote is taken from the running server, stripped of carMap and replayed by serve
		// with an open latch, so it answers at once.
		JSONObject q = new ConnectWeb().getchangqiListdingdang("4002");
		q.remove("carMap");
		HttpServer h = serve(q, new CountDownLatch(0));
		changqidingdan a = quote("4002", 6);
		h.stop(0);
		assertEquals("", text(a, R.id.veltanex_car));
		assertEquals("21600元", text(a, R.id.veltanex_gongji));
	}

	@Test
	public void hasThePhotoOnceTheQuoteIsIn() throws Exception {
		CountDownLatch go = new CountDownLatch(1);
		HttpServer h = serve(new ConnectWeb().getchangqiListdingdang("4002"), go);
		changqidingdan a = open("4002", 6);
		// Runs what is queued, so the quote request is sent and then waits on the closed latch.
		shadowOf(Looper.getMainLooper()).idle();
		go.countDown();
		// Waits up to five seconds for the reply to post work to the main looper. isIdle turns
		// false once it has.
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(50);
		// the quote is in; from here on no photo can be fetched
		veltanexTest.running.stop();
		waitFor(() -> text(a, R.id.veltanex_caogongli).length() > 0);
		h.stop(0);
		ImageView img = (ImageView) a.findViewById(R.id.veltanex_Img);
		// A missing photo fails here with a cast or null error, because getDrawable must already
		// be a BitmapDrawable.
		assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
	}
}
