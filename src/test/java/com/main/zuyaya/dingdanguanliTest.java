/*
 * Checks dingdanguanli's order list for a user seeded through loggedIn. loaded() waits until the
 * asynchronous reply sets an adapter. row() renders an adapter position into "number status type",
 * skipping the list's leading row. The tests cover opening an order, pull-to-refresh after the
 * order changes on the server, the status and type labels, and the log-in redirect for users with
 * no orders.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.zuyaya.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import util.ConnectWeb;

public class dingdanguanliTest extends dengluTestSupport {

	/** The order list once loaded. */
	static ListView loaded(dingdanguanli a) {
		ListView l = a.findViewById(R.id.mydingdanlist);
		// No adapter is set until the order reply has been handled, so waiting for one means
		// waiting for the data.
		waitFor(() -> l.getAdapter() != null);
		return l;
	}

	/** Number, status and type shown on row i (0 = first order). */
	static String row(ListView l, int i) {
		// Position 0 is not an order, so order i is rendered from position i + 1. Passing a null
		// convertView makes the adapter inflate a fresh row.
		View v = l.getAdapter().getView(i + 1, null, l);
		return text(v, R.id.mylist_hao) + " " + text(v, R.id.mylist_zhuangtai) + " " + text(v, R.id.mylist_leixing);
	}

	static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheUsersOrdersAndOpensOne() {
		loggedIn("userId", "1");
		dingdanguanli a = Robolectric.buildActivity(dingdanguanli.class).setup().get();
		ListView l = loaded(a);
		// Five orders plus two rows that are not orders.
		assertEquals(5 + 2, l.getAdapter().getCount());
		assertEquals("204001100006 待确定 自驾短租", row(l, 0));
		// Position 1 is the first order, 204001100006. Its extras carry id "6" along with the
		// status and type shown in that row.
		l.performItemClick(null, 1, 1);
		Intent i = next(a, Dandingxiangq.class);
		assertEquals("6", i.getStringExtra("id"));
		assertEquals("待确定", i.getStringExtra("type"));
		assertEquals("自驾短租", i.getStringExtra("leixing"));
	}

	@Test
	public void pullingDownReloadsTheList() throws Exception {
		loggedIn("userId", "1");
		dingdanguanli a = Robolectric.buildActivity(dingdanguanli.class).setup().get();
		ListView l = loaded(a);
		ListAdapter first = l.getAdapter();
		// Cancels order 6 directly through ConnectWeb, so only a real reload can show the new
		// status.
		new ConnectWeb().getmylistquxiaodingdanxq("6");
		long t = SystemClock.uptimeMillis();
		// A press at y=10 dragged to y=600 and released is a 590-pixel pull-down. The two-second
		// idle lets the refresh's delayed work run, and the wait then holds until a new adapter
		// object replaces the first one.
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(() -> l.getAdapter() != first);
		assertEquals("204001100006 个人取消 自驾短租", row(l, 0));
	}

	@Test
	public void typeAndStatusLabels() {
		loggedIn("userId", "1");
		ListView l = loaded(Robolectric.buildActivity(dingdanguanli.class).setup().get());
		// order 5 is long-term (type 1), which the list does not name, so it is not listed
		String[] rows = { "204001100006 待确定 自驾短租", "201407050004 个人取消 送机",
				"201407010003 已完成 接机", "201406100002 已确定 代驾短租", "201405010001 已完成 自驾短租" };
		// Rows must appear in this order, newest order number first, with no row for order 5.
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], row(l, i));
		}
	}

	@Test
	public void loggedOutOrOrderlessUsersGetOneLogInScreen() {
		dingdanguanli a = Robolectric.buildActivity(dingdanguanli.class).setup().get();
		// Waits for the loading dialog to close, which happens once the server has answered.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		next(a, denglu.class);
		// A null second intent proves exactly one log-in screen was opened.
		assertNull(shadowOf(a).getNextStartedActivity());
		// User 2 is logged in but has no orders, which leads to the same single log-in screen.
		loggedIn("userId", "2");
		dingdanguanli b = Robolectric.buildActivity(dingdanguanli.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		next(b, denglu.class);
		assertNull(shadowOf(b).getNextStartedActivity());
	}
}
