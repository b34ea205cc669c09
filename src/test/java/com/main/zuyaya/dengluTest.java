/*
 * Checks denglu's log-in screen against the server run by dengluTestSupport. A good log-in toasts,
 * stores the returned profile in the "mrsoft" preferences and opens gerenzhongxin. A remembered
 * log-in refills a fresh screen. Each missing field has its own toast, and a wrong password, an
 * offline device and a request that fails each show their own message.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.example.zuyaya.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class dengluTest extends dengluTestSupport {

	@Test
	public void logInStoresTheProfileAndOpensThePersonalCentre() {
		denglu a = Robolectric.buildActivity(denglu.class).setup().get();
		GradientDrawable g = (GradientDrawable) a.getWindow().getDecorView().getBackground();
		// The window background must be a GradientDrawable holding exactly these two colours, in
		// this order.
		assertArrayEquals(new int[] { 0xFFD9534F, 0xFFF0C419 }, g.getColors());
		type(a, R.id.uid, "13800138000");
		type(a, R.id.pwd, "123456");
		click(a, R.id.loginButton);
		// The log-in answer comes back asynchronously, so its toast is awaited. The validation
		// toasts below appear at once and are read directly.
		awaitToast("登录成功");
		next(a, gerenzhongxin.class);
		SharedPreferences p = a.getSharedPreferences("mrsoft", 0);
		// Each stored value is what the server returns for this account, so the log-in saves the
		// server's profile rather than the typed text.
		assertEquals("1", p.getString("userId", null));
		assertEquals("男", p.getString("sex", null));
		assertEquals("张三", p.getString("trueName", null));
		assertEquals("zhangsan", p.getString("userName", null));
		assertEquals("13800138000", p.getString("mobile", null));
		assertEquals("zhangsan@example.com", p.getString("email", null));
	}

	@Test
	public void rememberMePrefillsTheNextLogIn() {
		denglu a = Robolectric.buildActivity(denglu.class).setup().get();
		((CheckBox) a.findViewById(R.id.cbRemember)).setChecked(true);
		type(a, R.id.uid, "lisi");
		type(a, R.id.pwd, "654321");
		click(a, R.id.loginButton);
		awaitToast("登录成功");
		denglu b = Robolectric.buildActivity(denglu.class).setup().get();
		assertEquals("lisi", text(b, R.id.uid));
		assertEquals("654321", text(b, R.id.pwd));
		assertTrue(((CheckBox) b.findViewById(R.id.cbRemember)).isChecked());
	}

	@Test
	public void validationWrongPasswordAndNoNetwork() {
		denglu a = Robolectric.buildActivity(denglu.class).setup().get();
		// A name of only spaces counts as empty, so the check trims before testing.
		type(a, R.id.uid, "  ");
		click(a, R.id.loginButton);
		assertEquals("请您输入手机号！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.uid, "13800138000");
		click(a, R.id.loginButton);
		assertEquals("请您输入密码！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.pwd, "000000");
		click(a, R.id.loginButton);
		awaitToast("登录失败，请填写正确的用户名和密码");
		// A rejected password starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		// With no active network, building b opens wuwangluo straight away. A log-in attempt then
		// only toasts and does not close the screen.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		denglu b = Robolectric.buildActivity(denglu.class).setup().get();
		next(b, wuwangluo.class);
		type(b, R.id.uid, "13800138000");
		type(b, R.id.pwd, "123456");
		click(b, R.id.loginButton);
		assertEquals("当前网络不可用，请连接网络后在重试", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
	}

	@Test
	public void aFailedLogInSaysSo() {
		denglu a = Robolectric.buildActivity(denglu.class).setup().get();
		type(a, R.id.uid, "13800138000");
		type(a, R.id.pwd, "123456");
		// The server is stopped after typing but before the click. The device still reports a
		// network, so the failed request gives NO_NET rather than the offline message.
		s.stop();
		click(a, R.id.loginButton);
		awaitToast(NO_NET);
	}
}
