/*
 * Tests zhuche2, which sets a new password from an SMS code, with dengluTestSupport's helpers. The
 * full path requests a code on wangjimima and moves on to zhuche2. It enters the code the server
 * sent, lands in zuyayaAcitivity, and then logs in with the new password. Other tests cover empty
 * fields, mismatched passwords, a wrong code and a failed request.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.zuyaya.R;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import util.ConnectWeb;

public class zhuche2Test extends dengluTestSupport {

	/**
	 * Enters code, password and repeat in that order, then presses confirm, so each call makes one
	 * attempt.
	 */
	void fill(zhuche2 a, String code, String pwd, String again) {
		type(a, R.id.zhaohuimima_yangzhengma, code);
		type(a, R.id.zhaohuimima_xinmima, pwd);
		type(a, R.id.zhaohuimima_chongfu, again);
		click(a, R.id.zhaohuimima_quedingmima);
	}

	@Test
	public void registeredNumberGetsACodeThenSetsANewPassword() throws JSONException {
		wangjimima a = Robolectric.buildActivity(wangjimima.class).setup().get();
		type(a, R.id.wangjimima_shoujihao, "13800138000");
		click(a, R.id.wangjimima_huoqusujiyzm);
		awaitToast("验证码已发送至手机！");
		// After a code is sent the request button stays disabled, so it cannot be pressed again at
		// once.
		assertFalse(a.findViewById(R.id.wangjimima_huoqusujiyzm).isEnabled());
		click(a, R.id.wangjimima_xiayibu);
		zhuche2 b = Robolectric.buildActivity(zhuche2.class, next(a, zhuche2.class)).setup().get();
		fill(b, s.smsCode("13800138000"), "111111", "111111");
		awaitToast("修改成功！");
		next(b, zuyayaAcitivity.class);
		// Logging in with the new password through ConnectWeb must return message "1025". This
		// shows the reset reached the server.
		assertEquals("1025", new ConnectWeb().delu("13800138000", "111111").getString("message"));
	}

	@Test
	public void emptyFieldsMismatchAndWrongCode() {
		zhuche2 a = Robolectric.buildActivity(zhuche2.class, new Intent().putExtra("shouji", "13800138000")).setup().get();
		// A code of one space counts as empty, so the screen trims before checking.
		fill(a, " ", "", "");
		assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
		fill(a, "123456", "", "");
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		fill(a, "123456", "111111", "111112");
		assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());
		fill(a, "000000", "111111", "111111");
		awaitToast("验证码不对，请重新输入！");
		// A wrong code must keep the screen open.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aFailedResetSaysSo() {
		zhuche2 a = Robolectric.buildActivity(zhuche2.class, new Intent().putExtra("shouji", "13800138000")).setup().get();
		s.stop();
		fill(a, "123456", "111111", "111111");
		awaitToast(NO_NET);
	}
}
