/*
 * Collects the customer's details for a booking whose trip parameters arrive as intent extras,
 * then submits the order. onCreate prefills name, phone and email from the "mrsoft" preferences
 * and copies the extras into fields. It also builds two right-side sliding menus, which write a
 * gender label and an ID-type label into their text views. onClick validates the form, turns those
 * labels into codes and calls submitOrder. The worker thread there stores the server reply in
 * goodsList and posts message 90, and orderHandler reads goodsList on the main thread, reports the
 * outcome and opens dingdanguanli.
 */
package com.alvilix.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.main.zuyaya.dingdanguanli;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class daijiadingdanqued extends Activity implements OnClickListener {

	private LayoutInflater inflater;
	private LayoutInflater inflater1;
	private View view;
	private View view1;
	private ImageView imageView;
	private ImageView imageView1;
	private LinearLayout layout;
	private LinearLayout layout1;
	private boolean flags = true;
	private String xingbie;
	String takeCityId, takeDate, insteadTakeTime, daijiaquchecity, backDate,
			insteadRepayTime, objId,companyId,isdfId;
	/**
	 * sumFee is sent as received, while the other three are reduced to 0/1 flags in onCreate
	 * before they are sent.
	 */
	int sumFee, ertongzuoyif, laonianf, bujilichengf;
	private String shouji;
	private String zhenghao;
	private String youxiang;
	private String zhengjian;
	private String xingming;
	private String xingbie1;
	private String fapiao;
	private String diqu;
	/**
	 * The worker thread writes this and orderHandler reads it, but only after message 90 arrives,
	 * so sending that message orders the two accesses.
	 */
	JSONObject goodsList = null;
	private ConnectWeb cw = null;
	private Button dj_yudingButton = null;
	private EditText djdingd_xingming = null;
	private TextView djdingd_xingbie = null;
	private EditText djdingd_shouji = null;
	private EditText djdingd_youxiang = null;
	private EditText djdingd_diqu = null;
	private EditText djdingd_fapiao = null;
	private Spinner spinner = null;
	private TextView djdingd_zhengjian;
	private EditText djdingd_zhenghao;
	private String sex1;
	private String userId;
	private String userName1;
	private String mobile1;
	private String email1;
	private String zhengjian1;
	private String trueName1;
	SharedPreferences sp;

	ProgressDialog myDialog = null;

	/**
	 * Runs on the main thread and receives only the message sent by submitOrder, so goodsList has
	 * already been written by the worker when this runs; it is null when the request failed.
	 */
	Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				// Only what 90 is handled; any other message is ignored.
				if (what == 90) {
					if (goodsList == null) {
						Toast.makeText(daijiadingdanqued.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						dj_yudingButton.setEnabled(true);
						return;
					}
					// A reply without a "status" key makes getString throw. The catch below only
					// prints the trace, so no toast appears and the button keeps its disabled
					// state.
					String dingdansuccess = goodsList.getString("status");
					if (dingdansuccess != null
							&& "success".equals(dingdansuccess)) {
						Toast.makeText(daijiadingdanqued.this,
								"您的订单提交成功", Toast.LENGTH_SHORT).show();
						// The button, disabled while the order was sent, stays disabled after a
						// successful submit, so the same order cannot be sent twice from this screen.
						dj_yudingButton.setEnabled(false);
					} else {
						// Any status other than "success" re-enables the button so the form can be
						// corrected and sent again, yet the order-management screen below is still
						// opened.
						Toast.makeText(daijiadingdanqued.this,
								"证件或者驾照格式有误", Toast.LENGTH_SHORT).show();
						dj_yudingButton.setEnabled(true);
					}
					// Reached for both success and failure statuses, but not when goodsList was
					// null, since that case returns early.
					Intent intent = new Intent(
							daijiadingdanqued.this,
							dingdanguanli.class);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	ImageView fanhui;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daijiadingdanqued1);
		// Each missing key yields its own name as the default, e.g. an absent "mobile" gives
		// "mobile". The checks below look for these sentinel values.
		SharedPreferences sp = getSharedPreferences("mrsoft", MODE_PRIVATE);
		sex1 = sp.getString("sex", "sex");
		userId = sp.getString("userId", "userId");
		userName1 = sp.getString("userName", "userName");
		mobile1 = sp.getString("mobile", "mobile");
		email1 = sp.getString("email", "email");
		// With no stored user id, the request later gets the literal text "null" in place of the
		// sentinel.
		if (userId.equals("userId")) {
			userId = "null";
		}
		dj_yudingButton = (Button) findViewById(R.id.dj_lijiyuding);
		fanhui = (ImageView) findViewById(R.id.daijingdangq_fanhui);
		fanhui.setOnClickListener(this);
		dj_yudingButton.setOnClickListener(this);

		djdingd_xingming = (EditText) findViewById(R.id.dj_xingming);
		djdingd_xingming.setText(userName1);
		djdingd_xingbie = (TextView) findViewById(R.id.dj_xingbie);
		djdingd_shouji = (EditText) findViewById(R.id.dj_shouji);
		djdingd_shouji.setText(mobile1);
		djdingd_youxiang = (EditText) findViewById(R.id.dj_youxiang);
		djdingd_youxiang.setText(email1);
		// Prefilled text equal to a sentinel is cleared, so an absent preference shows as an empty
		// field rather than as the key name.
		if (djdingd_shouji.getText().toString().equals("mobile")) {
			djdingd_shouji.setText("");
		}
		if (djdingd_xingming.getText().toString().equals("userName")) {
			djdingd_xingming.setText("");
		}
		if (djdingd_youxiang.getText().toString().equals("email")) {
			djdingd_youxiang.setText("");
		}
		djdingd_zhengjian = (TextView) findViewById(R.id.dj_zhengjian);

		djdingd_zhenghao = (EditText) findViewById(R.id.dj_zhenghao);

		djdingd_diqu = (EditText) findViewById(R.id.dj_shangchediz);

		djdingd_fapiao = (EditText) findViewById(R.id.dj_fapiao);

		Intent intent = getIntent();
		// getExtras is not checked, so this screen needs the starting intent to carry a bundle.
		// getInt yields 0 for a missing key.
		Bundle bundle = intent.getExtras();
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		insteadTakeTime = bundle.getString("insteadTakeTime");
		daijiaquchecity = bundle.getString("daijiaquchecity");
		backDate = bundle.getString("backDate");
		insteadRepayTime = bundle.getString("insteadRepayTime");
		objId = bundle.getString("objId");
		isdfId = bundle.getString("ssdfId");
		companyId = bundle.getString("companyId");
		sumFee = bundle.getInt("sumFee");
		ertongzuoyif = bundle.getInt("ertongzuoyif");
		bujilichengf = bundle.getInt("bujilichengf");
		laonianf = bundle.getInt("laonianf");
		// Each extra fee becomes a 0/1 flag: 0 stays 0 and any other amount becomes 1, e.g. a
		// laonianf of 35 is sent as 1.
		if ("null".equals(ertongzuoyif) || ertongzuoyif == 0) {
			ertongzuoyif = 0;
		} else {
			ertongzuoyif = 1;
		}
		if ("null".equals(laonianf) || laonianf == 0) {
			laonianf = 0;
		} else {
			laonianf = 1;
		}
		if ("null".equals(bujilichengf) || bujilichengf == 0) {
			bujilichengf = 0;
		} else {
			bujilichengf = 1;
		}

		// Gender picker. Tapping the row toggles this menu, and each choice closes it and writes
		// its label into djdingd_xingbie, which onClick reads later.
		final SlidingMenu menu = new SlidingMenu(this);
		RelativeLayout cebianxingbie = (RelativeLayout) findViewById(R.id.daijiaxingbie_cebian);
		cebianxingbie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(220);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.zijiadingdancebian);

		TextView selritec_nan = (TextView) menu.findViewById(R.id.selritec_nan);
		TextView selritec_nv = (TextView) menu.findViewById(R.id.selritec_nv);
		selritec_nan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
				djdingd_xingbie.setText("男");
			}
		});
		selritec_nv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
				djdingd_xingbie.setText("女");
			}
		});
		// ID-type picker, built the same way. Its five labels must match the strings onClick
		// compares when it sets the zhengjian code.
		final SlidingMenu menu1 = new SlidingMenu(this);
		RelativeLayout zhengjian_cebian = (RelativeLayout) findViewById(R.id.daijiazhengjian_cebian);
		zhengjian_cebian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu1.toggle();
			}
		});
		menu1.setMode(SlidingMenu.RIGHT);
		menu1.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu1.setShadowWidthRes(R.dimen.shadow_width);
		menu1.setShadowDrawable(R.drawable.shadow);
		menu1.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu1.setBehindWidth(220);
		menu1.setFadeDegree(0.35f);
		menu1.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu1.setMenu(R.layout.zijiadingdancebian_zhengjian);

		TextView shenfeizheng = (TextView) menu1
				.findViewById(R.id.selritec_shenfeizheng);
		TextView fuzhao = (TextView) menu1.findViewById(R.id.selritec_fuzhao);
		TextView huixiangzheng = (TextView) menu1
				.findViewById(R.id.selritec_huixiangzheng);
		TextView taibaozheng = (TextView) menu1
				.findViewById(R.id.selritec_taibaozheng);
		TextView qita = (TextView) menu1.findViewById(R.id.selritec_qita);
		shenfeizheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu1.toggle();
				djdingd_zhengjian.setText("二代身份证");
			}
		});
		fuzhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu1.toggle();
				djdingd_zhengjian.setText("护照");
			}
		});
		taibaozheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu1.toggle();
				djdingd_zhengjian.setText("台胞证");
			}
		});
		huixiangzheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu1.toggle();
				djdingd_zhengjian.setText("回乡证");
			}
		});
		qita.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu1.toggle();
				djdingd_zhengjian.setText("其他");
			}
		});

	}

	@Override
	public void onClick(View view) {
		if (view == fanhui) {
			finish();
		} else if (view == dj_yudingButton) {
			// Fields are copied into members because the worker thread in submitOrder reads them
			// after this returns.
			xingming = djdingd_xingming.getText().toString();
			xingbie1 = djdingd_xingbie.getText().toString();
			shouji = djdingd_shouji.getText().toString();
			zhenghao = djdingd_zhenghao.getText().toString();
			zhengjian1 = djdingd_zhengjian.getText().toString();
			youxiang = djdingd_youxiang.getText().toString();
			diqu = djdingd_diqu.getText().toString();
			fapiao = djdingd_fapiao.getText().toString();

			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";// 邮箱
			Pattern p1 = Pattern.compile(check);
			Matcher m1 = p1.matcher(youxiang);
			// Eleven-digit mobile numbers starting 13x, 145 to 149, 15x except 154, 170 to 178 or
			// 18x, e.g. "17712345678" passes and "15412345678" fails. The anchors make find() match
			// the whole string.
			String regExp = "^((13[0-9])|(14[5-9])|(15[^4,\\D])|(17[0-8])|(18[0-9]))\\d{8}$";// 手机号码
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(shouji);
			// Checks run in this order, and only the first failure shows a toast and stops the
			// submit. The invoice field and the ID-type label are not checked for being empty.
			if (xingming.trim().equals("")) {
				Toast.makeText(daijiadingdanqued.this, "姓名不能为空!",
						Toast.LENGTH_SHORT).show();
			} else if (xingbie1.trim().equals("")) {
				Toast.makeText(daijiadingdanqued.this, "性别不能为空!",
						Toast.LENGTH_SHORT).show();
			} else if (shouji.trim().equals("")) {
				Toast.makeText(daijiadingdanqued.this, "手机号不能为空!",
						Toast.LENGTH_SHORT).show();
			} else if (zhenghao.trim().equals("")) {
				Toast.makeText(daijiadingdanqued.this, "证号不能为空!",
						Toast.LENGTH_SHORT).show();
			} else if (youxiang.trim().equals("")) {
				Toast.makeText(daijiadingdanqued.this, "邮箱不能为空!",
						Toast.LENGTH_SHORT).show();
			} else if (diqu.trim().equals("")) {
				Toast.makeText(daijiadingdanqued.this, "上车地区不能为空!",
						Toast.LENGTH_SHORT).show();
			} else if (!m.find()) {
				Toast.makeText(daijiadingdanqued.this, "手机号码格式错误!",
						Toast.LENGTH_SHORT).show();
			} else if (!m1.find()) {
				Toast.makeText(daijiadingdanqued.this, "邮箱格式错误!",
						Toast.LENGTH_SHORT).show();
			} else {
				// The 男 label maps to "0"; any other non-empty label maps to "1".
				if (xingbie1.trim().equals("男")) {
					xingbie = "0";
				} else {
					xingbie = "1";
				}
				// Codes 0 to 4 follow the labels the ID-type menu writes. A label matching none of
				// the five leaves zhengjian at its earlier value, which is null before any match.
				if (zhengjian1.trim().equals("二代身份证")) {
					zhengjian = "0";
				} else if (zhengjian1.trim().equals("护照")) {
					zhengjian = "1";
				} else if (zhengjian1.trim().equals("台胞证")) {
					zhengjian = "2";
				} else if (zhengjian1.trim().equals("回乡证")) {
					zhengjian = "3";
				} else if (zhengjian1.trim().equals("其他")) {
					zhengjian = "4";
				}
				// Reached only when every check above has passed.
				submitOrder();
			}

		}
	}

	/**
	 * The network call stays off the main thread. A message with what 90 is always sent, even
	 * after a JSONException, which leaves goodsList null. The button stays disabled until the
	 * handler has read the reply, so one tap sends one order.
	 */
	private void submitOrder() {
		dj_yudingButton.setEnabled(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A new ConnectWeb is created for each request.
				cw = new ConnectWeb();
				// Cleared first so that a failed request cannot leave the previous reply behind
				// for the handler to read.
				goodsList = null;
				try {
					goodsList = cw.daijiadingdq(xingming, xingbie, shouji,
							youxiang, diqu, takeCityId, takeDate,
							insteadTakeTime, backDate, insteadRepayTime, objId,
							sumFee, laonianf, bujilichengf, ertongzuoyif,
							fapiao, zhenghao, zhengjian,isdfId,userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					orderHandler.sendEmptyMessage(90);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Paired with onPause so the analytics library can track each visit to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
