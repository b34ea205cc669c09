/*
 * Robolectric tests of the search list: paging, price bands from the fan panel, brand filtering,
 * opening a car, empty and failed replies, and replies that arrive after a newer load has begun.
 * trip() builds the extras that the later screens' tests also start from. Idling the main looper
 * lets delayed main-thread posts run.
 */
package com.alvilix.zuyaya;

import static com.veltanex.zuyaya.veltanexTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;
import com.selritec.zuyaya.zijiasousTest;
import com.veltanex.zuyaya.veltanexTest;
import com.viewflow.xlistviewfresh.XListView;

@RunWith(RobolectricTestRunner.class)
public class daijiasousuoTest {
	@Rule
	public TestRule server = veltanexTest.server();

	/** The extras daijiazuche puts: Beijing, in two days for two days, 10:00 to 10:00. */
	static Intent trip() {
		// Dates are computed from today, so the trip is in the future whenever the tests run.
		return new Intent().putExtra("daijiaquchecity", "北京").putExtra("takeCityId", "52")
				.putExtra("takeDate", LocalDate.now().plusDays(2).toString()).putExtra("insteadTakeTime", "10:00")
				.putExtra("backDate", LocalDate.now().plusDays(3).toString()).putExtra("insteadRepayTime", "10:00");
	}

	static int rows(ListView l) {
		// Two list positions are not data rows, so they are subtracted; a list with no adapter yet
		// counts as zero rows.
		return l.getAdapter() == null ? 0 : l.getCount() - 2;
	}

	static Object row(ListView l, int i, String key) {
		// The first data row sits at list position 1, hence i + 1.
		return ((Map<?, ?>) l.getItemAtPosition(i + 1)).get(key);
	}

