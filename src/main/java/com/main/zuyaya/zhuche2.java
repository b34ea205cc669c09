/*
 * Password recovery screen: the user enters the SMS code and a new password twice for the phone
 * number passed in the "shouji" extra, and on confirm the values go to the server on a worker
 * thread. getGoodsList stores the reply in goodsList and posts 90 to resultHandler on the main
 * thread. resultHandler maps the reply's "message" code to a toast and, for the codes 10255 and
 * 10256, opens zuyayaAcitivity. The yzm, xmm and shouji fields are set on the main thread before
 * the worker reads them.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class zhuche2 extends Activity implements View.OnClickListener {
	Handler dHandler;
	Intent intent;
	String yzm;
	String xmm;
	String xmmcf;
	EditText yanzhengma = null;
	EditText xinmima = null;
	EditText chongfu = null;
	TextView mimaqueding;
	String shouji;
	ProgressDialog myDialog = null;
	private ConnectWeb cw = null;
	JSONObject goodsList = null;
	ImageView zhaohui_fanhuianniu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wangjimimazhaohui);
		final Intent intent = this.getIntent();
		// Requires extras with a "shouji" string from the starting activity. The number is neither
		// shown nor editable on this screen.
		shouji = intent.getExtras().getString("shouji");
		zhaohui_fanhuianniu = (ImageView) this
				.findViewById(R.id.zhaohui_fanhuianniu);
		zhaohui_fanhuianniu.setOnClickListener(this);
		mimaqueding = (TextView) findViewById(R.id.zhaohuimima_quedingmima);
		mimaqueding.setOnClickListener(this);
		yanzhengma = (EditText) this.findViewById(R.id.zhaohuimima_yangzhengma);
		xinmima = (EditText) this.findViewById(R.id.zhaohuimima_xinmima);
		chongfu = (EditText) this.findViewById(R.id.zhaohuimima_chongfu);
	}

	@Override
	public void onClick(View view) {
		if (view == zhaohui_fanhuianniu) {
			this.finish();
		}
		if (view == mimaqueding) {
			yzm = yanzhengma.getText().toString();
			xmm = xinmima.getText().toString();
			xmmcf = chongfu.getText().toString();

			// The else-if chain shows only the first failing check, and trim() makes a
			// whitespace-only value count as blank. The passwords are compared trimmed, but the
			// untrimmed xmm is sent.
			if (yzm.trim().equals("")) {
				Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
			} else if (xmm.trim().equals("")) {
				Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
			} else if (!xmmcf.trim().equals(xmm.trim())) {
				Toast.makeText(this, "两次密码不一致!", Toast.LENGTH_SHORT).show();
			} else {
				getGoodsList();
			}
		}
	}

	private void getGoodsList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				cw = new ConnectWeb();
				try {
					// Sends the code, the new password and the phone number. A JSONException
					// leaves goodsList null, which the handler reports as a network failure.
					goodsList = cw.zhaohuimima(yzm, xmm, shouji);
				} catch (JSONException e1) {
					goodsList = null;
					e1.printStackTrace();
				}
				try {
					resultHandler.sendEmptyMessage(90);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				if (what == 90) {
					if (goodsList == null) {
						Toast.makeText(zhuche2.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// A reply without "message" throws and is only logged, and codes not listed
					// below show nothing.
					String message = goodsList.getString("message");
					if (message != null && message.equals("10255")) {
						Toast.makeText(zhuche2.this, "修改成功！", Toast.LENGTH_SHORT).show();
						intent = new Intent();
						intent.setClass(zhuche2.this,
								zuyayaAcitivity.class);
						startActivity(intent);
					} else if (message != null && message.equals("10256")) {
						// "10256" shows a failure toast yet still opens zuyayaAcitivity, the same
						// as the success code. "3051" keeps the user here to re-enter the code.
						Toast.makeText(zhuche2.this, "找回密码后的密码修改失败！", Toast.LENGTH_SHORT)
								.show();
						intent = new Intent();
						intent.setClass(zhuche2.this,
								zuyayaAcitivity.class);
						startActivity(intent);

					} else if (message != null && message.equals("3051")) {
						Toast.makeText(zhuche2.this, "验证码不对，请重新输入！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Umeng tracking, paired with the call in onPause.
		MobclickAgent.onResume(zhuche2.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(zhuche2.this);
	}
}
