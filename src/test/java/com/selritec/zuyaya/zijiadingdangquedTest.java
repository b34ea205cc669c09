/*
 * Drives the self-drive order confirmation screen. Each test starts it with the extras from
 * order(), types into the form through fill, and presses the booking button, then reads the latest
 * toast. The tests cover the side menus that set gender and document type, the order in which
 * empty and malformed fields are refused, and the refusals that come back from the server. They
 * also check that a failed submit leaves the button enabled and starts nothing. The last test
 * stops the shared server, so nothing may run after that point that needs it.
 */
package com.selritec.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;
import com.main.zuyaya.dingdanguanli;

import util.ConnectWeb;

@RunWith(RobolectricTestRunner.class)
public class zijiadingdangquedTest extends zijiaTestBase {

	/** The logged-in user as the login screen stores it. */
	static void user(String id, String name, String mobile, String email) {
		// commit() writes synchronously, so the values are already in the preferences when an
		// activity started afterwards reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("mrsoft", Context.MODE_PRIVATE).edit()
				.putString("userId", id).putString("userName", name).putString("mobile", mobile)
				.putString("email", email).commit();
	}

	/** Types into the form's fields; a null leaves that field as it is. */
	static void fill(Activity a, String name, String mobile, String email, String number, String licence) {
		// ids and v are parallel arrays: index 0 is name, 1 mobile, 2 email, 3 number, 4 licence,
		// so the parameter order must match ids.
		int[] ids = { R.id.zj_xingming, R.id.zj_shouji, R.id.zj_youxiang, R.id.zj_zhenghao, R.id.zj_jiazhao };
		String[] v = { name, mobile, email, number, licence };
		// Skipping nulls lets a test change one field and keep the rest, e.g. fill(a, null,
		// "13700137000", null, null, null) rewrites only the mobile.
		for (int i = 0; i < ids.length; i++)
			if (v[i] != null)
				((EditText) a.findViewById(ids[i])).setText(v[i]);
	}

	/** The extras the quote page's confirm button puts once another take shop is picked, no service chosen. */
	static Bundle order() {
		// Starts from the search extras so the dates and cities match. The take shop 12 differs
		// from the return shop 11, and every fee key is set to 0.
		Bundle b = search();
		for (String[] kv : new String[][] { { "ssdfId", "1003" }, { "takeShopId", "12" }, { "repayShopId", "11" },
				{ "objId", "103" } })
			b.putString(kv[0], kv[1]);
		for (String k : FEES)
			b.putInt(k, 0);
		return b;
	}

	/**
	 * If this click shows no toast, the text returned is the one left by an earlier toast. Checks
	 * on asynchronous server replies therefore poll with until instead of using this value.
	 */
	static String submit(Activity a) {
		a.findViewById(R.id.zj_lijiyuding).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void sideMenusFillTheFormAndSubmitOpensTheOrderList() throws Exception {
		zijiadingdangqued a = start(zijiadingdangqued.class, order());
		// Opening the gender menu must show its choices, and picking one must hide them again and
		// write the choice into zj_xingbie.
		a.findViewById(R.id.zijiaxingbie_cebian).performClick();
		assertTrue(a.findViewById(R.id.selritec_nv).isShown());
		a.findViewById(R.id.selritec_nv).performClick();
		assertFalse(a.findViewById(R.id.selritec_nv).isShown());
		assertEquals("女", ((TextView) a.findViewById(R.id.zj_xingbie)).getText().toString());
		a.findViewById(R.id.zijiazhengjian_cebian).performClick();
		a.findViewById(R.id.selritec_fuzhao).performClick();
		assertEquals("护照", ((TextView) a.findViewById(R.id.zj_zhengjian)).getText().toString());
		fill(a, "李四", "13900139000", "lisi@example.com", "E12345678", "110101199003071234");
		// This is clicked directly rather than through submit because the success toast comes
		// later from the server reply.
		a.findViewById(R.id.zj_lijiyuding).performClick();
		until(() -> "您的订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once the order succeeds, the button stays disabled and the next started activity is the
		// order list.
		assertFalse(a.findViewById(R.id.zj_lijiyuding).isEnabled());
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(dingdanguanli.class.getName(), it.getComponent().getClassName());
		// stored at the total the quote showed for this car and these days (zijiadingdangTest)
		assertEquals("360", new ConnectWeb().getmylistdingdanxq("7").getString("fee"));
	}

	@Test
	public void validationAndServerMessages() {
		zijiadingdangqued a = start(zijiadingdangqued.class, order());
		// Each submit reports only the first check that fails. Filling one field at a time shows
		// that emptiness is checked in the order name, mobile, email, number, licence, then mobile
		// format, then email format.
		assertEquals("姓名不能为空!", submit(a));
		fill(a, "王五", null, null, null, null);
		assertEquals("手机号不能为空!", submit(a));
		fill(a, null, "12345678901", null, null, null);
		assertEquals("邮箱不能为空!", submit(a));
		fill(a, null, null, "wangwu", null, null);
		assertEquals("证号不能为空!", submit(a));
		fill(a, null, null, null, "110101199003071234", null);
		assertEquals("驾照不能为空!", submit(a));
		// "abc" passes the local licence check because only emptiness is tested here; the next
		// message is about the mobile format.
		fill(a, null, null, null, null, "abc");
		assertEquals("手机号码格式错误!", submit(a));
		fill(a, null, "13700137000", null, null, null);
		assertEquals("邮箱格式错误!", submit(a));
		fill(a, null, null, "wangwu@example.com", null, null);
		// With every local check passing, the request goes out and the server's format refusal
		// arrives asynchronously.
		submit(a);
		until(() -> "证件或者驾照格式有误".equals(ShadowToast.getTextOfLatestToast()));
		// A server refusal re-enables the button so the form can be sent again.
		assertTrue(a.findViewById(R.id.zj_lijiyuding).isEnabled());
		fill(a, null, null, null, null, "110101199003071234");
		submit(a);
		until(() -> "您的订单提交成功".equals(ShadowToast.getTextOfLatestToast()));

		// The same person and the same times submitted again are refused by the server as a
		// duplicate, and this time the button stays disabled.
		zijiadingdangqued again = start(zijiadingdangqued.class, order());
		fill(again, "王五", "13700137000", "wangwu@example.com", "110101199003071234", "110101199003071234");
		submit(again);
		until(() -> "当前时间段订单已经存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.findViewById(R.id.zj_lijiyuding).isEnabled());
	}

	@Test
	public void newerMobilePrefixesPassAndAFailedSubmitSaysSo() {
		zijiadingdangqued a = start(zijiadingdangqued.class, order());
		fill(a, "王五", null, "wangwu", "110101199003071234", "110101199003071234");
		// Each prefix passes the mobile format check, which shows because the failure moves on to
		// the email format.
		for (String mobile : new String[] { "14512345678", "17712345678", "18112345678" }) {
			fill(a, null, mobile, null, null, null);
			assertEquals(mobile, "邮箱格式错误!", submit(a));
		}
		// With the server stopped, the submit fails at the connection: a network toast appears, no
		// activity starts and the button is enabled again.
		server.stop();
		fill(a, null, null, "wangwu@example.com", null, null);
		submit(a);
		until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.findViewById(R.id.zj_lijiyuding).isEnabled());
	}
}
