package com.main.zuyaya;

import static com.main.zuyaya.dengluTestSupport.*;
import static org.junit.Assert.*;

import com.example.zuyaya.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class wangjimimaTest {
	StandInServer s;

	@Before
	public void start() {
		s = StandInServer.startForTests();
	}

	@After
	public void stop() {
		s.stop();
	}

	@Test
	public void unknownAndBadNumbersAndTheTermsBox() {
		wangjimima a = Robolectric.buildActivity(wangjimima.class).setup().get();
		type(a, R.id.wangjimima_shoujihao, "13700137000");
		click(a, R.id.wangjimima_huoqusujiyzm);
		awaitToast("该手机号码未被使用,请您先注册");
		type(a, R.id.wangjimima_shoujihao, "12345");
		click(a, R.id.wangjimima_huoqusujiyzm);
		awaitToast("请您输入正确的手机号");
		assertTrue(a.findViewById(R.id.wangjimima_huoqusujiyzm).isEnabled());
		click(a, R.id.wangjimima_checkBox1);
		assertFalse(a.findViewById(R.id.wangjimima_xiayibu).isEnabled());
		click(a, R.id.wangjimima_checkBox1);
		assertTrue(a.findViewById(R.id.wangjimima_xiayibu).isEnabled());
		click(a, R.id.wangjimima_fanhuianniu);
		assertTrue(a.isFinishing());
	}
}
