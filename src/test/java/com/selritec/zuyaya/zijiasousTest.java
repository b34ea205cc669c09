/*
 * Tests the self-drive car search list and holds the helpers that zijiasous1Test reuses. Most
 * tests start the list with the search extras, wait for the first five rows, page with onLoadMore
 * and onRefresh, tap filter buttons and read rows back. hold and reply put a local socket between
 * the app and the server, so a test can delay a reply, make two requests overlap or supply its own
 * body. They work through the "zuyaya.server" system property, which stays redirected until a test
 * sets it back to server.url().
 */
package com.selritec.zuyaya;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;
import com.viewflow.xlistviewfresh.XListView.IXListViewListener;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class zijiasousTest extends zijiaTestBase {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks a price button and plays its press animation to the end. */
	static void press(View v) {
		// After the click, getTransformation at time 0 starts the press animation and at time 1000
		// runs it to its end, assuming it lasts no longer than that.
		v.performClick();
		Animation a = v.getAnimation();
		if (a != null) {
			a.getTransformation(0, new Transformation());
			a.getTransformation(1000, new Transformation());
		}
	}

	@Test
	public void listsCarsPagesAndOpensTheShopsOfARow() {
		zijiasous a = start(zijiasous.class, search());
		ListView list = a.findViewById(R.id.list);
		// A page is 5 rows. Load-more adds five for 10, and the refresh adds two more for 12.
		until(() -> count(list) == 5);
		View v = rows(list).getView(0, null, list);
		assertEquals("品牌:大众/桑塔纳", text(v, R.id.daijiasous_tripname));
		assertEquals("档位:手动", text(v, R.id.daijiasous_triptype));
		// The price cell puts the lowest price with "起" on one line and the count of shops quoting
		// on the next.
		assertEquals("￥140起\n当前报价店面2", text(v, R.id.daijiasous_tripjiage));
		assertEquals("座位:5", text(v, R.id.daijiasous_tripshuliang));
		a.onLoadMore();
		idle(2000);
		until(() -> count(list) == 10);
		a.onRefresh();
		idle(2000);
		until(() -> count(list) == 12);
		// List positions run one ahead of adapter rows (position 8 opens row 7, as
		// lateUnfilteredPage shows), so 12 opens the last of the 12 rows.
		list.performItemClick(null, 12, 12);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(zijiamendian.class.getName(), it.getComponent().getClassName());
		Bundle b = it.getExtras();
		assertEquals("112", b.getString("objId"));
		assertEquals("品牌:丰田/汉兰达", b.getString("name"));
		assertEquals("档位:自动", b.getString("type"));
		// The return date and return city from the search pass through to the shop list.
		assertEquals(day(5), b.getString("backDate"));
		assertEquals("北京", b.getString("haichecs"));
	}

	@Test
	public void brandMenuListsTheBrandsAndFiltersByTheOneTapped() {
		zijiasous a = start(zijiasous.class, search());
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		a.findViewById(R.id.zj_pingpaixz).performClick();
		ListView brands = a.findViewById(R.id.pingpai_tripList);
		until(() -> count(brands) == 8);
		assertTrue(brands.isShown());
		// The index of 丰田 is searched for rather than fixed, so the order of the brand list does
		// not matter.
		int toyota = 0;
		while (!row(brands, toyota, "name").equals("丰田"))
			toyota++;
		brands.performItemClick(null, toyota, toyota);
		until(() -> count(list) == 3 && all(list, "name", "品牌:丰田/"));
	}

	@Test
	public void gearboxAndPriceFiltersHoldOnLaterPages() {
		zijiasous a = start(zijiasous.class, search());
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		a.findViewById(R.id.shoudong).performClick();
		// 手动 leaves 4 manual cars; 自动 then gives 5 automatic ones, and a load-more keeps the
		// filter, reaching 8.
		until(() -> count(list) == 4 && all(list, "type", "档位:手动"));
		a.findViewById(R.id.zj_dangwxz).performClick();
		until(() -> count(list) == 5 && all(list, "type", "档位:自动"));
		a.onLoadMore();
		idle(2000);
		until(() -> count(list) == 8);
		assertTrue(all(list, "type", "档位:自动"));

		a.findViewById(R.id.zj_jiagepaixu).performClick();
		assertTrue(a.findViewById(R.id.ugc_voice).isShown());
		press(a.findViewById(R.id.ugc_record));
		// The ugc_record price choice leaves a single car, priced from 450.
		until(() -> count(list) == 1 && all(list, "money", "￥450起"));
		press(a.findViewById(R.id.ugc_voice));
		until(() -> count(list) == 5);
		for (int i = 0; i < 5; i++)
			assertTrue(Integer.parseInt(row(list, i, "money").replaceAll("￥(\\d+)起[\\s\\S]*", "$1")) < 200);
	}

	/** The search extras for another city, by its id in the city list. */
	static Bundle in(String city) {
		Bundle b = search();
		// Pick-up and return are both set to the same city id.
		b.putString("takeCityId", city);
		b.putString("backCityId", city);
		return b;
	}

	@Test
	public void filtersOnACityWithNoCarsAndToNoMatchShowAnEmptyList() {
		zijiasous a = start(zijiasous.class, in("158"));
		ListView list = a.findViewById(R.id.list);
		settle();
		a.findViewById(R.id.shoudong).performClick();
		settle();
		assertEquals(0, count(list));

		zijiasous gz = start(zijiasous.class, in("124"));
		ListView rows = gz.findViewById(R.id.list);
		until(() -> count(rows) == 3);
		gz.findViewById(R.id.zj_jiagepaixu).performClick();
		press(gz.findViewById(R.id.ugc_lbs));
		until(() -> count(rows) == 0);
	}

	/** Points the app at a socket that holds each request until it is answered with reply. */
	public static ServerSocket hold() throws Exception {
		// Port 0 picks a free port on loopback only. Setting the property sends every later
		// request here until a test changes it back.
		ServerSocket h = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("zuyaya.server", "http://127.0.0.1:" + h.getLocalPort());
		return h;
	}

	/** Answers a held request with body, or with the stand-in's own reply when body is null. */
	public static void reply(Socket s, String body, StandInServer server) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
		// The path is the second token of the request line, e.g. "/x" from "GET /x HTTP/1.1".
		// Headers are then skipped up to the blank line.
		String path = in.readLine().split(" ")[1];
		while (!in.readLine().isEmpty())
			;
		if (body == null)
			try (InputStream r = new URL(server.url() + path).openStream()) {
				body = new String(r.readAllBytes(), UTF_8);
			}
		// The reply has no Content-Length, so closing the socket is what marks the end of the
		// body.
		s.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + body).getBytes(UTF_8));
		s.close();
	}

	/** An unfiltered load-more still running when 自动 is tapped; then a row of the next page is tapped. */
	static void lateUnfilteredPage(Activity a, StandInServer server) throws Exception {
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		// The load-more request is held, then the property is restored so the 自动 filter loads
		// straight from the server before the late unfiltered page is answered.
		ServerSocket h = hold();
		((IXListViewListener) a).onLoadMore();
		idle(2000);
		Socket late = h.accept();
		System.setProperty("zuyaya.server", server.url());
		a.findViewById(R.id.zj_dangwxz).performClick();
		until(() -> count(list) == 5 && all(list, "type", "档位:自动"));
		reply(late, null, server);
		settle();
		((IXListViewListener) a).onLoadMore();
		idle(2000);
		// The next load-more must bring exactly 8 rows, and the tapped row must open its own car,
		// so the late page has not shifted the rows.
		until(() -> count(list) == 8);
		list.performItemClick(null, 8, 8);
		assertEquals(row(list, 7, "objId"), shadowOf(a).getNextStartedActivity().getStringExtra("objId"));
	}

	/** Pulls up, then taps 手动 before the delayed filtered page starts; both replies fail. */
	static void twoFilteredLoadsFail(Activity a) throws Exception {
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		ServerSocket h = hold();
		((IXListViewListener) a).onLoadMore();
		// 手动 is tapped while the load-more waits. The filtered load's request arrives only after
		// idle, and both requests are answered with empty bodies, the later one first.
		a.findViewById(R.id.shoudong).performClick();
		Socket first = h.accept();
		idle(2000);
		reply(h.accept(), "", null);
		reply(first, "", null);
		// Passes only once no shown dialog is still showing after both failures.
		until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** A load-more that fails says so, and the next one asks for the same page. */
	static void failedPageIsAskedAgain(Activity a, zijiaTestBase t) {
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		// The shared server is stopped and a new one is stored in the base class field, so the
		// rest of the test and its teardown use the new instance.
		t.server.stop();
		((IXListViewListener) a).onLoadMore();
		idle(2000);
		until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		t.server = StandInServer.startForTests();
		((IXListViewListener) a).onLoadMore();
		idle(2000);
		// Reaching 10 rather than 15 shows the failed page two was requested again instead of
		// being skipped.
		until(() -> count(list) == 10);
	}

	@Test
	public void aPageEndingAfterAFilterTapLeavesEachRowOpeningItsCar() throws Exception {
		lateUnfilteredPage(start(zijiasous.class, search()), server);
	}

	@Test
	public void aFilteredLoadStartedUnderAnotherLeavesNoDialogUp() throws Exception {
		twoFilteredLoadsFail(start(zijiasous.class, search()));
	}

	@Test
	public void aFailedLoadMoreSaysSoAndIsAskedForAgain() {
		failedPageIsAskedAgain(start(zijiasous.class, search()), this);
	}

	@Test
	public void overlappingLoadMoreAndRefreshShowEachPageOnce() throws Exception {
		zijiasous a = start(zijiasous.class, search());
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		ServerSocket h = hold();
		a.onLoadMore();
		idle(2000);
		Socket more = h.accept();
		a.onRefresh();
		idle(2000);
		Socket refresh = h.accept();
		// The load-more reply is answered first and the refresh second, with pauses so each is
		// handled in that order. 12 rows, the same as without overlap, means no page appears
		// twice.
		reply(more, null, server);
		Thread.sleep(300);
		reply(refresh, null, server);
		Thread.sleep(300);
		settle();
		assertEquals(12, count(list));
	}

	@Test
	public void aBrandReloadFindingNoneKeepsTheShownBrandsTappable() throws Exception {
		zijiasous a = start(zijiasous.class, search());
		ListView list = a.findViewById(R.id.list);
		until(() -> count(list) == 5);
		View menu = a.findViewById(R.id.zj_pingpaixz);
		ListView brands = a.findViewById(R.id.pingpai_tripList);
		menu.performClick();
		until(() -> count(brands) == 8);
		// The brand menu is closed and reopened, and the reload is held and answered with an empty
		// brand list.
		menu.performClick();
		settle();
		ServerSocket h = hold();
		menu.performClick();
		Socket s = h.accept();
		System.setProperty("zuyaya.server", server.url());
		reply(s, "{\"data\":{\"brands\":[]}}", null);
		settle();
		int toyota = 0;
		while (!row(brands, toyota, "name").equals("丰田"))
			toyota++;
		// The brands already shown must stay listed, and tapping 丰田 must still filter the cars to
		// 3.
		brands.performItemClick(null, toyota, toyota);
		until(() -> count(list) == 3 && all(list, "name", "品牌:丰田/"));
	}
}
