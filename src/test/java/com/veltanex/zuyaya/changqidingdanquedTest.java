package com.veltanex.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.example.zuyaya.R;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class changqidingdanquedTest {
	StandInServer server;
	changqidingdanqued a;

	@Before
	public void start() {
		server = StandInServer.startForTests();
		Intent it = new Intent().putExtra("objId", "103").putExtra("takeCityId", "52")
				.putExtra("takeDate", LocalDate.now().plusDays(3).toString()).putExtra("rentTime", 6)
				.putExtra("ssmfId", "4002").putExtra("countFee", 21600);
		a = Robolectric.buildActivity(changqidingdanqued.class, it).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	void fill(int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	String submit() throws Exception {
		ShadowToast.reset();
		a.findViewById(R.id.veltanex_lijiyuding).performClick();
		veltanexTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	void fillAll(String mobile, String email, String idNumber) {
		fill(R.id.veltanex_xingming, "王五");
		fill(R.id.veltanex_shouji, mobile);
		fill(R.id.veltanex_youxiang, email);
		fill(R.id.veltanex_zhenghao, idNumber);
		fill(R.id.veltanex_jiazhao, "110101199001011234");
	}

	@Test
	public void choosesSexAndDocumentThenOrders() throws Exception {
		a.findViewById(R.id.changqixingbie_cebian).performClick();
		a.findViewById(R.id.selritec_nv).performClick();
		assertEquals("女", ((TextView) a.findViewById(R.id.veltanex_xingbie)).getText().toString());
		a.findViewById(R.id.changqizhengjian_cebian).performClick();
		a.findViewById(R.id.selritec_fuzhao).performClick();
		assertEquals("护照", ((TextView) a.findViewById(R.id.veltanex_zhengjian)).getText().toString());
		fillAll("13712345678", "wangwu@example.com", "110101199001011234");
		fill(R.id.veltanex_fapiao, "某公司");
		assertEquals("订单成功！", submit());
		assertFalse(a.findViewById(R.id.veltanex_lijiyuding).isEnabled());
	}

	@Test
	public void tellsWhatIsMissingOrRefused() throws Exception {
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
		fillAll("12345", "wangwu@example.com", "110101199001011234");
		assertEquals("手机号无效", submit());
		fillAll("13712345678", "wangwu", "110101199001011234");
		assertEquals("邮箱无效", submit());
		fillAll("13712345678", "wangwu@example.com", "1234");
		assertEquals("身份证无效", submit());
		fillAll("13712345678", "wangwu@example.com", "110101199001011234");
		assertEquals("订单成功！", submit());
		a.findViewById(R.id.veltanex_lijiyuding).setEnabled(true);
		assertEquals("同一时间段已有订单存在", submit());
	}
}
