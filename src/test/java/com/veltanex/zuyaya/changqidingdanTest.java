package com.veltanex.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.example.zuyaya.R;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class changqidingdanTest {
	StandInServer server;

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	static changqidingdan quote(String ssmfId, int months) throws Exception {
		Intent it = changqisousuoTest.search("52", months).putExtra("objId", "103").putExtra("ssmfId", ssmfId)
				.putExtra("money", "￥3000/月起");
		changqidingdan a = Robolectric.buildActivity(changqidingdan.class, it).setup().get();
		veltanexTest.waitFor(() -> text(a, R.id.veltanex_shouxufei).length() > 0);
		return a;
	}

	static String text(changqidingdan a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCarCallsAndConfirms() throws Exception {
		changqidingdan a = quote("4002", 6);
		assertEquals("丰田/卡罗拉 /厢数: 3/自动", text(a, R.id.veltanex_car));
		assertEquals("北京", text(a, R.id.veltanex_quchecs));
		assertEquals("6个月", text(a, R.id.veltanex_yongcheshichang));
		a.findViewById(R.id.veltanex_dianhua).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.bt_exit_ok).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		a.findViewById(R.id.veltanex_queding).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(changqidingdanqued.class.getName(), next.getComponent().getClassName());
		Bundle b = next.getExtras();
		assertEquals("4002", b.getString("ssmfId"));
		assertEquals("103", b.getString("objId"));
		assertEquals(6, b.getInt("rentTime"));
		assertEquals(21600, b.getInt("countFee"));
	}

	@Test
	public void showsTheMonthlyTiersFeesAndTotals() throws Exception {
		changqidingdan a = quote("4002", 12);
		int[] tiers = { R.id.veltanex_one, R.id.veltanex_five, R.id.veltanex_ba, R.id.veltanex_shiyi,
				R.id.veltanex_yinian, R.id.veltanex_liangnian, R.id.veltanex_sannian };
		int[] fees = { 3200, 3000, 2900, 2800, 2700, 2500, 2400 };
		for (int i = 0; i < tiers.length; i++)
			assertEquals(fees[i] + "元/月", text(a, tiers[i]));
		assertEquals("12月", text(a, R.id.veltanex_zuqi));
		assertEquals("38400元", text(a, R.id.veltanex_zuchefei));
		assertEquals("43200元", text(a, R.id.veltanex_gongji));
		assertEquals("250元", text(a, R.id.veltanex_baoxianfei));
		assertEquals("150元", text(a, R.id.veltanex_shouxufei));
		assertEquals("4000元", text(a, R.id.veltanex_jiage));
		assertEquals(":信用卡", text(a, R.id.veltanex_yajingfangs));
		assertEquals("2500公里", text(a, R.id.veltanex_riqilicheng));
		assertEquals("1元/公里", text(a, R.id.veltanex_caogongli));
		assertEquals(":现金", text(quote("4001", 12), R.id.veltanex_yajingfangs));
	}
}
