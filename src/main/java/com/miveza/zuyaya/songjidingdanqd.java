/*
 * Collects the passenger's name, gender, phone and email for an airport drop-off order and submits
 * them with trip details passed in by the launching screen. The contact fields start out filled
 * from the saved profile. onCreate loads the profile and the intent extras into fields. The
 * reserve button's click checks the three text inputs and calls submitOrder, which runs the
 * network call on a worker thread and stores the reply in goodsList. The worker then posts message
 * 0x5a, and resultHandler reads goodsList on the UI thread, so goodsList is the hand-off between
 * the two threads.
 */
package com.miveza.zuyaya;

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
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class songjidingdanqd extends Activity implements OnClickListener {
	private boolean flags = true;
	JSONObject goodsList = null;

	private ConnectWeb cw = null;
	Button dj_yudingButton = null;
	EditText djdingd_xingming = null;
	TextView djdingd_xingbie = null;
	EditText djdingd_shouji = null;
	EditText djdingd_youxiang = null;
	EditText djdingd_diqu = null;
	EditText djdingd_fapiao = null;

	String xingming;
	String xingbie;
	String shouji;
	String youxiang;
	String diqu;
	String trueName1;
	String userName1;
	String mobile1;
	String email1;
	ImageView fanhui;
	private Spinner spinner = null;
	ProgressDialog myDialog = null;
	private LayoutInflater inflater, inflater1;
	private View view;
	private LinearLayout layout;

	private View view1;
	private LinearLayout layout1;
	private ImageView imageView, imageView1;
	String selected;
	String takeCityId;
	String takeDate;
	String selfTakeTime;
	String leave;
	String terminal;
	String objId;
	String asfId;
	String sex1;
	String flightNumber;
	String address;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views; it acts only on what 0x5a, the code the worker posts after
	 * each submission.
	 */
	Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x5a) {
				if (goodsList == null) {
					Toast.makeText(songjidingdanqd.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// The message key is checked first: 1012 or 1013 shows a field error and
					// returns, so result is never read in that case. Any other message value falls
					// through to the result check.
					boolean isMessageExist = goodsList.has("message");
					if (isMessageExist == true) { // 判断返回json中是是否有message
						String message = goodsList.getString("message");
						if (message != null && message.equals("1012"))  {
						Toast.makeText(songjidingdanqd.this, "手机号无效", Toast.LENGTH_SHORT).show();
						return;}
						else if (message != null && message.equals("1013")) {
							Toast.makeText(songjidingdanqd.this, "邮箱无效", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					boolean isResultExist = goodsList.has("result"); // 判断json中是否有result
																		// 同时判断result的值
					if (isResultExist == true) {
						String result = goodsList.getString("result");
						if (result != null && result.equals("2000")) {
							Toast.makeText(songjidingdanqd.this, "订单成功！", Toast.LENGTH_SHORT).show();
							dj_yudingButton.setEnabled(false);
						}if (result != null && result.equals("2003")) {
							Toast.makeText(songjidingdanqd.this, "同一时间段已有订单存在", Toast.LENGTH_SHORT).show();
							dj_yudingButton.setEnabled(false);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.songjidingdanqued1);
		// Each default equals its key name, so a missing entry comes back as the literal key; the
		// checks below compare against these same strings to blank the field. For example, no
		// saved mobile gives mobile1 = "mobile" and an empty phone box.
		SharedPreferences sp = getSharedPreferences("mrsoft", MODE_PRIVATE);
		sex1 = sp.getString("sex", "sex");
		userName1 = sp.getString("userName", "userName");
		mobile1 = sp.getString("mobile", "mobile");
		email1 = sp.getString("email", "email");

		dj_yudingButton = (Button) findViewById(R.id.miveza_lijiyuding);
		dj_yudingButton.setOnClickListener(this);
		fanhui = (ImageView) findViewById(R.id.songjidingdanq_fanhui);
		fanhui.setOnClickListener(this);
		djdingd_xingming = (EditText) findViewById(R.id.miveza_xingming);
		djdingd_xingbie = (TextView) findViewById(R.id.miveza_xingbie);
		djdingd_xingming.setText(userName1);
		djdingd_shouji = (EditText) findViewById(R.id.miveza_shouji);

		djdingd_shouji.setText(mobile1);
		djdingd_youxiang = (EditText) findViewById(R.id.miveza_youxiang);
		djdingd_youxiang.setText(email1);
		if (djdingd_shouji.getText().toString().equals("mobile"))
			djdingd_shouji.setText("");
		if (djdingd_xingming.getText().toString().equals("userName"))
			djdingd_xingming.setText("");
		if (djdingd_youxiang.getText().toString().equals("email"))
			djdingd_youxiang.setText("");
		djdingd_fapiao = (EditText) findViewById(R.id.miveza_fapiao);
		// The launching activity must supply extras, since bundle is dereferenced with no null
		// check.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		leave = bundle.getString("leave");
		terminal = bundle.getString("terminal");
		objId = bundle.getString("objId");
		asfId = bundle.getString("asfId");
		flightNumber = bundle.getString("flightNumber");
		address = bundle.getString("address");
		// 侧边栏
		final SlidingMenu menu = new SlidingMenu(this);
		RelativeLayout cebianxingbie = (RelativeLayout) findViewById(R.id.songjixingbie_cebian);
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
		// These lookups go through the menu rather than the activity and only find the views
		// because setMenu has already inflated the panel layout.
		TextView selritec_nan = (TextView) menu.findViewById(R.id.selritec_nan);
		TextView selritec_nv = (TextView) menu.findViewById(R.id.selritec_nv);

		selritec_nan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
				djdingd_xingbie.setText("男");
			}
		});
		selritec_nv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
				djdingd_xingbie.setText("女");
			}
		});

	}

	public void onClick(View view) {
		if (view == fanhui) {
			finish();
		} else if (view == dj_yudingButton) {
			// The values are copied into fields because the worker thread in submitOrder reads
			// these fields, not the views.
			xingming = djdingd_xingming.getText().toString();
			xingbie = djdingd_xingbie.getText().toString();
			shouji = djdingd_shouji.getText().toString();
			youxiang = djdingd_youxiang.getText().toString();
			// Fields are checked in order: name, then the phone, then email. Only the first
			// empty one is reported, and nothing is submitted until all three pass.
			if (xingming.trim().equals("")) {
				Toast.makeText(songjidingdanqd.this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
			} else if (shouji.trim().equals("")) {
				Toast.makeText(songjidingdanqd.this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
			} else if (youxiang.trim().equals("")) {
				Toast.makeText(songjidingdanqd.this, "邮箱不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				submitOrder();

			}

		}
	}

	// 提交送机订单
	private void submitOrder() {
		// 子线程获取数据
		new Thread(new Runnable() {

			// Runs off the UI thread because the network call blocks. Each tap that passes
			// validation starts a new thread, and goodsList ends up holding whichever reply is
			// stored last.
			public void run() {
				cw = new ConnectWeb();
				try {
					goodsList = cw.songjidingdq(
							xingming, xingbie, shouji, youxiang, selfTakeTime,
							takeDate, address, flightNumber, asfId);

				} catch (JSONException e) {
					goodsList = null;
					e.printStackTrace();
				}
				// The handler is signalled whether or not the call above threw; a throw leaves
				// goodsList null.
				try {

					resultHandler.sendEmptyMessage(0x5a);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the session start to Umeng analytics; onPause reports the matching pause, so the
		// two calls stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
