/*
 * Tests the wangjimima code-request screen with the helpers inherited from dengluTestSupport,
 * typing into fields and awaiting toasts. It checks the replies for an unregistered number and a
 * malformed number. It checks how the terms box enables the next step, and that the back button
 * finishes the screen. A second test checks that a failed request reports the network error rather
 * than repeating an earlier reply.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;

import com.example.zuyaya.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class wangjimimaTest extends dengluTestSupport {

	@Test
	public void unknownAndBadNumbersAndTheTermsBox() {
		wangjimima a = Robolectric.buildActivity(wangjimima.class).setup().get();
		type(a, R.id.wangjimima_shoujihao, "13700137000");
		click(a, R.id.wangjimima_huoqusujiyzm);
		awaitToast("该手机号码未被使用,请您先注册");
		type(a, R.id.wangjimima_shoujihao, "12345");
		click(a, R.id.wangjimima_huoqusujiyzm);
		awaitToast("请您输入正确的手机号");
		// A refused number leaves the code button usable for another try.
		assertTrue(a.findViewById(R.id.wangjimima_huoqusujiyzm).isEnabled());
		click(a, R.id.wangjimima_checkBox1);
		assertFalse(a.findViewById(R.id.wangjimima_xiayibu).isEnabled());
		click(a, R.id.wangjimima_checkBox1);
		assertTrue(a.findViewById(R.id.wangjimima_xiayibu).isEnabled());
		click(a, R.id.wangjimima_fanhuianniu);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFailedRequestSaysSoNotTheLastReply() {
		wangjimima a = Robolectric.buildActivity(wangjimima.class).setup().get();
		type(a, R.id.wangjimima_shoujihao, "13700137000");
		click(a, R.id.wangjimima_huoqusujiyzm);
		awaitToast("该手机号码未被使用,请您先注册");
		s.stop();
		click(a, R.id.wangjimima_huoqusujiyzm);
		// The toast must be the network-failure text, not the unregistered-number reply the first
		// click produced.
		awaitToast(NO_NET);
	}
}
