/*
 * Drives the change-password screen: fill() types the user name, the old password and the new
 * password, then submits. The success case confirms the change on the server by logging in through
 * ConnectWeb with the new password. The failure case walks the empty-field checks in order before
 * the wrong-password and unknown-user answers.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;

import com.example.zuyaya.R;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import util.ConnectWeb;

public class genrenjiemianxiugmimaTest extends dengluTestSupport {
	genrenjiemianxiugmima a;

	@Before
	public void open() {
		a = Robolectric.buildActivity(genrenjiemianxiugmima.class).setup().get();
	}

	void fill(String name, String old, String pwd) {
		type(a, R.id.xiugaimima_xingming, name);
		type(a, R.id.xiugaimima_yuanmima, old);
		type(a, R.id.xiugaimima_xinmima, pwd);
		click(a, R.id.xiugaimima_lijiyuding);
	}

	@Test
	public void changesThePasswordAndOpensHome() throws JSONException {
		fill("zhangsan", "123456", "222222");
		awaitToast("修改成功！");
		next(a, MainActivity1.class);
		// A log-in with the new password yields message "1025", the value the server gives once
		// the change has taken.
		assertEquals("1025", new ConnectWeb().delu("zhangsan", "222222").getString("message"));
	}

	@Test
	public void emptyFieldsWrongOldPasswordAndUnknownUser() {
		// Blank checks run in field order: name, then old password, then new password. A single
		// space counts as blank, and these toasts appear without any server call.
		fill("", "", "");
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		fill("zhangsan", " ", "");
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		fill("zhangsan", "123456", "");
		assertEquals("新密码不能为空!", ShadowToast.getTextOfLatestToast());
		fill("zhangsan", "654321", "222222");
		awaitToast("修改失败！");
		fill("nobody", "123456", "222222");
		awaitToast("用户不存在！");
		click(a, R.id.xiugaimima_fanhui);
		// The back button finishes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFailedRequestSaysSo() {
		s.stop();
		fill("zhangsan", "123456", "222222");
		awaitToast(NO_NET);
	}
}
