/*
 * Robolectric tests that drive the airport pick-up booking flow screen by screen: the search form,
 * the car results, the company list, the quote and the details form. Each chain helper starts its
 * screen from the intent the screen before it started, so companies() runs results(), which runs
 * search(), which runs form(); every test of a later screen replays the whole chain from the form.
 * A server from StandInServer.startForTests runs for each test, and tests that stop it early check
 * the network-failure toast. The helpers idle the main looper themselves, so that posted work and
 * background callbacks are delivered before each assertion.
 */
package com.rentetia.zuyaya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zuyaya.R;
import com.selritec.zuyaya.wucheliang;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class rentetiaTest {
	/**
	 * Three days from today in LocalDate.toString form (yyyy-MM-dd), computed once per class.
	 * answerDate sends it, and the tests expect it back unchanged in the form, the search extras
	 * and the quote.
	 */
	public static final String DAY = LocalDate.now().plusDays(3).toString();
	/**
	 * Replaced before every test, so no test sees another test's server.
	 */
	StandInServer s;

	@Before
	public void up() {
		s = StandInServer.startForTests();
	}

	@After
	public void down() {
		// Runs after every test, including the tests that have already called s.stop() themselves,
		// so those tests call stop twice.
		s.stop();
	}

	/**
	 * Polls up to 100 times, and each pass runs the main looper's queued work and then sleeps 50
	 * ms. Background requests therefore get about five seconds. The final assert fails the test if
	 * the condition is still false after that.
	 */
	public static void waitFor(BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(ok.getAsBoolean());
	}

	/** Whether the main thread opens a connection while r runs. */
	public static boolean netOnMain(Callable<?> r) throws Exception {
		// Swaps in a ProxySelector that delegates to the old one, so routing is unchanged. URL
		// connections consult the default selector on the thread that opens them, so a select call
		// on the main looper's thread marks a connection opened there.
		final ProxySelector ps = ProxySelector.getDefault();
		final boolean[] on = { false };
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI u) {
				// The flag is OR-ed in, so one main-thread connection keeps it true whatever later
				// connections do. It is an array so that the anonymous class can set it.
				on[0] |= Looper.myLooper() == Looper.getMainLooper();
				return ps.select(u);
			}

			public void connectFailed(URI u, SocketAddress a, IOException e) {
				ps.connectFailed(u, a, e);
			}
		});
		try {
			r.call();
		} finally {
			// Restores the previous selector even when r throws, so later tests get normal routing
			// back.
			ProxySelector.setDefault(ps);
		}
		return on[0];
	}

	/** The bitmap image view id on a shows. */
	public static Object photo(Activity a, int id) {
		// Casts straight through the view and its drawable. A view with no drawable or a
		// non-bitmap drawable makes this throw rather than return null.
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	public static <T extends Activity> T start(Class<T> c, Intent sent) {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// start-up requests are already issued.
		return Robolectric.buildActivity(c, sent).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Clicks id on a, and returns what a shows in a toast, or null. */
	public static String click(Activity a, int id) {
		// Clears earlier toasts first, so a toast from a previous step is never returned as this
		// click's. The idle runs what the click posted before the latest toast is read.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the middle of view id with a finger: down and up go to a's window, so the view on top gets them. */
	public static void touch(Activity a, int id) {
		// The events go to the decor view, not the view itself, so whichever view lies on top at
		// that point receives them. The point is the view's window position plus half its size: a
		// view at (100, 200) sized 80×40 is tapped at (140, 220).
		View v = a.findViewById(id), w = a.getWindow().getDecorView();
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		long t = SystemClock.uptimeMillis();
		for (int e : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, e, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row in the picker a's click opened, hands its result back to a, and returns the picker. */
	public static Activity pick(Activity a, Class<? extends Activity> picker, int list, int row) {
		// The picker is built from the very intent a sent, so it sees a's request extras. Clicking
		// the row must make the picker finish. Its result code and intent are then delivered to a
		// as if the picker had returned.
		IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
		Activity p = start(picker, sent.intent);
		((ListView) p.findViewById(list)).performItemClick(null, row, row);
		assertTrue(p.isFinishing());
		shadowOf(a).receiveResult(sent.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return p;
	}

	public static void answerCity(Activity a, String name) {
		// Skips the city picker and delivers the intent a started back to a, with result code
		// 43433 and the name under cityName. The form treats the name as the chosen city.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 43433, new Intent().putExtra("cityName", name));
	}

	public static void answerDate(Activity a) {
		// Answers the date picker the same way, with result code 88888, DAY under message and
		// 10:30 under xuanzheshijian.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 88888,
				new Intent().putExtra("message", DAY).putExtra("xuanzheshijian", "10:30"));
	}

	/** The texts of view id in each row the list shows. */
	public static List<String> rows(ListView lv, int id) {
		List<String> l = new ArrayList<String>();
		// Builds each row view afresh from the adapter instead of reading the list's children, so
		// rows scrolled out of view are counted too. With no adapter yet the list is empty.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return l;
	}

	public static Intent tap(Activity a, int list, int row) {
		((ListView) a.findViewById(list)).performItemClick(null, row, row);
		// Returns the next queued started intent, or null if the tap started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static rentetia form() {
		// The choices go in the order city, airport, region, date, because the form refuses an
		// airport or region before a city is set. Airport row 0 and region row 2 yield 北京首都国际机场
		// and 朝阳区, as the first test asserts.
		rentetia f = Robolectric.buildActivity(rentetia.class).setup().get();
		click(f, R.id.chengs);
		answerCity(f, "北京");
		touch(f, R.id.jiejijic);
		pick(f, jiejiyongchejic.class, R.id.rentetia_tripList, 0);
		touch(f, R.id.jiejidq);
		pick(f, jiejisongdadiqu.class, R.id.songdadiqu_tripList, 2);
		click(f, R.id.jiejirilishijian);
		answerDate(f);
		return f;
	}

	static Intent search() {
		return search(form());
	}

	static Intent search(rentetia f) {
		click(f, R.id.rentetia_kaishi);
		// The start button's intent to the results screen, read after the click has been idled.
		return shadowOf(f).getNextStartedActivity();
	}

	static Intent results() throws InterruptedException {
		final jiejisousuo r = start(jiejisousuo.class, search());
		// The results load asynchronously, so this waits for at least one car row before tapping
		// the first.
		waitFor(() -> rows(r.findViewById(R.id.jiejitripList), R.id.jiejitripname).size() > 0);
		return tap(r, R.id.jiejitripList, 0);
	}

	static Intent companies() throws InterruptedException {
		final jiejimendian m = start(jiejimendian.class, results());
		waitFor(() -> rows(m.findViewById(R.id.jiejixiangqing_listView1), R.id.jiejimendiancom_tripname).size() > 0);
		return tap(m, R.id.jiejixiangqing_listView1, 0);
	}

	static Intent quote() throws InterruptedException {
		final jiejidingdang q = start(jiejidingdang.class, companies());
		// A non-empty total means the quote has loaded. Flight and drop-off address must both be
		// filled before confirm, or the quote screen only shows a toast.
		waitFor(() -> text(q, R.id.rentetia_gongji).length() > 0);
		type(q, R.id.jiejidingd_hangban_spinner, "CA1234");
		type(q, R.id.xiachedingd_hangban_spinner, "朝阳区建国路1号");
		click(q, R.id.rentetia_queding);
		return shadowOf(q).getNextStartedActivity();
	}

	/** Fills the details form (ids: name, gender row, phone, e-mail, submit), submits, and returns its message. */
	public static String send(Activity d, int[] f, String name, boolean male, String phone, String email)
			throws InterruptedException {
		// f holds the ids in the order name, gender row, phone, e-mail, submit. A male order opens
		// the gender row and picks selritec_nan; otherwise gender is left as the form set it.
		// click has just reset the toasts, so the wait ends only on a toast from this submission,
		// whether it is shown at once or after the request.
		type(d, f[0], name);
		if (male) {
			d.findViewById(f[1]).performClick();
			d.findViewById(R.id.selritec_nan).performClick();
		}
		type(d, f[2], phone);
		type(d, f[3], email);
		click(d, f[4]);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** What log-in keeps for the details forms. */
	public static void login(String name, String mobile, String email) {
		// Writes to the mrsoft preferences in mode 0. commit() writes synchronously, so a details
		// form started next already sees the values.
		RuntimeEnvironment.getApplication().getSharedPreferences("mrsoft", 0).edit().putString("userName", name)
				.putString("mobile", mobile).putString("email", email).commit();
	}

	/**
	 * Ordered as send expects its id array.
	 */
	static final int[] DETAILS = { R.id.rentetia_xingming, R.id.jiejixingbie_cebian, R.id.rentetia_shouji,
			R.id.rentetia_youxiang, R.id.rentetia_lijiyuding };

	@Test
	public void formSendsTheCityAirportRegionAndTimeToTheResults() {
		rentetia f = form();
		assertEquals("北京", text(f, R.id.rentetia_chengs));
		assertEquals("北京首都国际机场", text(f, R.id.rentetia_jichang));
		assertEquals("朝阳区", text(f, R.id.rentetia_chengsdiqu));
		assertEquals(DAY, text(f, R.id.rentetia_yongcheriqi));
		assertEquals("10:30", text(f, R.id.rentetia_yongcheshijian));
		click(f, R.id.rentetia_kaishi);
		Intent i = shadowOf(f).getNextStartedActivity();
		assertEquals(jiejisousuo.class.getName(), i.getComponent().getClassName());
		// The extras carry ids derived from the choices, not the shown names: Beijing, row 0 and
		// row 2 become 52, 1 and 3.
		assertEquals("52", i.getStringExtra("takeCityId"));
		assertEquals("1", i.getStringExtra("leave"));
		assertEquals("3", i.getStringExtra("terminal"));
		assertEquals(DAY, i.getStringExtra("takeDate"));
		assertEquals("10:30", i.getStringExtra("selfTakeTime"));
	}

	@Test
	public void resultsListTheCarsAndOpenTheCompanies() throws InterruptedException {
		final jiejisousuo r = start(jiejisousuo.class, search());
		ListView lv = r.findViewById(R.id.jiejitripList);
		waitFor(() -> rows(lv, R.id.jiejitripname).size() > 0);
		// Each row's texts carry their labels, so the patterns check label and format: a gear
		// name, a starting price in whole yuan and a shop count of at least 1.
		assertTrue(rows(lv, R.id.jiejitriptype).get(0).matches("档位:(自动|手动)"));
		assertTrue(rows(lv, R.id.jiejitripjiage).get(0).matches("￥\\d+起"));
		assertTrue(rows(lv, R.id.jiejitripshuliang).get(0).matches("报价店面:[1-9]\\d*"));
		Intent i = tap(r, R.id.jiejitripList, 0);
		assertEquals(jiejimendian.class.getName(), i.getComponent().getClassName());
		assertEquals(rows(lv, R.id.jiejitripname).get(0), i.getStringExtra("name"));
		assertEquals("1", i.getStringExtra("leave"));
		assertEquals("3", i.getStringExtra("terminal"));
		assertNotNull(i.getStringExtra("objId"));
	}

	@Test
	public void companiesQuoteTheCarAndOpenTheOrder() throws InterruptedException {
		Intent sent = results();
		final jiejimendian m = start(jiejimendian.class, sent);
		// The car line shows name and gear with the three-character label cut off: "品牌:大众/帕萨特"
		// becomes "大众/帕萨特", and "档位:自动" becomes "自动".
		assertEquals(sent.getStringExtra("name").substring(3) + "/" + sent.getStringExtra("type").substring(3),
				text(m, R.id.rentetia_chexinxi));
		ListView lv = m.findViewById(R.id.jiejixiangqing_listView1);
		waitFor(() -> rows(lv, R.id.jiejimendiancom_tripname).size() > 0);
		assertTrue(rows(lv, R.id.jiejidaijiamendiancom_tripjiage).get(0).matches("￥\\d+"));
		Intent i = tap(m, R.id.jiejixiangqing_listView1, 0);
		assertEquals(jiejidingdang.class.getName(), i.getComponent().getClassName());
		// The car's objId passes unchanged from the result row through the company row to the
		// quote.
		assertEquals(sent.getStringExtra("objId"), i.getStringExtra("objId"));
	}

	@Test
	public void quoteShowsTheFeesAsksFlightAndAddressAndCalls() throws InterruptedException {
		final jiejidingdang q = start(jiejidingdang.class, companies());
		waitFor(() -> text(q, R.id.rentetia_gongji).length() > 0);
		assertTrue(text(q, R.id.jiejidingd_car).contains(" /厢数: "));
		assertEquals("接机:北京首都国际机场", text(q, R.id.jiejidangd_jichang));
		assertEquals("终点:朝阳区", text(q, R.id.rentetia_zhongdian));
		assertEquals("时间:" + DAY + " 10:30", text(q, R.id.rentetia_haicheriqi));
		assertTrue(text(q, R.id.rentetia_wufushichang).matches("\\d+小时"));
		assertTrue(text(q, R.id.rentetia_riqilicheng).matches("\\d+公里"));
		assertTrue(text(q, R.id.rentetia_caogongli).matches("\\d+元/公里"));
		assertTrue(text(q, R.id.rentetia_caochefei).matches("\\d+元/小时"));
		assertTrue(text(q, R.id.rentetia_gongji).matches("\\d+元"));
		// The flight is checked before the address, so the first confirm names the flight and the
		// second, with only the flight filled, names the address.
		assertEquals("航班不能为空!", click(q, R.id.rentetia_queding));
		type(q, R.id.jiejidingd_hangban_spinner, "CA1234");
		assertEquals("下车不能为空!", click(q, R.id.rentetia_queding));
		type(q, R.id.xiachedingd_hangban_spinner, "朝阳区建国路1号");
		click(q, R.id.rentetia_queding);
		Intent i = shadowOf(q).getNextStartedActivity();
		assertEquals(jiejidingdanqd.class.getName(), i.getComponent().getClassName());
		assertEquals("CA1234", i.getStringExtra("flightNumber"));
		assertEquals("朝阳区建国路1号", i.getStringExtra("address"));
		click(q, R.id.rentetia_dianhua);
		// The call button opens a confirm dialog, and the call intent starts only from its OK
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit_ok).performClick();
		Intent call = shadowOf(q).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void quoteFetchesThePhotoOffTheMainThreadAndSaysWhenTheServerIsDown() throws Exception {
		Intent sent = companies();
		// Everything inside, including the waits, runs on the main looper's thread. A false result
		// therefore means the quote and its photo were loaded without opening any connection on
		// that thread.
		assertFalse(netOnMain(() -> {
			jiejidingdang q = start(jiejidingdang.class, sent);
			waitFor(() -> text(q, R.id.rentetia_gongji).length() > 0);
			assertNotNull(photo(q, R.id.jiejidingd_Img));
			return q;
		}));
		// Stopped after the first quote, so the second start's request fails and must show the
		// network-failure toast.
		s.stop();
		start(jiejidingdang.class, sent);
		waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailsFormSubmitsTheOrder() throws InterruptedException {
		Intent sent = quote();
		login("张三", "13800138000", "zs@example.com");
		jiejidingdanqd d = start(jiejidingdanqd.class, sent);
		// The form is prefilled from login's preferences, so those prefilled values are read back
		// and submitted unchanged.
		assertEquals("订单成功！", send(d, DETAILS, text(d, R.id.rentetia_xingming), true, text(d, R.id.rentetia_shouji),
				text(d, R.id.rentetia_youxiang)));
		assertEquals("男", text(d, R.id.rentetia_xingbie));
		// After a successful order the submit button stays disabled.
		assertFalse(d.findViewById(R.id.rentetia_lijiyuding).isEnabled());
	}

	@Test
	public void pickersAnswerTheTappedRowAndTheFormKeepsOnlyTheirAnswers() {
		rentetia f = Robolectric.buildActivity(rentetia.class).setup().get();
		click(f, R.id.chengs);
		// A name the form does not know leaves the city unset, so the airport click still gets the
		// empty-city toast.
		answerCity(f, "火星");
		assertEquals("城市不能为空!", click(f, R.id.jiejijic));
		click(f, R.id.chengs);
		answerCity(f, "上海");
		click(f, R.id.jiejijic);
		Activity p = pick(f, jiejiyongchejic.class, R.id.rentetia_tripList, 1);
		// Each picker finishes with its own result code, 1987 or 17. The form shows the name and
		// stores the chosen id as the view's tag.
		assertEquals(1987, shadowOf(p).getResultCode());
		assertEquals("上海虹桥国际机场", text(f, R.id.rentetia_jichang));
		assertEquals("4", ((TextView) f.findViewById(R.id.rentetia_jichang)).getTag());
		click(f, R.id.jiejidq);
		p = pick(f, jiejisongdadiqu.class, R.id.songdadiqu_tripList, 0);
		assertEquals(17, shadowOf(p).getResultCode());
		assertEquals("黄浦区", text(f, R.id.rentetia_chengsdiqu));
		assertEquals("7", ((TextView) f.findViewById(R.id.rentetia_chengsdiqu)).getTag());
		click(f, R.id.jiejijic);
		// A cancelled result with no data leaves the earlier airport in place.
		shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("上海虹桥国际机场", text(f, R.id.rentetia_jichang));
	}

	@Test
	public void formNamesTheFirstMissingChoice() {
		rentetia f = Robolectric.buildActivity(rentetia.class).setup().get();
		// The region button and the start button both check the city first; the start button then
		// checks airport and region in turn.
		assertEquals("城市不能为空!", click(f, R.id.jiejidq));
		assertEquals("城市不能为空!", click(f, R.id.rentetia_kaishi));
		click(f, R.id.chengs);
		answerCity(f, "北京");
		assertEquals("用车机场不能为空!", click(f, R.id.rentetia_kaishi));
		click(f, R.id.jiejijic);
		pick(f, jiejiyongchejic.class, R.id.rentetia_tripList, 0);
		assertEquals("送达地区不能为空!", click(f, R.id.rentetia_kaishi));
	}

	@Test
	public void detailsFormNamesTheMissingFieldAndTheServersRefusals() throws InterruptedException {
		Intent sent = quote();
		jiejidingdanqd d = start(jiejidingdanqd.class, sent);
		// A blank of one space counts as empty. Each refusal, including the invalid phone and
		// e-mail, leaves the submit button enabled.
		assertEquals("姓名不能为空!", send(d, DETAILS, " ", true, "13800138000", "zs@example.com"));
		assertEquals("手机号不能为空!", send(d, DETAILS, "张三", true, " ", "zs@example.com"));
		assertEquals("邮箱不能为空!", send(d, DETAILS, "张三", true, "13800138000", ""));
		assertEquals("手机号无效", send(d, DETAILS, "张三", true, "12345", "zs@example.com"));
		assertEquals("邮箱无效", send(d, DETAILS, "张三", true, "13800138000", "zs.example.com"));
		assertTrue(d.findViewById(R.id.rentetia_lijiyuding).isEnabled());
		d = start(jiejidingdanqd.class, sent);
		// Each attempt uses a fresh screen from the same intent. Once the first order succeeds, a
		// second one for the same time is refused, and that refusal disables the button.
		assertEquals("订单成功！", send(d, DETAILS, "张三", false, "13800138000", "zs@example.com"));
		d = start(jiejidingdanqd.class, sent);
		assertEquals("同一时间段已有订单存在", send(d, DETAILS, "李四", true, "13800138000", "ls@example.com"));
		assertFalse(d.findViewById(R.id.rentetia_lijiyuding).isEnabled());
		d = start(jiejidingdanqd.class, sent);
		// Stopped after the screen has started, so only the submission request fails, and the
		// button is enabled again for a retry.
		s.stop();
		assertEquals("网络连接失败，请稍后重试", send(d, DETAILS, "王五", true, "13800138000", "ww@example.com"));
		assertTrue(d.findViewById(R.id.rentetia_lijiyuding).isEnabled());
	}

	@Test
	public void filtersKeepTheGearOrBrandSortByPriceAndNoCarsOpensItsNotice() throws InterruptedException {
		jiejisousuo r = start(jiejisousuo.class, search());
		ListView lv = r.findViewById(R.id.jiejitripList);
		// The server returns three cars for this search. The gear filter keeps two, the manual
		// filter keeps one, and price sorting then shows all three in price order.
		waitFor(() -> rows(lv, R.id.jiejitripname).size() == 3);
		click(r, R.id.zj_dangwxz);
		assertEquals(List.of("品牌:大众/帕萨特", "品牌:别克/GL8"), rows(lv, R.id.jiejitripname));
		click(r, R.id.shoudong);
		assertEquals(List.of("档位:手动"), rows(lv, R.id.jiejitriptype));
		click(r, R.id.zj_jiagepaixu);
		assertEquals(List.of("品牌:大众/帕萨特", "品牌:大众/桑塔纳", "品牌:别克/GL8"), rows(lv, R.id.jiejitripname));
		click(r, R.id.zj_pingpaixz);
		ListView brands = r.findViewById(R.id.pingpai_tripList);
		// The brand list fills asynchronously; its first brand leaves only the two 大众 cars.
		waitFor(() -> brands.getAdapter() != null);
		assertEquals(2, brands.getAdapter().getCount());
		brands.performItemClick(null, 0, 0);
		assertEquals(List.of("品牌:大众/帕萨特", "品牌:大众/桑塔纳"), rows(lv, R.id.jiejitripname));
		// A second form is switched to Shanghai with airport row 0 but keeps its Beijing region,
		// and its search returns no cars.
		rentetia f = form();
		click(f, R.id.chengs);
		answerCity(f, "上海");
		click(f, R.id.jiejijic);
		pick(f, jiejiyongchejic.class, R.id.rentetia_tripList, 0);
		jiejisousuo none = start(jiejisousuo.class, search(f));
		// the pickers' intents stay queued, so wait for the newest to be the notice
		waitFor(() -> shadowOf(none).peekNextStartedActivity() != null && shadowOf(none).peekNextStartedActivity().getComponent().getClassName().equals(wucheliang.class.getName()));
		assertEquals(0, rows(none.findViewById(R.id.jiejitripList), R.id.jiejitripname).size());
	}
}
