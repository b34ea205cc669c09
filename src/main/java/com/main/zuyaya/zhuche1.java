/*
 * First registration step: the user enters a phone number, agrees to the terms with a checkbox,
 * and taps the code view to request an SMS code and move on. onClick starts getGoodsList, whose
 * worker thread asks the server about the number and posts 90 to resultHandler. It also checks the
 * number against a mobile pattern and, on a match, opens zhuche with the number in the "shouji"
 * extra. resultHandler turns the reply's "message" or "result" field into toasts. The checkbox
 * enables or disables the code view, and another view opens the terms screen tiaokuai.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class zhuche1 extends Activity implements android.view.View.OnClickListener {
	CheckBox tongyi;
	TextView tiaokuai;
	TextView yazhengma;
	EditText shoujihao;
	private ProgressDialog myDialog;
	Handler dHandler;
	ImageView fanhui;
	String shouji = null;
	private ConnectWeb cw = null;
	JSONObject goodsList = null;
	ImageView xiayibu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.regester_activity1);
		shoujihao = (EditText) findViewById(R.id.shoujihao);
		tongyi = (CheckBox) this.findViewById(R.id.checkBox1);
		tongyi.setOnClickListener(this);
		tiaokuai = (TextView) findViewById(R.id.tiaokuai);
		tiaokuai.setOnClickListener(this);
		yazhengma = (TextView) findViewById(R.id.huoqusujiyzm);
		yazhengma.setOnClickListener(this);
		fanhui = (ImageView) findViewById(R.id.zhuche_fanhui);
		fanhui.setOnClickListener(this);
		// The checkbox starts checked, so the code view is enabled from launch until the user
		// unchecks it.
		tongyi.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		if (v == yazhengma) {
			// shouji is trimmed here and read by the worker thread, so it must be set before
			// getGoodsList starts.
			shouji = shoujihao.getText().toString().trim();
			// The server request and the pattern check below run independently of each other, so a
			// toast from each can appear.
			getGoodsList();
			// Eleven digits: 13x, 145-149, 15x other than 154, 170-178 or 18x, then eight more
			// digits. For example "17012345678" matches and "15412345678" does not. The anchors
			// make find() test the whole string.
			String regExp = "^((13[0-9])|(14[5-9])|(15[^4,\\D])|(17[0-8])|(18[0-9]))\\d{8}$";
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(shouji);
			if (m.find()) {
				Intent intent = new Intent();
				intent.setClass(zhuche1.this, zhuche.class);
				Bundle bundle = new Bundle();
				bundle.putString("shouji", shouji);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();

			}

		}
		if (v == tiaokuai) {
			Intent intent = new Intent();
			// Here tiaokuai names the activity class, not the TextView field, because a class
			// literal needs a type.
			intent.setClass(this, tiaokuai.class);
			startActivity(intent);
		}
		if (v == tongyi) {
			// Keeps the code view's enabled state in step with the checkbox after each toggle.
			if (tongyi.isChecked()) {
				yazhengma.setEnabled(true);
			} else {
				yazhengma.setEnabled(false);
			}
		}
		if (v == fanhui) {
			this.finish();
		}
	}

	private void getGoodsList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				cw = new ConnectWeb();
				try {
					goodsList = cw.shoujihao(shouji);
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
						Toast.makeText(zhuche1.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// has() is checked first because a reply may carry "message", "result" or
					// both, and getString would throw on a missing key. The two blocks run
					// independently, so a reply with both keys can show two toasts.
					boolean isMessage = goodsList.has("message");
					if (isMessage) {
						String message = goodsList.getString("message");
						if ((message != null)
								&& ("1028").equals(message)) {
							Toast.makeText(zhuche1.this,
									"该手机号码已被使用", Toast.LENGTH_SHORT).show();
						}
						if ((message != null) && ("1012").equals(message)) {
							Toast.makeText(zhuche1.this,
									"请您输入正确的手机号", Toast.LENGTH_SHORT).show();
						}
						if ((message != null) && ("3054").equals(message)) {
							Toast.makeText(zhuche1.this,
									"验证码发送失败，请稍后重试", Toast.LENGTH_SHORT)
									.show();
						}
						if ((message != null) && ("3055").equals(message)) {
							// 请在两分后再申请验证码！
							Toast.makeText(zhuche1.this,
									"请在两分后再申请验证码", Toast.LENGTH_SHORT).show();
						}
					}
					boolean isResult = goodsList.has("result");
					if (isResult) {
						String result = goodsList.getString("result");
						// "3053" under "result" only shows a toast; whether the user moves on to
						// zhuche is decided by the local pattern check, not by this reply.
						if ((result != null) && ("3053").equals(result)) {
							// 验证码已发送至手机！
							Toast.makeText(zhuche1.this, "验证码已发送至手机！",
									Toast.LENGTH_SHORT).show();
						}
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
		// Umeng page tracking, paired with the call in onPause.
		MobclickAgent.onResume(zhuche1.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(zhuche1.this);

	}
}
