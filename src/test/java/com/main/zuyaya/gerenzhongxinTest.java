/*
 * Logs in through denglu and builds gerenzhongxin from the very intent the log-in started. It
 * checks that the profile saved at log-in is displayed, that each link opens its screen, and that
 * the back button finishes the screen.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;

import com.example.zuyaya.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class gerenzhongxinTest extends dengluTestSupport {

	@Test
	public void logInThenTheProfileShowsTheUserAndLinksOn() {
		denglu d = Robolectric.buildActivity(denglu.class).setup().get();
		type(d, R.id.uid, "zhangsan");
		type(d, R.id.pwd, "123456");
		click(d, R.id.loginButton);
		awaitToast("登录成功");
		// next() checks the started class and also returns its intent, so the profile screen
		// starts just as the log-in launched it.
		gerenzhongxin a = Robolectric.buildActivity(gerenzhongxin.class, next(d, gerenzhongxin.class)).setup().get();
		assertEquals("张三", text(a, R.id.nicheng));
		assertEquals("男", text(a, R.id.xingbie));
		assertEquals("13800138000", text(a, R.id.shoujihaoma));
		assertEquals("zhangsan", text(a, R.id.yonghuming));
		assertEquals("zhangsan@example.com", text(a, R.id.dianzhiyouxiang));
		click(a, R.id.xiugaimima);
		next(a, genrenjiemianxiugmima.class);
		click(a, R.id.xiugaiyonghuxx);
		next(a, gerenzhongxin1.class);
		click(a, R.id.wodedingdan);
		next(a, dingdanguanli.class);
		click(a, R.id.geren_fanhui);
		assertTrue(a.isFinishing());
	}
}
