/*
 * Robolectric tests of the order form: a full submission, each validation message in order, and
 * one request per tap with a retry after failure. Every test starts from the same trip extras with
 * a total of 1000. fill() enters valid values through the views as a user would, and the quote
 * test reuses it.
 */
package com.alvilix.zuyaya;

import static com.veltanex.zuyaya.veltanexTest.text;
import static com.veltanex.zuyaya.veltanexTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;
import com.veltanex.zuyaya.veltanexTest;
import com.main.zuyaya.dingdanguanli;

@RunWith(RobolectricTestRunner.class)
public class daijiadingdanquedTest {
	@Rule
	public TestRule server = veltanexTest.server();
	daijiadingdanqued a;

	@Before
	public void start() {
		Intent it = daijiasousuoTest.trip().putExtra("objId", "102").putExtra("ssdfId", "2001").putExtra("sumFee", 1000);
		a = Robolectric.buildActivity(daijiadingdanqued.class, it).setup().get();
	}

	/**
	 * Writes text straight into the view, without typing events.
	 */
	static void set(daijiadingdanqued q, int id, String s) {
		((TextView) q.findViewById(id)).setText(s);
	}

	/** Fills the form as a user would, choosing 男 from the sex menu. */
	static void fill(daijiadingdanqued q, String mobile, String email, String idNumber) {
		set(q, R.id.dj_xingming, "王五");
		q.findViewById(R.id.daijiaxingbie_cebian).performClick();
		q.findViewById(R.id.selritec_nan).performClick();
		set(q, R.id.dj_shouji, mobile);
		set(q, R.id.dj_zhenghao, idNumber);
		set(q, R.id.dj_youxiang, email);
		set(q, R.id.dj_shangchediz, "东城区东长安街1号");
	}

	String submit() throws Exception {
		// The toast is reset first; otherwise the previous submission's toast would be read as
		// this one's answer.
		ShadowToast.reset();
		a.findViewById(R.id.dj_lijiyuding).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void submitsTheOrderThenShowsTheOrderList() throws Exception {
		fill(a, "13712345678", "wangwu@example.com", "E12345678");
		a.findViewById(R.id.daijiazhengjian_cebian).performClick();
		a.findViewById(R.id.selritec_fuzhao).performClick();
		// Picking the menu item writes its label into the document-type field.
		assertEquals("护照", text(a, R.id.dj_zhengjian));
		set(a, R.id.dj_fapiao, "某公司");
		assertEquals("您的订单提交成功", submit());
		// After a successful order the button stays disabled, so the same order cannot be sent
		// twice.
		assertFalse(a.findViewById(R.id.dj_lijiyuding).isEnabled());
		assertEquals(dingdanguanli.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tellsWhatIsMissingOrWrong() throws Exception {
		// Empty checks run first, in field order: name, sex, mobile, document number, email,
		// pick-up address. Format checks come only once all of these are filled.
		assertEquals("姓名不能为空!", submit());
		set(a, R.id.dj_xingming, "王五");
		assertEquals("性别不能为空!", submit());
		a.findViewById(R.id.daijiaxingbie_cebian).performClick();
		a.findViewById(R.id.selritec_nv).performClick();
		assertEquals("手机号不能为空!", submit());
		set(a, R.id.dj_shouji, "15412345678");
		assertEquals("证号不能为空!", submit());
		set(a, R.id.dj_zhenghao, "1234");
		assertEquals("邮箱不能为空!", submit());
		set(a, R.id.dj_youxiang, "wangwu@example");
		assertEquals("上车地区不能为空!", submit());
		set(a, R.id.dj_shangchediz, "东城区东长安街1号");
		// The first mobile number fails the format check, which runs only now that every field is
		// filled; the number set next passes.
		assertEquals("手机号码格式错误!", submit());
		set(a, R.id.dj_shouji, "13712345678");
		// An email with no dot after the @ fails.
		assertEquals("邮箱格式错误!", submit());
		set(a, R.id.dj_youxiang, "wangwu@example.com");
		// The short document number only gets a warning, and the order list is still started
		// afterwards.
		assertEquals("证件或者驾照格式有误", submit());
		assertEquals(dingdanguanli.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneTapSendsOneOrderAndAFailedOneCanBeSentAgain() throws Exception {
		fill(a, "17712345678", "wangwu@example.com", "110101199001011234");
		String url = System.getProperty("zuyaya.server");
		System.setProperty("zuyaya.server", "http://127.0.0.1:1");
		View b = a.findViewById(R.id.dj_lijiyuding);
		ShadowToast.reset();
		b.performClick();
		// The button turns off as soon as it is tapped, before the request ends, so a second tap
		// sends nothing.
		assertFalse(b.isEnabled());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		// After the failure toast the button is back on, and once the server is restored the same
		// form goes through.
		assertTrue(b.isEnabled());
		System.setProperty("zuyaya.server", url);
		assertEquals("您的订单提交成功", submit());
	}
}
