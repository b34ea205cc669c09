/*
 * Tests the zhuche1 registration code screen with dengluTestSupport's helpers. It covers a
 * malformed number, a number already in use, an accepted number, a second request within the
 * waiting period and the terms box that gates the code button. It also checks that the terms open
 * from both this screen and wangjimima. Other tests cover the number ranges that must pass and the
 * toast when the request fails.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.example.zuyaya.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class zhuche1Test extends dengluTestSupport {

	@Test
	public void badUsedAndRepeatedNumbersAndTheTermsBox() {
		zhuche1 a = Robolectric.buildActivity(zhuche1.class).setup().get();
		type(a, R.id.shoujihao, "12345");
		click(a, R.id.huoqusujiyzm);
		// A malformed number gets a toast at once, before any reply; a second text is then
		// awaited.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		awaitToast("请您输入正确的手机号");
		// No screen may open for a number refused locally.
		assertNull(shadowOf(a).getNextStartedActivity());
		type(a, R.id.shoujihao, "13800138000");
		click(a, R.id.huoqusujiyzm);
		awaitToast("该手机号码已被使用");
		type(a, R.id.shoujihao, "13700137000");
		click(a, R.id.huoqusujiyzm);
		awaitToast("验证码已发送至手机！");
		// An immediate second request for the same number is refused with the wait-period toast.
		click(a, R.id.huoqusujiyzm);
		awaitToast("请在两分后再申请验证码");
		CheckBox box = a.findViewById(R.id.checkBox1);
		box.performClick();
		assertFalse(a.findViewById(R.id.huoqusujiyzm).isEnabled());
		box.performClick();
		assertTrue(a.findViewById(R.id.huoqusujiyzm).isEnabled());
		click(a, R.id.zhuche_fanhui);
		assertTrue(a.isFinishing());
	}

	@Test
	public void termsOpenFromBothCodeScreens() {
		zhuche1 a = Robolectric.buildActivity(zhuche1.class).setup().get();
		click(a, R.id.tiaokuai);
		Robolectric.buildActivity(tiaokuai.class, next(a, tiaokuai.class)).setup();
		wangjimima b = Robolectric.buildActivity(wangjimima.class).setup().get();
		click(b, R.id.wangjimima_tiaokuai);
		Robolectric.buildActivity(tiaokuai.class, next(b, tiaokuai.class)).setup();
	}

	@Test
	public void numbersOn14x17xAnd181To184GetThrough() {
		zhuche1 a = Robolectric.buildActivity(zhuche1.class).setup().get();
		String[] ok = { "14712345678", "17012345678", "18212345678" };
		for (String n : ok) {
			type(a, R.id.shoujihao, n);
			click(a, R.id.huoqusujiyzm);
			// Each accepted number opens zhuche with the number as its shouji extra.
			assertEquals(n, next(a, zhuche.class).getStringExtra("shouji"));
		}
		// One toast per accepted number shows that every request was answered.
		waitFor(() -> ShadowToast.shownToastCount() == ok.length);
	}

	@Test
	public void aFailedCodeRequestSaysSo() {
		zhuche1 a = Robolectric.buildActivity(zhuche1.class).setup().get();
		type(a, R.id.shoujihao, "13700137000");
		s.stop();
		click(a, R.id.huoqusujiyzm);
		awaitToast(NO_NET);
	}
}
