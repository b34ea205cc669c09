package com.viewflow.xlistviewfresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private final int[] calls = new int[2];

	private static void touch(XListView list, int action, float y) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void pullingTheHeaderRefreshesAndTheFooterLoadsMore() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(a, null);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		// one header row before the rows, one footer row after them
		assertEquals(4, list.getCount());
		list.getAdapter().getView(3, null, list).performClick();
		assertEquals(0, calls[1]);
		list.setPullLoadEnable(true);
		list.getAdapter().getView(3, null, list).performClick();
		list.getAdapter().getView(3, null, list).performClick();
		assertEquals(1, calls[1]);
		list.stopLoadMore();
		list.getAdapter().getView(3, null, list).performClick();
		assertEquals(2, calls[1]);

		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 20);
		touch(list, MotionEvent.ACTION_UP, 20);
		assertEquals(0, calls[0]);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 600);
		touch(list, MotionEvent.ACTION_UP, 600);
		assertEquals(1, calls[0]);
	}
}
