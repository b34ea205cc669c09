package com.alvilix.zuyaya;

import static com.veltanex.zuyaya.veltanexTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.example.zuyaya.R;
import com.main.zuyaya.dingdanguanli;

import server.StandInServer;
import util.ConnectWeb;

@RunWith(RobolectricTestRunner.class)
public class daijiadingdangTest {
	StandInServer server;

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	static String text(daijiadingdang a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static daijiadingdang quote() throws Exception {
		Intent it = daijiasousuoTest.trip().putExtra("objId", "102").putExtra("ssdfId", "2001");
		daijiadingdang a = Robolectric.buildActivity(daijiadingdang.class, it).setup().get();
		waitFor(() -> text(a, R.id.djdd_gongji).length() > 0);
		return a;
	}

	static Bundle confirm(daijiadingdang a) {
		a.findViewById(R.id.djdingd_queding).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(daijiadingdanqued.class.getName(), next.getComponent().getClassName());
		return next.getExtras();
	}

	@Test
	public void quotesCallsAndConfirms() throws Exception {
		daijiadingdang a = quote();
		assertEquals("大众帕萨特 /厢数: 3/自动", text(a, R.id.djdingd_car));
		assertEquals("北京", text(a, R.id.djdingdang_quchecs));
		assertEquals("2天", text(a, R.id.djdd_zuqi));
		assertEquals("1000元", text(a, R.id.djdd_zuchefei));
		assertEquals("1000元", text(a, R.id.djdd_gongji));
		assertEquals("50元/小时", text(a, R.id.djdd_jiabanfei));
		assertEquals("100公里", text(a, R.id.djdd_riqilicheng));
		assertEquals("3元/公里", text(a, R.id.djdd_caogongli));
		assertEquals("8小时", text(a, R.id.djdd_rixianshijian));
		a.findViewById(R.id.djdingd_dianhua).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit_ok).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
		Bundle b = confirm(a);
		assertEquals(1000, b.getInt("sumFee"));
		assertEquals("2001", b.getString("ssdfId"));
		assertEquals("102", b.getString("objId"));
	}

	@Test
	public void aChosenSeatChangesTheQuoteAndReachesTheOrder() throws Exception {
		daijiadingdang a = quote();
		a.findViewById(R.id.daijiazengzhi).performClick();
		assertFalse(a.findViewById(R.id.alvilix_mianpeifee).isEnabled());
		a.findViewById(R.id.alvilix_ertongzuoyifee).performClick();
		waitFor(() -> text(a, R.id.djdd_gongji).equals("1040元"));
		a.findViewById(R.id.alvilix_laonianfei).performClick();
		waitFor(() -> text(a, R.id.djdd_gongji).equals("1080元"));
		a.findViewById(R.id.alvilix_ertongzuoyifee).performClick();
		waitFor(() -> text(a, R.id.djdd_gongji).equals("1040元"));
		ListView services = (ListView) a.findViewById(R.id.daijiadingd_list);
		assertEquals(1, services.getCount());
		TextView fee = (TextView) services.getAdapter().getView(0, null, services).findViewById(R.id.zijiadingd_feiyong);
		assertEquals("40元/2天", fee.getText().toString());
		Bundle b = confirm(a);
		assertEquals(1040, b.getInt("sumFee"));
		assertEquals(0, b.getInt("ertongzuoyif"));
		assertEquals(1, b.getInt("laonianf"));
		daijiadingdanqued q = Robolectric.buildActivity(daijiadingdanqued.class, new Intent().putExtras(b)).setup().get();
		daijiadingdanquedTest.fill(q, "13712345678", "wangwu@example.com", "110101199001011234");
		q.findViewById(R.id.dj_lijiyuding).performClick();
		waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
		assertEquals(dingdanguanli.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1040", new ConnectWeb().getmylistdingdanxq("7").getString("fee"));
	}
}
