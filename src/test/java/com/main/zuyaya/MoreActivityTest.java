/*
 * Exercises MoreActivity's weather card, its share dialog and its row links, with a StandInServer
 * started before each test and stopped after it. weather() builds the screen and pumps the main
 * looper until a city name appears, because the weather reply arrives asynchronously. icon() and
 * shownIcon() turn a phenomenon name into the expected drawable id and read back the resource the
 * ImageView was inflated from. weatherTextChoosesItsIcon writes a hand-built reply into the
 * private weatherJson field by reflection, then sends message 90 to weatherHandler so the card
 * redraws from it.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/** Each phenomenon the code names, and the icon the code's tests leave for it (the last match wins). */
	private static final Object[][] ICONS = { { "晴", R.drawable.a_0 }, { "多云", R.drawable.a_1 },
			{ "阴", R.drawable.a_2 }, { "阵雨", R.drawable.a_3 }, { "雷阵雨", R.drawable.a_4 },
			{ "雷阵雨伴有冰雹", R.drawable.a_5 }, { "雨夹雪", R.drawable.a_6 }, { "小雨", R.drawable.a_7 },
			{ "中雨", R.drawable.a_8 }, { "大雨", R.drawable.a_9 }, { "暴雨", R.drawable.a_10 },
			{ "大暴雨", R.drawable.a_11 }, { "特大暴雨", R.drawable.a_12 }, { "阵雪", R.drawable.a_13 },
			{ "小雪", R.drawable.a_14 }, { "中雪", R.drawable.a_15 }, { "大雪", R.drawable.a_16 },
			{ "暴雪", R.drawable.a_17 }, { "雾", R.drawable.a_18 }, { "冰雨", R.drawable.a_19 },
			{ "沙尘暴", R.drawable.a_20 }, { "小雨转中雨", R.drawable.a_21 }, { "中雨转大雨", R.drawable.a_22 },
			{ "大雨转暴雨", R.drawable.a_23 }, { "暴雨转大暴雨", R.drawable.a_24 },
			{ "大暴雨转特大暴雨", R.drawable.a_25 }, { "小雪转中雪", R.drawable.a_26 },
			{ "中雪转大雪", R.drawable.a_27 }, { "大雪转暴雪", R.drawable.a_28 }, { "浮尘", R.drawable.a_29 },
			{ "扬沙", R.drawable.a_30 }, { "强沙尘暴", R.drawable.a_31 } };

	private StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.startForTests();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Compares names with equals, so a phenomenon missing from ICONS yields 0. That is the same
	 * value shownIcon reports for an empty image, so an unnamed phenomenon is expected to show no
	 * icon.
	 */
	private static int icon(String weather) {
		for (Object[] row : ICONS)
			if (row[0].equals(weather))
				return (Integer) row[1];
		return 0;
	}

	private static int shownIcon(MoreActivity a) {
		ImageView image = (ImageView) a.findViewById(R.id.imageView1);
		// getCreatedFromResId gives the R.drawable id the drawable was loaded from, which lets it
		// be compared directly with the ids in ICONS.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static MoreActivity weather() throws InterruptedException {
		MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
		TextView city = (TextView) a.findViewById(R.id.city_text);
		// Waits at most 50 rounds of 100 ms, about 5 seconds. Each round idles the main looper so
		// a posted reply can update the views. If the city never fills in, the activity is
		// returned anyway and the caller's assertions fail.
		for (int i = 0; i < 50 && city.getText().length() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return a;
	}

	private static String text(MoreActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTodaysWeatherForTheSavedCityOrBeijing() throws Exception {
		MoreActivity a = weather();
		// No "str6" value is saved yet, so the city falls back to 北京.
		assertEquals("北京", text(a, R.id.city_text));
		assertEquals(icon(text(a, R.id.today_weather)), shownIcon(a));
		assertTrue(text(a, R.id.qiweng).contains("℃"));
		// The commit is synchronous, so the next weather() call already sees 上海 under "str6" in
		// "mrsoft".
		RuntimeEnvironment.getApplication().getSharedPreferences("mrsoft", Context.MODE_PRIVATE).edit()
				.putString("str6", "上海").commit();
		assertEquals("上海", text(weather(), R.id.city_text));
	}

	@Test
	public void aFailedWeatherRequestSaysSo() throws Exception {
		// The server is stopped before the activity exists, so its first request fails. The loop
		// waits up to 5 seconds for any toast to appear.
		server.stop();
		Robolectric.buildActivity(MoreActivity.class).setup();
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesThroughTheChooserAfterConfirming() {
		MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
		a.findViewById(R.id.tuijianfenxiang).performClick();
		// The confirm button must both dismiss the dialog and start a chooser that wraps a
		// plain-text ACTION_SEND intent.
		IPhoneDialog dialog = (IPhoneDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_exit_ok).performClick();
		assertTrue(!dialog.isShowing());
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("租车"));
	}

	@Test
	public void rowsOpenTheirScreens() {
		MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
		Object[][] rows = { { R.id.banbenjianche, jiache.class }, { R.id.jifei, RubblerAct.class },
				{ R.id.helpRelLay, CallActivity.class }, { R.id.aboutRelLay, guanyugongsi.class },
				{ R.id.yijianfankui, yijianfankui.class } };
		// getNextStartedActivity removes the intent it returns, so checking each row straight
		// after its click pairs every row with its own screen.
		for (Object[] row : rows) {
			a.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void weatherTextChoosesItsIcon() throws Exception {
		MoreActivity a = weather();
		// weather() is called first so the real reply has already been drawn and cannot overwrite
		// the injected JSON in the middle of the loop.
		Field goods = MoreActivity.class.getDeclaredField("weatherJson");
		goods.setAccessible(true);
		for (Object[] row : ICONS) {
			// Only result.today is built, with every field empty except weather, so nothing but
			// the phenomenon name can steer the icon.
			goods.set(a, new JSONObject().put("result", new JSONObject().put("today", new JSONObject()
					.put("date_y", "").put("city", "").put("weather", row[0]).put("temperature", "")
					.put("dressing_advice", "").put("wind", ""))));
			a.weatherHandler.sendEmptyMessage(90);
			shadowOf(Looper.getMainLooper()).idle();
			// The phenomenon name serves as the assertion message, so a failure names the row that
			// drew the wrong icon.
			assertEquals((String) row[0], (int) (Integer) row[1], shownIcon(a));
		}
	}
}
