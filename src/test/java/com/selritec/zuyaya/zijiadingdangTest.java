/*
 * Tests for the self-drive quote screen zijiadingdang. Each test starts the screen with the search
 * extras plus a shop row's extras, waits for the quote, then checks the fees, the shop spinner,
 * the call, street-view and navigation intents, and what confirm hands to zijiadingdangqued. One
 * test books the car first through ConnectWeb, so the screen finds it taken. Proxy-selector and
 * lifecycle tests check where the photo is fetched and how navigation behaves across repeated
 * clicks and destroy.
 */
package com.selritec.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;

import util.ConnectWeb;

@RunWith(RobolectricTestRunner.class)
public class zijiadingdangTest extends zijiaTestBase {

	/** The extras a shop row puts: car objId at shop (same shop for return), offer ssdfId. */
	static Bundle shop(String objId, String shopId, String ssdfId, String fix) {
		// Take and return use the same shop. fix goes under daohang as "lon,lat":
		// "116.4040,39.9100" becomes lat 39.91 and lon 116.404 in the street-view intent.
		Bundle b = search();
		b.putString("objId", objId);
		b.putString("takeShopId", shopId);
		b.putString("repayShopId", shopId);
		b.putString("ssdfId", ssdfId);
		b.putString("daohang", fix);
		return b;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static zijiadingdang quote(Bundle b) {
		zijiadingdang a = start(zijiadingdang.class, b);
		// The total ends in 元 only once the quote has been filled in.
		until(() -> text(a, R.id.zjdd_gongji).endsWith("元"));
		return a;
	}

	static Intent next(Activity a) {
		// Idles briefly first, so that a start posted by the click has run.
		idle(10);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsTheQuoteAndHandsTheChosenShopsOn() {
		zijiadingdang a = quote(shop("103", "11", "1003", "116.4040,39.9100"));
		assertEquals("丰田卡罗拉 /厢数: 3/自动", text(a, R.id.zjdingd_car));
		assertNotNull(((ImageView) a.findViewById(R.id.zjdingd_Img)).getDrawable());
		assertEquals(day(3) + " 10:00", text(a, R.id.zjdingd_qucheriqi));
		assertEquals("2天0小时", text(a, R.id.zjdd_zuqi));
		assertEquals("360元", text(a, R.id.zjdd_zuchefei));
		assertEquals("360元", text(a, R.id.zjdd_gongji));
		assertEquals("3000元", text(a, R.id.zjdd_jiage));
		assertEquals("信用卡", text(a, R.id.zjdd_yajingfangs));
		assertEquals("300公里", text(a, R.id.zjdd_riqilicheng));
		assertEquals("1元/公里", text(a, R.id.zjdd_caogongli));
		Spinner take = a.findViewById(R.id.zjdingdang_mendian_spinner);
		assertEquals(2, take.getCount());
		// Choosing the second take shop switches the take side to 12 and its name and address. The
		// return shop stays 11.
		take.setSelection(1);
		idle(10);
		assertEquals("华夏租车西单店", text(a, R.id.zjdingdang_mendian));
		assertEquals("西城区西单北大街120号", text(a, R.id.zjdingd_quchediz));
		assertEquals("华夏租车天安门店", text(a, R.id.zjdingdhaiche_mendian));
		a.findViewById(R.id.zjdingd_queding).performClick();
		Intent it = next(a);
		assertEquals(zijiadingdangqued.class.getName(), it.getComponent().getClassName());
		Bundle b = it.getExtras();
		assertEquals("12", b.getString("takeShopId"));
		assertEquals("11", b.getString("repayShopId"));
		assertEquals("1003", b.getString("ssdfId"));
		assertEquals(day(5), b.getString("backDate"));
		// With no service chosen, every fee flag is handed on as 0.
		for (String k : FEES)
			assertEquals(k, 0, b.getInt(k));
	}

	@Test
	public void callsStreetViewAndNavigationToTheShop() {
		zijiadingdang a = quote(shop("103", "11", "1003", "116.4040,39.9100"));
		a.findViewById(R.id.zjdingd_dianhua).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof dianhua);
		d.findViewById(R.id.bt_exit_ok).performClick();
		Intent it = next(a);
		assertEquals(Intent.ACTION_CALL, it.getAction());
		assertEquals("tel:4000000000", it.getDataString());
		// Confirming the call also closes the dialog.
		assertFalse(d.isShowing());

		a.findViewById(R.id.daohang).performClick();
		it = next(a);
		assertEquals(PanoramaDemoActivityMain.class.getName(), it.getComponent().getClassName());
		// The coordinates are scaled by 1E6 and truncated to int.
		assertEquals((int) (39.91 * 1E6), it.getIntExtra("lat", 0));
		assertEquals((int) (116.404 * 1E6), it.getIntExtra("lon", 0));

		a.findViewById(R.id.daohang1).performClick();
		// Shows the install notice and still starts a geo view intent.
		assertEquals("在使用导航前需要安装百度地图", ShadowToast.getTextOfLatestToast());
		it = next(a);
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertTrue(it.getDataString(), it.getDataString().startsWith("geo:39.91,116.404"));
	}

	@Test
	public void aCarBookedOutMeanwhileSendsBackToTheSearchForm() throws Exception {
		// Books car 102 at shop 12 for the same two days, so when the screen opens it finds the
		// car taken.
		JSONObject r = new ConnectWeb().zijiadingdanqued("王五", "0", "13700137000", "w@example.com",
				"110101199003071234", "0", "110101199003071234", "12", day(3), "10:00", "12", day(5), "10:00", "102",
				"1005", "", 0, 0, 0, 0, 0, 0, 0, "null");
		assertEquals("success", r.getString("status"));
		zijiadingdang a = start(zijiadingdang.class, shop("102", "12", "1005", "116.3745,39.9130"));
		// The loading ProgressDialog is an AlertDialog too: wait for the one with the notice.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String
				.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("车库中暂无此车辆"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(zijiazuche.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void aServiceToggleRequotesAndIsTheOnlyOneOrdered() throws Exception {
		zijiadingdang a = quote(shop("103", "13", "1004", "116.4110,39.9150"));
		// This shop and offer quote 340; the exempt-compensation service adds 100, making 440.
		assertEquals("340元", text(a, R.id.zjdd_gongji));
		a.findViewById(R.id.zengzhi).performClick();
		assertFalse(a.findViewById(R.id.daohangfee).isEnabled());
		assertTrue(a.findViewById(R.id.mianpeifee).isShown());
		a.findViewById(R.id.mianpeifee).performClick();
		until(() -> text(a, R.id.zjdd_gongji).equals("440元"));
		ListView services = a.findViewById(R.id.zijiadingd_list);
		assertEquals(1, count(services));
		assertEquals("100元/2天", ((TextView) rows(services).getView(0, null, services)
				.findViewById(R.id.zijiadingd_feiyong)).getText().toString());
		a.findViewById(R.id.zjdingd_queding).performClick();
		Intent it = next(a);
		Bundle b = it.getExtras();
		for (String k : FEES)
			assertEquals(k, k.equals("exemptCompensationFee") ? 1 : 0, b.getInt(k));

		zijiadingdangquedTest.user("2", "lisi", "13900139000", "lisi@example.com");
		zijiadingdangqued q = start(zijiadingdangqued.class, b);
		zijiadingdangquedTest.fill(q, null, null, null, "110101199003071234", "110101199003071234");
		q.findViewById(R.id.zj_lijiyuding).performClick();
		until(() -> "您的订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
		ConnectWeb cw = new ConnectWeb();
		// User 2's first order is the one just placed, and the server records the requoted 440 as
		// its fee.
		String id = cw.getmylistdingdan("2").getJSONArray("orderList").getJSONObject(0).getString("ID");
		assertEquals("440", cw.getmylistdingdanxq(id).getString("fee"));
	}

	@Test
	public void thePhotoIsFetchedOffTheMainThread() {
		// every connection asks the proxy selector, on the thread that opens it
		List<Thread> at = new CopyOnWriteArrayList<>();
		ProxySelector d = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI u) {
				if (u.getPath().startsWith("/img/"))
					at.add(Thread.currentThread());
				return List.of(Proxy.NO_PROXY);
			}

			public void connectFailed(URI u, SocketAddress sa, IOException e) {
			}
		});
		try {
			quote(shop("103", "11", "1003", "116.4040,39.9100"));
		} finally {
			ProxySelector.setDefault(d);
		}
		assertFalse(at.isEmpty());
		// The photo was fetched, and never on the test thread, which is the main looper's thread.
		assertFalse(at.contains(Thread.currentThread()));
	}

	@Test
	public void noReplyAndNoShopFixCrashNothingAndTheRowsShopsGoOn() {
		// Stopped before start, so the quote request fails. With a null fix, both map buttons show
		// the no-location toast; the 6 s idle lets the navigation path's delayed work run, and the
		// toast still holds.
		server.stop();
		zijiadingdang a = start(zijiadingdang.class, shop("103", "11", "1003", null));
		until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.daohang).performClick();
		assertEquals("暂无门店位置", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.daohang1).performClick();
		idle(6000);
		assertEquals("暂无门店位置", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.zjdingd_queding).performClick();
		Bundle b = next(a).getExtras();
		// Without a reply, confirm falls back to the shop from the extras for both take and
		// return.
		assertEquals("11", b.getString("takeShopId"));
		assertEquals("11", b.getString("repayShopId"));
	}

	@Test
	public void navigationLocatesOnceAtATimeAndNotAfterTheScreen() {
		ActivityController<zijiadingdang> c = Robolectric.buildActivity(zijiadingdang.class,
				new Intent().putExtras(shop("103", "11", "1003", "116.4040,39.9100"))).setup();
		zijiadingdang a = c.get();
		View nav = a.findViewById(R.id.daohang1);
		nav.performClick();
		// Two quick clicks start only one intent after the 6 s idle. A click just before destroy
		// starts nothing afterwards.
		nav.performClick();
		idle(6000);
		assertNotNull(next(a));
		assertNull(next(a));
		nav.performClick();
		c.pause().stop().destroy();
		idle(6000);
		assertNull(next(a));
	}
}
