/*
 * Runs Dandingxiangq, which loads one order by its "id" extra, after logging in as user 1 through
 * the inherited helpers loggedIn, waitFor, text, click, awaitToast and next. open waits until the
 * order number is filled, so every assert sees loaded data. The tests press the cancel button and
 * check the toast, the button's enabled state and, after going back, the order list read with
 * dingdanguanliTest's helpers. After s.stop(), both the detail load and the cancel end in the
 * NO_NET toast.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.example.zuyaya.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DandingxiangqTest extends dengluTestSupport {

	@Before
	public void logIn() {
		loggedIn("userId", "1");
	}

	static Dandingxiangq open(String id, String status, String type) {
		// The status goes in the "type" extra and the order type in "leixing".
		Intent i = new Intent().putExtra("id", id).putExtra("type", status).putExtra("leixing", type);
		Dandingxiangq a = Robolectric.buildActivity(Dandingxiangq.class, i).setup().get();
		waitFor(() -> text(a, R.id.mylist_dingdanhao).length() > 0);
		return a;
	}

	@Test
	public void showsAnOrderCancelsItAndGoesBackToTheListShowingItCancelled() {
		Dandingxiangq a = open("6", "待确定", "自驾短租");
		assertEquals("360元", text(a, R.id.xiangqing_jiege));
		assertEquals("2040-01-10 10:00", text(a, R.id.xiangqing_qucheshijian));
		assertEquals("2040-01-12 10:00", text(a, R.id.xiangqing_haicheshijian));
		assertEquals("204001100006", text(a, R.id.mylist_dingdanhao));
		assertEquals("华夏租车", text(a, R.id.xiangqing_zuchegongs));
		assertEquals("待确定", text(a, R.id.xiangqing_dingdanzhuangtai));
		assertEquals("自驾短租", text(a, R.id.xiangqing_dingdanleixing));
		click(a, R.id.xqquxiaodingdan);
		awaitToast("取消成功！");
		// A successful cancel leaves the button disabled.
		assertFalse(a.findViewById(R.id.xqquxiaodingdan).isEnabled());
		click(a, R.id.dingdanxq_fanhui);
		// The back button starts dingdanguanli, and building that Intent shows the same order
		// first with its status now cancelled.
		ListView l = dingdanguanliTest.loaded(Robolectric.buildActivity(dingdanguanli.class, next(a, dingdanguanli.class)).setup().get());
		assertEquals("204001100006 个人取消 自驾短租", dingdanguanliTest.row(l, 0));
	}

	@Test
	public void anOrderNoLongerPendingIsNotCancelledAndSaysNothing() {
		Dandingxiangq b = open("4", "个人取消", "送机");
		assertEquals("个人取消", text(b, R.id.xiangqing_dingdanzhuangtai));
		click(b, R.id.xqquxiaodingdan);
		// No toast is expected here, so the test lets one second of real time pass for any late
		// reply before checking that none arrived.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(b.findViewById(R.id.xqquxiaodingdan).isEnabled());
	}

	@Test
	public void aFailedDetailSaysSo() {
		// With s stopped before the screen is built, loading the detail for id 6 alone must raise
		// NO_NET.
		s.stop();
		Robolectric.buildActivity(Dandingxiangq.class, new Intent().putExtra("id", "6")).setup();
		awaitToast(NO_NET);
	}

	@Test
	public void aFailedCancelSaysSo() {
		Dandingxiangq a = open("6", "待确定", "自驾短租");
		// s.stop() follows open, so the detail has loaded and only the cancel request fails.
		s.stop();
		click(a, R.id.xqquxiaodingdan);
		awaitToast(NO_NET);
	}
}
