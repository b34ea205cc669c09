/*
 * Exercises the changqidingdanqued activity, given a six-month search for ssmfId 4002 with a
 * countFee of 21600. Each test fills TextViews directly, clicks the submit view and reads the
 * toast it raises. The tests cover the sex and document pickers, the order of the field checks, a
 * refused repeat order and a network failure.
 */
package com.veltanex.zuyaya;

import static com.veltanex.zuyaya.veltanexTest.text;
import static com.veltanex.zuyaya.veltanexTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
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

import util.ConnectWeb;

@RunWith(RobolectricTestRunner.class)
public class changqidingdanquedTest {
	@Rule
	public TestRule server = veltanexTest.server();
	/**
	 * open() replaces this, so after a second open() the helpers act on the new activity.
	 */
	changqidingdanqued a;

	@Before
	public void open() {
		Intent it = changqisousuoTest.search("52", 6).putExtra("objId", "103").putExtra("ssmfId", "4002")
				.putExtra("countFee", 21600);
		a = Robolectric.buildActivity(changqidingdanqued.class, it).setup().get();
	}

	void fill(int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Name and driving licence always get the same values; only mobile, email and ID number vary.
	 */
	void fill(String mobile, String email, String idNumber) {
		fill(R.id.veltanex_xingming, "王五");
		fill(R.id.veltanex_shouji, mobile);
		fill(R.id.veltanex_youxiang, email);
		fill(R.id.veltanex_zhenghao, idNumber);
		fill(R.id.veltanex_jiazhao, "110101199001011234");
	}

	String submit() throws Exception {
		// Clears the last toast so that waitFor sees only the one this click raises. A click that
		// raises no toast fails after five seconds.
		ShadowToast.reset();
		a.findViewById(R.id.veltanex_lijiyuding).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void choosesSexAndDocumentThenOrders() throws Exception {
		a.findViewById(R.id.changqixingbie_cebian).performClick();
		a.findViewById(R.id.selritec_nv).performClick();
		assertEquals("女", text(a, R.id.veltanex_xingbie));
		a.findViewById(R.id.changqizhengjian_cebian).performClick();
		a.findViewById(R.id.selritec_fuzhao).performClick();
		assertEquals("护照", text(a, R.id.veltanex_zhengjian));
		fill("13712345678", "wangwu@example.com", "110101199001011234");
		fill(R.id.veltanex_fapiao, "某公司");
		assertEquals("订单成功！", submit());
		assertFalse(a.findViewById(R.id.veltanex_lijiyuding).isEnabled());
		// stored at the total the quote showed for these 6 months (changqidingdanTest)
		assertEquals("21600", new ConnectWeb().getmylistdingdanxq("7").getString("fee"));
	}

	@Test
	public void tellsWhatIsMissingOrRefused() throws Exception {
		// A name made only of a space counts as empty. Each submit reports just the first failing
		// check, so fields are filled one at a time in the order the checks run: empty fields
		// first, then the mobile, email and ID formats.
		fill(R.id.veltanex_xingming, " ");
		assertEquals("姓名不能为空!", submit());
		fill(R.id.veltanex_xingming, "王五");
		assertEquals("手机号不能为空!", submit());
		fill(R.id.veltanex_shouji, "13712345678");
		assertEquals("邮箱不能为空!", submit());
		fill(R.id.veltanex_youxiang, "wangwu@example.com");
		assertEquals("证号不能为空!", submit());
		fill(R.id.veltanex_zhenghao, "110101199001011234");
		assertEquals("驾照不能为空!", submit());
		fill("12345", "wangwu@example.com", "110101199001011234");
		assertEquals("手机号无效", submit());
		fill("13712345678", "wangwu", "110101199001011234");
		assertEquals("邮箱无效", submit());
		fill("13712345678", "wangwu@example.com", "1234");
		assertEquals("身份证无效", submit());
		fill("13712345678", "wangwu@example.com", "110101199001011234");
		assertEquals("订单成功！", submit());
		// A fresh activity with the same intent asks for the same car and dates again, and the
		// server refuses it.
		open();
		fill("13712345678", "wangwu@example.com", "110101199001011234");
		assertEquals("同一时间段已有订单存在", submit());
	}

	@Test
	public void tellsWhenTheOrderCannotBeSent() throws Exception {
		// Invalid input is reported while the server is up. After the stop, valid input gets the
		// network-failure message instead.
		fill("12345", "wangwu@example.com", "110101199001011234");
		assertEquals("手机号无效", submit());
		veltanexTest.running.stop();
		fill("13712345678", "wangwu@example.com", "110101199001011234");
		assertEquals("网络连接失败，请稍后重试", submit());
	}
}
