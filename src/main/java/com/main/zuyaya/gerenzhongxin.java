/*
 * Shows a read-only profile screen filled from the "mrsoft" shared preferences and sends taps on
 * it to other screens. onCreate reads five saved strings once and puts each into its TextView. It
 * also registers this activity as the click listener on four views. onClick then matches the
 * tapped view by reference to close the screen or open the password, profile-edit or order
 * screens. onResume and onPause report the screen to the analytics library.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import util.ConnectWeb;

public class gerenzhongxin extends Activity implements View.OnClickListener {
	private Spinner spinner = null;
	private ConnectWeb cw = null;
	private ConnectWeb cw1 = null;
	private RelativeLayout xiugaimima;
	private RelativeLayout xiugaiyonghuxx;
	private RelativeLayout choujiang;
	private TextView nicheng;
	private TextView xingbie;
	private TextView shoujihaoma;
	private TextView yonghuming;
	private TextView dianzhiyouxiang;
	ImageView geren_fanhui;
	SharedPreferences sp;
	String userName1;// 用户名
	String trueName1;// 用户简称
	String mobile1;
	String email1;
	String sex1;
	private TextView baocunxiugai;
	private JSONObject goodsList;
	private String selected;
	Intent intent;
	private TextView xiugaimami;
	private Button wodedingdan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gerenzhongxin3);
		// A key that was never saved falls back to its own name as the default, so with no stored
		// email the email field shows the literal text email.
		SharedPreferences sp = getSharedPreferences("mrsoft", MODE_PRIVATE);
		sex1 = sp.getString("sex", "sex");
		trueName1 = sp.getString("trueName", "trueName");
		userName1 = sp.getString("userName", "userName");
		mobile1 = sp.getString("mobile", "mobile");
		email1 = sp.getString("email", "email");
		nicheng = (TextView) findViewById(R.id.nicheng);// 昵称
		nicheng.setText(trueName1);
		xiugaimima = (RelativeLayout) findViewById(R.id.xiugaimima);
		xiugaimima.setOnClickListener(this);
		xiugaiyonghuxx = (RelativeLayout) findViewById(R.id.xiugaiyonghuxx);
		xiugaiyonghuxx.setOnClickListener(this);
		// 性别
		xingbie = (TextView) findViewById(R.id.xingbie);
		xingbie.setText(sex1);
		shoujihaoma = (TextView) findViewById(R.id.shoujihaoma);// 手机号码
		shoujihaoma.setText(mobile1);
		yonghuming = (TextView) findViewById(R.id.yonghuming);// 用户名
		yonghuming.setText(userName1);
		dianzhiyouxiang = (TextView) findViewById(R.id.dianzhiyouxiang);// 电子邮箱
		dianzhiyouxiang.setText(email1);

		geren_fanhui = (ImageView) findViewById(R.id.geren_fanhui);
		wodedingdan = (Button) findViewById(R.id.wodedingdan);
		wodedingdan.setOnClickListener(this);
		geren_fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity, so only the four views registered in onCreate reach a
		// branch; any other view falls through and does nothing.
		if (v == geren_fanhui) {
			finish();

		} else if (v == xiugaimima) {
			// A new explicit Intent is built on each tap and kept in the shared intent field; the
			// previous one is simply replaced.
			intent = new Intent();
			intent.setClass(gerenzhongxin.this, genrenjiemianxiugmima.class);
			startActivity(intent);
		} else if (v == xiugaiyonghuxx) {
			intent = new Intent();
			intent.setClass(gerenzhongxin.this, gerenzhongxin1.class);
			startActivity(intent);
		} else if (v == wodedingdan) {
			intent = new Intent();
			intent.setClass(gerenzhongxin.this, dingdanguanli.class);
			startActivity(intent);

		}
	}

	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can measure time spent on this
		// screen; dropping either half leaves its session unbalanced.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
