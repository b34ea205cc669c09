package com.miveza.zuyaya;

import static com.rentetia.zuyaya.rentetiaTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.zuyaya.R;
import com.rentetia.zuyaya.jiejisongdadiqu;
import com.rentetia.zuyaya.jiejiyongchejic;
import com.selritec.zuyaya.wucheliang;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import util.ConnectWeb;

@RunWith(RobolectricTestRunner.class)
public class mivezaTest {
	/**
	 * These views line up with send's arguments: name, the boolean gender choice, phone and email,
	 * then the submit button.
	 */
	static final int[] DETAILS = { R.id.miveza_xingming, R.id.songjixingbie_cebian, R.id.miveza_shouji,
			R.id.miveza_youxiang, R.id.miveza_lijiyuding };
	StandInServer s;
	/** The total the last quote() showed. */
	static String shown;

	@Before
	public void up() {
		s = StandInServer.startForTests();
	}

	@After
	public void down() {
		s.stop();
	}

	/**
	 * airport and region are list positions in the pickers, so changing their order changes which
	 * choices tests receive.
	 */
	static miveza form(String city, int airport, int region) {
		miveza f = Robolectric.buildActivity(miveza.class).setup().get();
		click(f, R.id.sj_chengs);
		answerCity(f, city);
		click(f, R.id.songjjc);
		pick(f, jiejiyongchejic.class, R.id.rentetia_tripList, airport);
		click(f, R.id.songjdiqu);
		pick(f, jiejisongdadiqu.class, R.id.songdadiqu_tripList, region);
		click(f, R.id.songjirilishijian);
		answerDate(f);
		return f;
	}

	static Intent search(String city, int airport) {
		miveza f = form(city, airport, 2);
		click(f, R.id.miveza_kaishi);
		return shadowOf(f).getNextStartedActivity();
	}

	static Intent results() throws InterruptedException {
		// Region index 5 yields terminal "6" at the company step, the way index 2 yields "3" on
		// the form.
		miveza f = form("北京", 0, 5); // 顺义区: far enough for the kilometres to cost more
		click(f, R.id.miveza_kaishi);
		songjisousuo r = start(songjisousuo.class, shadowOf(f).getNextStartedActivity());
		waitFor(() -> rows(r.findViewById(R.id.songjitripList), R.id.miveza_tripname).size() > 0);
		return tap(r, R.id.songjitripList, 0);
	}

	static Intent companies() throws InterruptedException {
		songjimendian m = start(songjimendian.class, results());
		waitFor(() -> rows(m.findViewById(R.id.songjixiangqing_listView1), R.id.miveza_tripname).size() > 0);
		return tap(m, R.id.songjixiangqing_listView1, 0);
	}

	static Intent quote() throws InterruptedException {
		songjidingdang q = start(songjidingdang.class, companies());
		waitFor(() -> text(q, R.id.miveza_gongji).length() > 0);
		// Kept before the form is filled, so the later fee comparison sees the total this quote
		// displayed.
		shown = text(q, R.id.miveza_gongji);
		type(q, R.id.songjidingd_hangban_spinner, "MU5100");
		type(q, R.id.shangchedingd_hangban_spinner, "朝阳区建国路1号");
		click(q, R.id.miveza_queding);
		return shadowOf(q).getNextStartedActivity();
	}

	@Test
	public void formSendsTheAirportAsLeaveAndTheRegionAsTerminal() {
		miveza f = form("北京", 0, 2);
		assertEquals("北京首都国际机场", text(f, R.id.miveza_jichang));
		assertEquals("朝阳区", text(f, R.id.miveza_chengsdiqu));
		click(f, R.id.miveza_kaishi);
		Intent i = shadowOf(f).getNextStartedActivity();
		assertEquals(songjisousuo.class.getName(), i.getComponent().getClassName());
		// Position 0 of the airports arrives as leave "1", and region position 2 as terminal "3".
		assertEquals("52", i.getStringExtra("takeCityId"));
		assertEquals("1", i.getStringExtra("leave"));
		assertEquals("3", i.getStringExtra("terminal"));
		assertEquals(DAY, i.getStringExtra("takeDate"));
		assertEquals("10:30", i.getStringExtra("selfTakeTime"));
	}

	@Test
	public void resultsListTheCarsAndOpenTheCompanies() throws InterruptedException {
		songjisousuo r = start(songjisousuo.class, search("北京", 0));
		ListView lv = r.findViewById(R.id.songjitripList);
		waitFor(() -> rows(lv, R.id.miveza_tripname).size() > 0);
		assertTrue(rows(lv, R.id.miveza_triptype).get(0).matches("档位:(自动|手动)"));
		assertTrue(rows(lv, R.id.miveza_tripjiage).get(0).matches("￥\\d+起"));
		assertTrue(rows(lv, R.id.miveza_tripshuliang).get(0).matches("报价店面:[1-9]\\d*"));
		Intent i = tap(r, R.id.songjitripList, 0);
		assertEquals(songjimendian.class.getName(), i.getComponent().getClassName());
		assertEquals(rows(lv, R.id.miveza_tripname).get(0), i.getStringExtra("name"));
		assertEquals("1", i.getStringExtra("leave"));
		assertNotNull(i.getStringExtra("objId"));
	}

