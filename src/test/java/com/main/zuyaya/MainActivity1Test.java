/*
 * Exercises the MainActivity1 home screen: tiles that open screens on release, the ad gallery that
 * rotates and opens offers, the back-key exit dialog, and a voice-search dialog. The sentence
 * typed into that dialog is parsed into city, dates and brand for the car search. open pauses the
 * Choreographer and starts a server before each test, and stopServer stops it after. touch and
 * frames advance the main looper in 100 ms steps, so animations and delayed clicks run in step
 * with the events sent. say types a sentence, presses OK and returns the Intent the home screen
 * started.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.example.zuyaya.R;
import com.selritec.zuyaya.zijiasous;
import com.selritec.zuyaya.zijiasous1;
import com.selritec.zuyaya.zijiazuche;
import com.veltanex.zuyaya.veltanex;

import server.StandInServer;
import util.LoadUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

	/**
	 * Started before and stopped after every test, so no server outlives a test.
	 */
	private StandInServer server;
	private MainActivity1 home;

	@Before
	public void open() {
		// frames come only as the test's clock moves, so the pressed tile's endless pulse stops with it
		ShadowChoreographer.setPaused(true);
		server = StandInServer.startForTests();
		home = Robolectric.buildActivity(MainActivity1.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Holds the tile for 300 ms of frames, matching the up event's time, then releases and runs
	 * 1.5 s more. The tests expect a screen to start only after the release and the frames that
	 * follow it.
	 */
	private void touch(int tile) {
		View v = home.findViewById(tile);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		frames(3);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
		frames(15);
	}

	/**
	 * With the Choreographer paused, these 100 ms idles are the only way animation time advances.
	 */
	private static void frames(int n) {
		for (int i = 0; i < n; i++)
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/**
	 * Fails with a null dereference if the touch started nothing.
	 */
	private String next() {
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	/** Types the text into the voice dialog and presses OK; returns the screen it starts. */
	private Intent say(EditText field, Dialog dialog, String text) {
		field.setText(text);
		dialog.findViewById(R.id.yuyingbt_exit_ok).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * Builds year-month-day without zero padding, e.g. month index 2 gives "3"; the voice search
	 * sends dates in this form.
	 */
	private static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void tilesOpenTheirScreensOnRelease() {
		// Each pair is a tile id and the screen its release must start.
		Object[][] tiles = { { R.id.selritec, zijiazuche.class }, { R.id.alvilix, Main.class },
				{ R.id.changzhu, veltanex.class }, { R.id.shenbian, LocationNetworkActivity.class },
				{ R.id.tuijian, jiayouzhan.class }, { R.id.youhui, youhui2.class } };
		for (Object[] tile : tiles) {
			touch((Integer) tile[0]);
			assertEquals(((Class<?>) tile[1]).getName(), next());
		}
		// yaoyiyao opens the voice dialog instead of a screen, and the dialog must be showing.
		touch(R.id.yaoyiyao);
		assertTrue(ShadowDialog.getLatestDialog() instanceof IPhoneDialog1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void adsScrollAndOpenTheirOffers() {
		MyAdGallery ads = (MyAdGallery) home.findViewById(R.id.adgallery);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.ovalLayout);
		// One frame lets the gallery show its first ad and mark its dot.
		frames(1);
		// Ad ids in display order; the focused dot must follow the displayed child each time.
		for (String id : new String[] { "443", "465", "466" }) {
			ImageView dot = (ImageView) dots.getChildAt(ads.getDisplayedChild());
			assertEquals(R.drawable.dot_focused, shadowOf(dot.getDrawable()).getCreatedFromResId());
			ads.performClick();
			Intent offer = shadowOf(home).getNextStartedActivity();
			assertEquals(youhuixiangq.class.getName(), offer.getComponent().getClassName());
			assertEquals(id, offer.getExtras().getString("id"));
			// 3.5 s of looper time moves the gallery to the next ad; after the third ad it wraps
			// back to 0.
			ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		}
		assertEquals(0, ads.getDisplayedChild());
	}

	@Test
	public void typedSearchOpensTheCarListWithResults() throws InterruptedException {
		touch(R.id.yaoyiyao);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 明天 with three days gives day(1) to day(1+3)=day(4). With no city said or saved, the id
		// "52" is sent, and 大众 becomes the brand.
		Intent search = say((EditText) dialog.findViewById(R.id.yuyingeditText1), dialog, "明天租车三天大众");
		assertFalse(dialog.isShowing());
		assertEquals(zijiasous1.class.getName(), search.getComponent().getClassName());
		Bundle b = search.getExtras();
		assertEquals("52", b.getString("takeCityId"));
		assertEquals(day(1), b.getString("takeDate"));
		assertEquals(day(4), b.getString("backDate"));
		assertEquals("大众", b.getString("prandname"));
		zijiasous1 list = Robolectric.buildActivity(zijiasous1.class, search).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// The list fills off the main thread, so each round sleeps real time and then idles the
		// looper, up to 100 rounds of 50 ms, about 5 s.
		for (int i = 0; i < 100 && rows(rows) == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertTrue(rows(rows) > 0);
	}

	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// The list adapter is wrapped with header or footer views, so rows are counted on the
		// inner adapter; no adapter yet counts as zero.
		return a == null ? 0 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
	}

	@Test
	public void gasStationOrParkingOpensTheGasStations() {
		touch(R.id.yaoyiyao);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = (EditText) dialog.findViewById(R.id.yuyingeditText1);
		// Both the gas-station and the parking wording open jiayouzhan, and an empty sentence
		// opens zijiazuche.
		assertEquals(jiayouzhan.class.getName(), say(field, dialog, "附近的加油站").getComponent().getClassName());
		assertEquals(jiayouzhan.class.getName(), say(field, dialog, "停车场").getComponent().getClassName());
		assertEquals(zijiazuche.class.getName(), say(field, dialog, "").getComponent().getClassName());
	}

	@Test
	public void backAsksAndExits() {
		// Back is consumed and opens IPhoneDialog3. Cancel keeps the activity, and OK finishes it.
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof IPhoneDialog3);
		dialog.findViewById(R.id.bt_exit_cancle).performClick();
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit_ok).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void voiceSearchParsesCityDatesAndBrand() {
		touch(R.id.yaoyiyao);
		Dialog d = ShadowDialog.getLatestDialog();
		EditText f = (EditText) d.findViewById(R.id.yuyingeditText1);
		// LoadUtil supplies the expected ids, so the city assertions do not hard-code them.
		LoadUtil cities = new LoadUtil(home);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// city: the city characters said, else the saved city, else 北京
		Bundle b = say(f, d, "上海3月5号租现代").getExtras();
		assertEquals(cities.getcityId1("上海"), b.getString("takeCityId"));
		assertEquals(cities.getcityId1("上海"), b.getString("backCityId"));
		// A single date is used for both pick-up and return, in the current year and without
		// padding.
		assertEquals(year + "-3-5", b.getString("takeDate"));
		assertEquals(year + "-3-5", b.getString("backDate"));
		assertEquals("现代", b.getString("prandname"));
		// a city said before a brand keeps that city; a digit said twice stays twice
		assertEquals(cities.getcityId1("上海"), say(f, d, "上海租大众").getExtras().getString("takeCityId"));
		// 11月22号 keeps both 1s and both 2s, giving 11-22 and not 1-2.
		assertEquals(year + "-11-22", say(f, d, "11月22号租车").getExtras().getString("takeDate"));
		b = say(f, d, "11月11号到12月22号").getExtras();
		assertEquals(year + "-11-11 " + year + "-12-22", b.getString("takeDate") + " " + b.getString("backDate"));
		assertEquals("52", say(f, d, "明天用车").getExtras().getString("takeCityId"));
		// The saved city is read from str6 in the mrsoft preferences; it stays set for the rest of
		// this test.
		RuntimeEnvironment.getApplication().getSharedPreferences("mrsoft", Context.MODE_PRIVATE).edit()
				.putString("str6", "广州").commit();
		assertEquals(cities.getcityId1("广州"), say(f, d, "明天用车").getExtras().getString("takeCityId"));
		// the city names handed on are those of the id sent, after a sentence with 三–六 or without
		b = say(f, d, "三亚用车").getExtras();
		assertEquals(cities.getcityId1("三亚"), b.getString("takeCityId"));
		assertEquals("三亚", b.getString("quchecs"));
		assertEquals("三亚", b.getString("haichecs"));
		// This sentence contains 五, so the next result shows that its city names do not carry
		// over.
		say(f, d, "后天租车五天别克");
		b = say(f, d, "上海12月20号至12月26号").getExtras();
		assertEquals("上海", b.getString("quchecs"));
		assertEquals("上海", b.getString("haichecs"));
		// 明天 and 后天 with a duration: the return day is the pick-up day plus the days said
		b = say(f, d, "明天用车三天").getExtras();
		assertEquals(day(1), b.getString("takeDate"));
		assertEquals(day(4), b.getString("backDate"));
		// 三个星期 counts as 21 days: tomorrow plus 21 is day(22).
		assertEquals(day(22), say(f, d, "明天用车三个星期").getExtras().getString("backDate"));
		b = say(f, d, "后天用车两天").getExtras();
		assertEquals(day(2), b.getString("takeDate"));
		assertEquals(day(4), b.getString("backDate"));
		// 二十八 reads as 28 and 二十二 as 22, added to the day after tomorrow: 2+28=30 and 2+22=24.
		assertEquals(day(30), say(f, d, "后天租车二十八天").getExtras().getString("backDate"));
		assertEquals(day(24), say(f, d, "后天租车二十二天").getExtras().getString("backDate"));
		// ranges with 到 or 至
		b = say(f, d, "3月5号到3月8号").getExtras();
		assertEquals(year + "-3-5", b.getString("takeDate"));
		assertEquals(year + "-3-8", b.getString("backDate"));
		assertEquals(year + "-4-9", say(f, d, "4月6号至4月9号").getExtras().getString("backDate"));
		// a brand named sends it to zijiasous1; none opens zijiasous
		Intent i = say(f, d, "明天用车丰田");
		assertEquals(zijiasous1.class.getName(), i.getComponent().getClassName());
		assertEquals("丰田", i.getExtras().getString("prandname"));
		i = say(f, d, "明天租车两天长安铃木");
		assertEquals(zijiasous1.class.getName(), i.getComponent().getClassName());
		assertEquals("长安铃木", i.getExtras().getString("prandname"));
		// The same sentence with no brand opens zijiasous instead of zijiasous1.
		assertEquals(zijiasous.class.getName(), say(f, d, "明天用车").getComponent().getClassName());
	}
}
