/*
 * Seeds a logged-in profile for user 2 and builds gerenzhongxin1, which fills its fields and the
 * sex spinner from the preferences. A save toasts, opens zuyayaAcitivity and updates the server,
 * and the server is then read back with a log-in. Blank fields are rejected one at a time in field
 * order, and a save with the server stopped shows NO_NET.
 */
package com.main.zuyaya;

import static org.junit.Assert.*;

import android.widget.Spinner;

import com.example.zuyaya.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import util.ConnectWeb;

public class gerenzhongxin1Test extends dengluTestSupport {
	gerenzhongxin1 a;

	@Before
	public void open() {
		loggedIn("userId", "2", "sex", "女", "trueName", "李四", "userName", "lisi", "mobile", "13900139000", "email",
				"lisi@example.com");
		a = Robolectric.buildActivity(gerenzhongxin1.class).setup().get();
	}

	@Test
	public void editsTheProfileAndLandsInTheShell() throws JSONException {
		assertEquals("李四", text(a, R.id.nicheng));
		assertEquals("lisi", text(a, R.id.yonghuming));
		assertEquals("13900139000", text(a, R.id.shoujihaoma));
		assertEquals("lisi@example.com", text(a, R.id.dianzhiyouxiang));
		assertEquals("女", ((Spinner) a.findViewById(R.id.xingbieduoxian)).getSelectedItem());
		type(a, R.id.nicheng, "李小四");
		type(a, R.id.dianzhiyouxiang, "lisi@example.org");
		click(a, R.id.genren_baocunxiugaiz);
		awaitToast("用户信息修改成功");
		next(a, zuyayaAcitivity.class);
		// Logging in again through ConnectWeb fetches the server's stored profile, which shows the
		// save reached the server rather than only the screen.
		JSONObject u = new ConnectWeb().delu("lisi", "654321");
		assertEquals("李小四", u.getString("trueName"));
		assertEquals("女", u.getString("sex"));
		assertEquals("lisi@example.org", u.getString("email"));
	}

	@Test
	public void eachEmptyFieldIsNamedInTurn() {
		int[] ids = { R.id.nicheng, R.id.yonghuming, R.id.shoujihaoma, R.id.dianzhiyouxiang };
		String[] toasts = { "昵称不能为空!", "用户名不能为空!", "手机号码不能为空!", "电子邮箱不能为空!" };
		// Each field is blanked and then refilled with "x" before the next one is tried, so every
		// toast can only name the field just blanked. This also confirms the checks run in field
		// order.
		for (int k = 0; k < ids.length; k++) {
			type(a, ids[k], " ");
			click(a, R.id.genren_baocunxiugaiz);
			assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
			type(a, ids[k], "x");
		}
	}

	@Test
	public void aFailedSaveSaysSo() {
		s.stop();
		// The seeded fields are all filled, so the click gets past validation and fails only on
		// the request.
		click(a, R.id.genren_baocunxiugaiz);
		awaitToast(NO_NET);
	}
}