	@Test
	public void companiesQuoteTheCarAndOpenTheOrder() throws InterruptedException {
		Intent sent = results();
		songjimendian m = start(songjimendian.class, sent);
		// The name and type extras carry a three-character label, such as "品牌:", which the header
		// drops before joining them with "/".
		assertEquals(sent.getStringExtra("name").substring(3) + "/" + sent.getStringExtra("type").substring(3),
				text(m, R.id.miveza_chexinxi));
		ListView lv = m.findViewById(R.id.songjixiangqing_listView1);
		waitFor(() -> rows(lv, R.id.miveza_tripname).size() > 0);
		assertTrue(rows(lv, R.id.miveza_tripjiage).get(0).matches("￥\\d+"));
		Intent i = tap(m, R.id.songjixiangqing_listView1, 0);
		assertEquals(songjidingdang.class.getName(), i.getComponent().getClassName());
		assertEquals("6", i.getStringExtra("terminal"));
	}

	@Test
	public void quoteShowsTheAirportAndFeesAsksFlightAndAddressAndCalls() throws InterruptedException {
		songjidingdang q = start(songjidingdang.class, companies());
		waitFor(() -> text(q, R.id.miveza_gongji).length() > 0);
		assertTrue(text(q, R.id.songjidingd_car).contains(" /厢数: "));
		assertEquals("北京首都国际机场", text(q, R.id.songjidangd_jichang));
		assertEquals("顺义区", text(q, R.id.miveza_qidian));
		assertEquals(DAY + "   10:30", text(q, R.id.miveza_haicheriqi));
		assertTrue(text(q, R.id.miveza_wufushichang).matches("\\d+小时"));
		assertTrue(text(q, R.id.miveza_riqilicheng).matches("\\d+公里"));
		assertTrue(text(q, R.id.miveza_caogongli).matches("\\d+元/公里"));
		assertTrue(text(q, R.id.miveza_caochefei).matches("\\d+元/小时"));
		assertTrue(text(q, R.id.miveza_gongji).matches("\\d+元"));
		// click returns the toast it caused. Flight is checked before the drop-off address.
		assertEquals("航班不能为空!", click(q, R.id.miveza_queding));
		type(q, R.id.songjidingd_hangban_spinner, "MU5100");
		assertEquals("下车不能为空!", click(q, R.id.miveza_queding));
		type(q, R.id.shangchedingd_hangban_spinner, "朝阳区建国路1号");
		click(q, R.id.miveza_queding);
		Intent i = shadowOf(q).getNextStartedActivity();
		assertEquals(songjidingdanqd.class.getName(), i.getComponent().getClassName());
		assertEquals("MU5100", i.getStringExtra("flightNumber"));
		assertEquals("朝阳区建国路1号", i.getStringExtra("address"));
		click(q, R.id.miveza_dianhua);
		// The call goes through a confirmation dialog; only its OK button starts the dial intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit_ok).performClick();
		Intent call = shadowOf(q).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void quoteFetchesThePhotoOffTheMainThreadAndSaysWhenTheServerIsDown() throws Exception {
		Intent sent = companies();
		// netOnMain must report no network use on the main thread while the quote loads and shows
		// its photo.
		assertFalse(netOnMain(() -> {
			songjidingdang q = start(songjidingdang.class, sent);
			waitFor(() -> text(q, R.id.miveza_gongji).length() > 0);
			assertNotNull(photo(q, R.id.songjidingd_Img));
			return q;
		}));
		s.stop();
		start(songjidingdang.class, sent);
		waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailsFormSubmitsTheOrder() throws Exception {
		Intent sent = quote();
		login("张三", "13800138000", "zs@example.com");
		songjidingdanqd d = start(songjidingdanqd.class, sent);
		// Sends the name, phone and email prefilled for the logged-in user, with gender true,
		// which the form shows as "男".
		assertEquals("订单成功！", send(d, DETAILS, text(d, R.id.miveza_xingming), true, text(d, R.id.miveza_shouji),
				text(d, R.id.miveza_youxiang)));
		assertEquals("男", text(d, R.id.miveza_xingbie));
		assertFalse(d.findViewById(R.id.miveza_lijiyuding).isEnabled());
		// The order stored with id "7" must have the same fee as the total the quote displayed.
		assertEquals(shown, new ConnectWeb().getmylistdingdanxq("7").getString("fee") + "元");
	}

	@Test
	public void formNamesTheFirstMissingChoice() {
		miveza f = Robolectric.buildActivity(miveza.class).setup().get();
		// Until a city is chosen, both pickers and the search answer with the city toast.
		assertEquals("城市不能为空!", click(f, R.id.songjjc));
		assertEquals("城市不能为空!", click(f, R.id.songjdiqu));
		assertEquals("城市不能为空!", click(f, R.id.miveza_kaishi));
		click(f, R.id.sj_chengs);
		answerCity(f, "北京");
		click(f, R.id.songjdiqu);
		pick(f, jiejisongdadiqu.class, R.id.songdadiqu_tripList, 0);
		assertEquals("到达机场不能为空!", click(f, R.id.miveza_kaishi));
		f = Robolectric.buildActivity(miveza.class).setup().get();
		click(f, R.id.sj_chengs);
		answerCity(f, "北京");
		click(f, R.id.songjjc);
		pick(f, jiejiyongchejic.class, R.id.rentetia_tripList, 0);
		assertEquals("上车地区不能为空!", click(f, R.id.miveza_kaishi));
	}

	@Test
	public void detailsFormNamesTheMissingFieldAndTheServersRefusals() throws InterruptedException {
		Intent sent = quote();
		songjidingdanqd d = start(songjidingdanqd.class, sent);
		assertEquals("姓名不能为空!", send(d, DETAILS, "", true, "13800138000", "zs@example.com"));
		assertEquals("手机号不能为空!", send(d, DETAILS, "张三", true, "", "zs@example.com"));
		assertEquals("邮箱不能为空!", send(d, DETAILS, "张三", true, "13800138000", " "));
		assertEquals("手机号无效", send(d, DETAILS, "张三", true, "1380013", "zs@example.com"));
		assertEquals("邮箱无效", send(d, DETAILS, "张三", true, "13800138000", "zs@"));
		// Local refusals leave submit enabled for another try.
		assertTrue(d.findViewById(R.id.miveza_lijiyuding).isEnabled());
		d = start(songjidingdanqd.class, sent);
		assertEquals("订单成功！", send(d, DETAILS, "张三", false, "13800138000", "zs@example.com"));
		d = start(songjidingdanqd.class, sent);
		// A second order for the same time slot is refused, and the button is disabled as after a
		// success.
		assertEquals("同一时间段已有订单存在", send(d, DETAILS, "李四", true, "13800138000", "ls@example.com"));
		assertFalse(d.findViewById(R.id.miveza_lijiyuding).isEnabled());
		d = start(songjidingdanqd.class, sent);
		s.stop();
		// A network failure reports its toast and enables submit again.
		assertEquals("网络连接失败，请稍后重试", send(d, DETAILS, "王五", true, "13800138000", "ww@example.com"));
		assertTrue(d.findViewById(R.id.miveza_lijiyuding).isEnabled());
	}

	@Test
	public void filtersKeepTheGearOrBrandSortByPriceAndNoCarsOpensItsNotice() throws InterruptedException {
		songjisousuo r = start(songjisousuo.class, search("北京", 0));
		ListView lv = r.findViewById(R.id.songjitripList);
		waitFor(() -> rows(lv, R.id.miveza_tripname).size() == 3);
		click(r, R.id.zj_dangwxz);
		// The gear filter keeps two of the three cars.
		assertEquals(List.of("品牌:大众/帕萨特", "品牌:别克/GL8"), rows(lv, R.id.miveza_tripname));
		click(r, R.id.shoudong);
		assertEquals(List.of("档位:手动"), rows(lv, R.id.miveza_triptype));
		click(r, R.id.zj_jiagepaixu);
		// Price sorting shows all three again, so filters do not stack with the sort.
		assertEquals(List.of("品牌:大众/帕萨特", "品牌:大众/桑塔纳", "品牌:别克/GL8"), rows(lv, R.id.miveza_tripname));
		click(r, R.id.zj_pingpaixz);
		ListView brands = r.findViewById(R.id.pingpai_tripList);
		waitFor(() -> brands.getAdapter() != null);
		assertEquals(2, brands.getAdapter().getCount());
		// Picking the second of the two brands keeps only that brand's car.
		brands.performItemClick(null, 1, 1);
		assertEquals(List.of("品牌:别克/GL8"), rows(lv, R.id.miveza_tripname));
		songjisousuo none = start(songjisousuo.class, search("上海", 1));
		// the pickers' intents stay queued, so wait for the newest to be the notice
		waitFor(() -> shadowOf(none).peekNextStartedActivity() != null && shadowOf(none).peekNextStartedActivity().getComponent().getClassName().equals(wucheliang.class.getName()));
		assertEquals(0, rows(none.findViewById(R.id.songjitripList), R.id.miveza_tripname).size());
	}
}
