/*
 * Drives the list of shops offering one car. corolla() gives the extras a results row passes, and
 * shops() starts the screen and waits until both shops are listed. The tests check the header and
 * row text, the extras a row click hands to zijiadingdang, and the comma-joined records sent to
 * the map screen. They also check the toast when the request fails or a shop has no return shop,
 * and that a Goods holding a Bitmap survives Java serialization.
 */
package com.selritec.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;

import Model.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class zijiamendianTest extends zijiaTestBase {

	/** The extras a results row puts for the 卡罗拉 (car 103), offered by two shops. */
	static Bundle corolla() {
		// Built on the search extras, so the dates and cities that follow a row click are the
		// searched ones.
		Bundle b = search();
		b.putString("objId", "103");
		b.putString("name", "品牌:丰田/卡罗拉");
		b.putString("type", "档位:自动");
		return b;
	}

	/**
	 * zijiamendiandituTest also uses this to open the map from a fully loaded list.
	 */
	static zijiamendian shops() {
		zijiamendian a = start(zijiamendian.class, corolla());
		ListView list = a.findViewById(R.id.zijiaxiangqing_listView1);
		until(() -> count(list) == 2);
		return a;
	}

	@Test
	public void listsTheShopsAndOpensTheQuoteOfARow() {
		zijiamendian a = shops();
		// The header joins the values without their labels: "品牌:丰田/卡罗拉" and "档位:自动" give
		// "丰田/卡罗拉/自动".
		assertEquals("丰田/卡罗拉/自动", ((TextView) a.findViewById(R.id.selritec_chexinxi)).getText().toString());
		ListView list = a.findViewById(R.id.zijiaxiangqing_listView1);
		// Row 1 is the second shop; passing null as convertView builds a fresh row view.
		View row = rows(list).getView(1, null, list);
		assertEquals("安达租车", ((TextView) row.findViewById(R.id.mendiancom_tripname)).getText().toString());
		assertEquals("安达租车王府井店", ((TextView) row.findViewById(R.id.mendiancom_tripdizhi)).getText().toString());
		// The price cell shows the total for the rental together with its length, here 2 days and
		// 0 hours.
		assertEquals("￥340(2天0小时)", ((TextView) row.findViewById(R.id.mendiancom_tripjiage)).getText().toString());
		// The extras carry this shop's id 13 as both take and return shop, its price id 1004 and
		// its coordinates as "longitude,latitude". The search dates and times pass through
		// unchanged.
		list.performItemClick(row, 1, 1);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(zijiadingdang.class.getName(), it.getComponent().getClassName());
		Bundle b = it.getExtras();
		assertEquals("13", b.getString("takeShopId"));
		assertEquals("13", b.getString("repayShopId"));
		assertEquals("1004", b.getString("ssdfId"));
		assertEquals("116.4110,39.9150", b.getString("daohang"));
		assertEquals("103", b.getString("objId"));
		assertEquals(day(3), b.getString("takeDate"));
		assertEquals("10:00", b.getString("selfRepayTime"));
	}

	@Test
	public void mapIconSendsOneRecordPerShop() {
		zijiamendian a = shops();
		a.findViewById(R.id.zijiamendianditu).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(zijiamendianditu.class.getName(), it.getComponent().getClassName());
		ArrayList<String> map = it.getStringArrayListExtra("map");
		assertEquals(2, map.size());
		// Each record is one shop's fields joined by commas, 17 in all. For the first shop, index
		// 0 is its longitude, 3 its name, 6 price id 1003, and 14 and 16 both hold 11.
		String[] f = map.get(0).split(",");
		assertEquals(17, f.length);
		assertEquals("116.4040", f[0]);
		assertEquals("华夏租车天安门店", f[3]);
		assertEquals("1003", f[6]);
		assertEquals("11", f[14]);
		assertEquals("11", f[16]);
	}

	@Test
	public void aFailedRequestSaysSo() {
		// Stopping the server makes the shop request fail at the connection.
		server.stop();
		start(zijiamendian.class, corolla());
		until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anOnlyStoreWithNoReturnStoreSaysSo() throws Exception {
		// hold sends the app's request to a local socket, so the test writes the reply itself. A
		// company whose repayShops list is empty gets the same toast as a failed request.
		ServerSocket h = zijiasousTest.hold();
		start(zijiamendian.class, corolla());
		zijiasousTest.reply(h.accept(), "{\"data\":[{\"company\":{\"companyName\":\"安达租车\"},\"repayShops\":[]}]}", null);
		until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCarWithItsPhotoSerializes() throws Exception {
		Goods g = new Goods();
		g.setObjName("卡罗拉");
		// An 8×6 ARGB image is set so the round trip must cope with a bitmap field; only the name
		// is compared afterwards.
		g.setImage(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ObjectOutputStream(out).writeObject(g);
		Object back = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
		assertEquals("卡罗拉", ((Goods) back).getObjName());
	}
}