	@Test
	public void listsPagesFiltersAndOpensACar() throws Exception {
		daijiasousuo a = Robolectric.buildActivity(daijiasousuo.class, trip()).setup().get();
		XListView list = (XListView) a.findViewById(R.id.daijiatripList);
		waitFor(() -> rows(list) == 5);
		assertEquals("品牌:大众/帕萨特", row(list, 0, "name"));
		assertEquals("档位:自动", row(list, 0, "type"));
		assertEquals("￥480起\n当前报价店面2", row(list, 0, "money"));
		assertEquals("座位:5", row(list, 0, "shuliang"));
		// The second page adds two rows: 5 + 2 = 7.
		a.onLoadMore();
		// Idling two seconds of main-looper time lets the posts delayed by the load run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(() -> rows(list) == 7);
		a.findViewById(R.id.alvilix_ugc).performClick();
		// Choosing a price band replaces the list with that band's first page, whose first car has
		// a different lowest price.
		a.findViewById(R.id.daijiaugc_lbs).performClick();
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return rows(list) == 5;
		});
		assertEquals("￥500起\n当前报价店面1", row(list, 0, "money"));
		// Clicking the last position, the footer, loads the band's next page: 5 + 1 = 6.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(() -> rows(list) == 6);
		// Refresh returns to the band's first page of 5 rows.
		a.onRefresh();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(() -> rows(list) == 5);
		a.findViewById(R.id.alvilix_pingpaixuanzhe).performClick();
		ListView brands = (ListView) a.findViewById(R.id.pingpai_tripList);
		waitFor(() -> brands.getAdapter() != null);
		assertEquals("丰田", ((Map<?, ?>) brands.getItemAtPosition(1)).get("name"));
		brands.performItemClick(null, 1, 1);
		// Picking the brand at position 1 narrows the list to its two cars.
		waitFor(() -> rows(list) == 2);
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(daijiamendian.class.getName(), next.getComponent().getClassName());
		// The chosen car's id, labels and pick-up city are passed on to the company list.
		assertEquals("103", next.getStringExtra("objId"));
		assertEquals("品牌:丰田/卡罗拉", next.getStringExtra("name"));
		assertEquals("档位:自动", next.getStringExtra("type"));
		assertEquals("52", next.getStringExtra("takeCityId"));
	}

	@Test
	public void twoQuickPriceBandsLeaveNoDialogUp() throws Exception {
		daijiasousuo a = Robolectric.buildActivity(daijiasousuo.class, trip()).setup().get();
		a.findViewById(R.id.alvilix_ugc).performClick();
		a.findViewById(R.id.daijiaugc_voice).performClick();
		a.findViewById(R.id.daijiaugc_photo).performClick();
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// The test waits until three dialogs have been shown and none is still up, so the
			// earlier tap's dialog does not outlive the later reply.
			return ShadowDialog.getShownDialogs().size() == 3
					&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
		});
	}

	@Test
	public void aPriceBandWithNoCarsOrNoReplyEmptiesTheList() throws Exception {
		daijiasousuo a = Robolectric.buildActivity(daijiasousuo.class, trip()).setup().get();
		XListView list = (XListView) a.findViewById(R.id.daijiatripList);
		waitFor(() -> rows(list) == 5);
		a.findViewById(R.id.alvilix_ugc).performClick();
		a.findViewById(R.id.daijiaugc_voice).performClick();
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// A band with no cars empties the list instead of keeping the previous rows.
			return rows(list) == 0;
		});
		a.findViewById(R.id.daijiaugc_lbs).performClick();
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return rows(list) == 5;
		});
		// With no server answering, the same band also empties the list and shows the failure
		// toast.
		System.setProperty("zuyaya.server", "http://127.0.0.1:1");
		a.findViewById(R.id.daijiaugc_voice).performClick();
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return rows(list) == 0;
		});
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	/** An unfiltered page and a 0–200 page still running when 500+ is tapped end after its page. */
	@Test
	public void aPageEndingAfterAnotherLoadStartedIsDropped() throws Exception {
		daijiasousuo a = Robolectric.buildActivity(daijiasousuo.class, trip()).setup().get();
		XListView list = (XListView) a.findViewById(R.id.daijiatripList);
		waitFor(() -> rows(list) == 5);
		// The load-more request and the 0–200 band request below are caught on h and held open
		// until the test replies by hand.
		ServerSocket h = zijiasousTest.hold();
		a.onLoadMore();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Socket unfiltered = h.accept();
		a.findViewById(R.id.alvilix_ugc).performClick();
		a.findViewById(R.id.daijiaugc_voice).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Socket cheap = h.accept();
		// With the running server back, the 500+ band loads normally to five rows.
		System.setProperty("zuyaya.server", veltanexTest.running.url());
		a.findViewById(R.id.daijiaugc_lbs).performClick();
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return rows(list) == 5;
		});
		zijiasousTest.reply(unfiltered, null, veltanexTest.running);
		zijiasousTest.reply(cheap, null, veltanexTest.running);
		// The stale replies arrive after the newer band load has started; the sleep and the idle
		// let their callbacks finish before the check.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		// The list still has five rows, so both stale pages were dropped rather than appended.
		assertEquals(5, rows(list));
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(() -> rows(list) == 6);
		// Position 6 is the sixth data row, index 5, so the car opened matches a row from the
		// current band's pages.
		list.performItemClick(null, 6, 6);
		assertEquals(String.valueOf(row(list, 5, "objId")),
				shadowOf(a).getNextStartedActivity().getStringExtra("objId"));
	}

	@Test
	public void aFailedLoadMoreSaysSoAndIsAskedForAgain() throws Exception {
		daijiasousuo a = Robolectric.buildActivity(daijiasousuo.class, trip()).setup().get();
		XListView list = (XListView) a.findViewById(R.id.daijiatripList);
		waitFor(() -> rows(list) == 5);
		String server = System.getProperty("zuyaya.server");
		System.setProperty("zuyaya.server", "http://127.0.0.1:1");
		a.onLoadMore();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty("zuyaya.server", server);
		a.onLoadMore();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The retry fetches the same second page, giving 5 + 2 = 7, so the failed load did not
		// advance the paging.
		waitFor(() -> rows(list) == 7);
	}
}
