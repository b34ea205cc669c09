package com.main.zuyaya;

import static com.main.zuyaya.dengluTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.example.zuyaya.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DandingxiangqTest {
	StandInServer s;

	@Before
	public void start() {
		s = StandInServer.startForTests();
		loggedIn("userId", "1");
	}

	@After
	public void stop() {
		s.stop();
	}

	static Dandingxiangq open(String id, String status, String type) {
		Intent i = new Intent().putExtra("id", id).putExtra("type", status).putExtra("leixing", type);
		Dandingxiangq a = Robolectric.buildActivity(Dandingxiangq.class, i).setup().get();
		waitFor(() -> text(a, R.id.mylist_dingdanhao).length() > 0);
		return a;
	}

	@Test
	public void showsAnOrderCancelsItAndGoesBackToTheList() {
		Dandingxiangq a = open("6", "待确定", "自驾短租");
		assertEquals("360元", text(a, R.id.xiangqing_jiege));
		assertEquals("2040-01-10 10:00", text(a, R.id.xiangqing_qucheshijian));
		assertEquals("2040-01-12 10:00", text(a, R.id.xiangqing_haicheshijian));
		assertEquals("204001100006", text(a, R.id.mylist_dingdanhao));
		assertFalse(text(a, R.id.xiangqing_zuchegongs).isEmpty());
		assertEquals("待确定", text(a, R.id.xiangqing_dingdanzhuangtai));
		assertEquals("自驾短租", text(a, R.id.xiangqing_dingdanleixing));
		click(a, R.id.xqquxiaodingdan);
		awaitToast("取消成功！");
		assertFalse(a.findViewById(R.id.xqquxiaodingdan).isEnabled());
		click(a, R.id.dingdanxq_fanhui);
		next(a, dingdanguanli.class);
	}

	@Test
	public void aCancelledOrderShowsItsStatusAndCannotBeCancelledAgain() {
		Dandingxiangq a = open("6", "待确定", "自驾短租");
		click(a, R.id.xqquxiaodingdan);
		awaitToast("取消成功！");
		click(a, R.id.dingdanxq_fanhui);
		ListView l = dingdanguanliTest.loaded(Robolectric.buildActivity(dingdanguanli.class, next(a, dingdanguanli.class)).setup().get());
		assertEquals("204001100006 个人取消 自驾短租", dingdanguanliTest.row(l, 0));
		Dandingxiangq b = open("6", "个人取消", "自驾短租");
		int shown = ShadowToast.shownToastCount();
		click(b, R.id.xqquxiaodingdan);
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(shown, ShadowToast.shownToastCount());
		assertTrue(b.findViewById(R.id.xqquxiaodingdan).isEnabled());
	}
}
