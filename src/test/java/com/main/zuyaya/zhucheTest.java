/*
 * Tests the zhuche registration form with dengluTestSupport's helpers. The screen is opened with a
 * number in its shouji extra. The full path goes from zhuche1 through the server's code to
 * zuyayaAcitivity. One test walks the required fields in the order the form checks them and then
 * tests reset. Others cover refusals for a used number, a wrong code and a failed request.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;

import android.content.Intent;

import com.example.zuyaya.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class zhucheTest extends dengluTestSupport {

	zhuche form(String mobile) {
		return Robolectric.buildActivity(zhuche.class, new Intent().putExtra("shouji", mobile)).setup().get();
	}

	/**
	 * Fills name, password, repeat, SMS code and email. The phone field is left as the extra set
	 * it.
	 */
	void fill(zhuche a, String name, String pwd, String pwd2, String code, String email) {
		type(a, R.id.u_nameEditText, name);
		type(a, R.id.pwdEditText1, pwd);
		type(a, R.id.pwdEditText2, pwd2);
		type(a, R.id.shoujiyazma, code);
		type(a, R.id.emailEditText, email);
	}

	@Test
	public void newNumberGetsACodeThenRegistersAndLandsInTheShell() {
		zhuche1 a = Robolectric.buildActivity(zhuche1.class).setup().get();
		// The surrounding spaces are trimmed: the form must receive "13700137000".
		type(a, R.id.shoujihao, " 13700137000 ");
		click(a, R.id.huoqusujiyzm);
		Intent i = next(a, zhuche.class);
		awaitToast("验证码已发送至手机！");
		zhuche b = Robolectric.buildActivity(zhuche.class, i).setup().get();
		assertEquals("13700137000", text(b, R.id.qqEditText));
		fill(b, "wangwu", "abc123", "abc123", s.smsCode("13700137000"), "wangwu@example.com");
		click(b, R.id.registerButton2);
		awaitToast("注册成功！");
		next(b, zuyayaAcitivity.class);
	}

	@Test
	public void eachEmptyFieldIsNamedInTurnAndResetClearsAll() {
		zhuche a = form("13700137000");
		// Each step fills one more field than the last, so each toast names the next empty field
		// in the form's order. Step 2's " " password counts as empty. In step 4, "abc123 " equals
		// "abc123" once trimmed, so the check moves on to the code.
		String[][] steps = { { "", "", "", "", "" }, { "wangwu", " ", "", "", "" }, { "wangwu", "abc123", "abc12", "", "" },
				{ "wangwu", "abc123", "abc123 ", "", "" }, { "wangwu", "abc123", "abc123", "123456", "" } };
		String[] toasts = { "用户名不能为空!", "密码不能为空!", "两次密码不一致!", "手机验证码不能为空!", "邮箱不能够为空!" };
		for (int k = 0; k < steps.length; k++) {
			fill(a, steps[k][0], steps[k][1], steps[k][2], steps[k][3], steps[k][4]);
			click(a, R.id.registerButton2);
			assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
		}
		// Only with everything else filled does the empty phone field get its own toast, so phone
		// is checked last.
		type(a, R.id.qqEditText, "");
		click(a, R.id.registerButton2);
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
		click(a, R.id.resetButton);
		for (int id : new int[] { R.id.u_nameEditText, R.id.qqEditText, R.id.pwdEditText1, R.id.pwdEditText2,
				R.id.emailEditText, R.id.shoujiyazma }) {
			assertEquals("", text(a, id));
		}
	}

	@Test
	public void usedNumberAndWrongCodeAreRefused() {
		zhuche a = form("13800138000");
		fill(a, "wangwu", "abc123", "abc123", "123456", "wangwu@example.com");
		click(a, R.id.registerButton2);
		awaitToast("对不起您的注册失败，该号码已经被使用！");
		zhuche b = form("13700137000");
		fill(b, "wangwu", "abc123", "abc123", "000000", "wangwu@example.com");
		click(b, R.id.registerButton2);
		awaitToast("对不起您的注册失败，验证码不对！");
		// A refused registration must not leave the form.
		assertNull(org.robolectric.Shadows.shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void aFailedRegistrationSaysSo() {
		zhuche a = form("13700137000");
		fill(a, "wangwu", "abc123", "abc123", "123456", "wangwu@example.com");
		s.stop();
		click(a, R.id.registerButton2);
		awaitToast(NO_NET);
	}
}
