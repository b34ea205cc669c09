package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.zuyaya.R;
import com.viewflow.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class youhui2Test {
	private StandInServer server;

	@Before
	public void start() {
		server = StandInServer.startForTests();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static ListAdapter rows(youhui2 a) {
		ListAdapter ad = ((XListView) a.findViewById(R.id.yhlist)).getAdapter();
		return ad == null ? null : ((HeaderViewListAdapter) ad).getWrappedAdapter();
	}

	/**
	 * Polls up to tries × 100 ms, then reads the "id" of every row. It returns an empty string if
	 * no adapter was ever set.
	 */
	private static String await(youhui2 a, int n, int tries) throws Exception {
		for (int i = 0; i < tries && (rows(a) == null || rows(a).getCount() < n); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<String> ids = new ArrayList<String>();
		for (int i = 0; rows(a) != null && i < rows(a).getCount(); i++)
			ids.add(String.valueOf(((Map<?, ?>) rows(a).getItem(i)).get("id")));
		return String.join(",", ids);
	}

	@Test
	public void anOfferRowOpensItsDetail() throws Exception {
		youhui2 a = Robolectric.buildActivity(youhui2.class).setup().get();
		await(a, 5, 50);
		XListView list = (XListView) a.findViewById(R.id.yhlist);
		// Position 2 counts the header, so this is the second offer, id 465.
		TextView title = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.youhui_tripname);
		assertEquals("周末自驾八折", title.getText().toString());
		shadowOf(list).performItemClick(2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("465", detail.getStringExtra("id"));

		youhuixiangq d = Robolectric.buildActivity(youhuixiangq.class, detail).setup().get();
		TextView content = (TextView) d.findViewById(R.id.content);
		// The detail text is loaded after start, so the test polls until the view is no longer
		// empty.
		for (int i = 0; i < 50 && content.getText().length() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("周五取车、周日还车的自驾订单，租车费打八折。", content.getText().toString());
	}

	@Test
	public void pagesFollowFromTheFirstWithoutRepeats() throws Exception {
		youhui2 a = Robolectric.buildActivity(youhui2.class).setup().get();
		assertEquals("443,465,466,470,471", await(a, 5, 50));
		XListView list = (XListView) a.findViewById(R.id.yhlist);
		// Pulled down, then its footer tapped: each moves on one page.
		shenbianmendianTest.page(list, false);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The pull-down moves on to the second page, adding 472 and 480 after the first five.
		assertEquals("443,465,466,470,471,472,480", await(a, 7, 50));
		shenbianmendianTest.page(list, true);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Waiting for an eighth row for only 0.8 s shows that a load-more past the last page adds
		// nothing.
		assertEquals("443,465,466,470,471,472,480", await(a, 8, 8));
	}

	@Test
	public void aRefreshAndALoadMoreTogetherShowEachOfferOnce() throws Exception {
		youhui2 a = Robolectric.buildActivity(youhui2.class).setup().get();
		await(a, 5, 50);
		XListView list = (XListView) a.findViewById(R.id.yhlist);
		shenbianmendianTest.page(list, true);
		shenbianmendianTest.page(list, false);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("443,465,466,470,471,472,480", await(a, 8, 20));
	}

	@Test
	public void aPageThatFailsIsToldAndFetchedAgain() throws Exception {
		server.stop();
		youhui2 a = Robolectric.buildActivity(youhui2.class).setup().get();
		// With the server down no row can come, so this waits out the 2 s and lets the failure
		// toast appear.
		await(a, 1, 20);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		server = StandInServer.startForTests();
		XListView list = (XListView) a.findViewById(R.id.yhlist);
		// A pull-down after the failure fetches the first page again, giving the same five ids.
		shenbianmendianTest.page(list, false);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("443,465,466,470,471", await(a, 5, 50));
		server.stop();
		shenbianmendianTest.page(list, true);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The failed load-more must add no row and raise a second toast.
		await(a, 6, 20);
		assertEquals(2, ShadowToast.shownToastCount());
		server = StandInServer.startForTests();
		shenbianmendianTest.page(list, true);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Once the server is back, the same load-more fetches the page that failed, ending with
		// 472 and 480 once.
		assertEquals("443,465,466,470,471,472,480", await(a, 7, 50));
	}
}
