package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zuyaya.R;
import com.selritec.zuyaya.zijiamendian;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class yaocheTest {
	private StandInServer server;
	private final String take = LocationNetworkActivityTest.day(5), back = LocationNetworkActivityTest.day(7);

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Started, as nothing in the app does, with the extras yaoche reads. */
	private yaoche shake(String cityId, String city) throws Exception {
		Bundle b = new Bundle();
		for (String[] kv : new String[][] { { "takeCityId", cityId }, { "backCityId", cityId }, { "quchecs", city },
				{ "haichecs", city }, { "takeDate", take }, { "selfTakeTime", "09:30" }, { "backDate", back },
				{ "selfRepayTime", "18:00" } })
			b.putString(kv[0], kv[1]);
		yaoche a = Robolectric.buildActivity(yaoche.class, new Intent().putExtras(b)).setup().get();
		// The newest dialog is taken to be the loading dialog the activity shows at start. Its
		// closing marks the end of the request.
		Dialog wait = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 50 && wait.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The headcount must be one or two digits, for example "同一时刻有7人在摇车".
		assertTrue(((TextView) a.findViewById(R.id.yaoche_chexinxi)).getText().toString().matches("同一时刻有\\d{1,2}人在摇车"));
		return a;
	}

	@Test
	public void oneCarWithTheShopsQuotingItOpensThoseShops() throws Exception {
		yaoche a = shake("52", "北京");
		ListView list = (ListView) a.findViewById(R.id.yaoche_tripList);
		assertEquals(1, list.getAdapter().getCount());
		// Reads the price from a freshly built row view, because the row text is only formatted
		// there.
		String money = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.yaoche_tripjiage)).getText().toString();
		shadowOf(list).performItemClick(0);
		Intent shops = shadowOf(a).getNextStartedActivity();
		assertEquals(zijiamendian.class.getName(), shops.getComponent().getClassName());
		Bundle b = shops.getExtras();
		// 桑塔纳 (101), 帕萨特 (102) and 卡罗拉 (103) are quoted by two Beijing shops, the others by one.
		assertTrue(money, money.matches("￥\\d+起\n当前报价店面" + (b.getString("objId").compareTo("104") < 0 ? 2 : 1)));
		assertTrue(b.getString("name"), b.getString("name").startsWith("品牌:"));
		assertEquals("52|52|北京|北京|" + take + "|09:30|" + back + "|18:00", b.getString("takeCityId") + "|" + b.getString("backCityId")
				+ "|" + b.getString("quchecs") + "|" + b.getString("haichecs") + "|" + b.getString("takeDate") + "|"
				+ b.getString("selfTakeTime") + "|" + b.getString("backDate") + "|" + b.getString("selfRepayTime"));
	}

	@Test
	public void aCityWithoutCarsShowsNoCar() throws Exception {
		yaoche a = shake("288", "深圳");
		// With no cars the list's adapter is never set, so it stays null rather than becoming an
		// empty adapter.
		assertEquals(null, ((ListView) a.findViewById(R.id.yaoche_tripList)).getAdapter());
	}
}
