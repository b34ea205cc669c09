/*
 * Registration form that takes a user name, phone number, password entered twice, SMS code and
 * email, checks them when the register view is clicked, and sends them to the server off the main
 * thread. onCreate fills the phone field from the "shouji" extra. onClick validates the fields and
 * calls getGoodsList, whose worker thread stores the reply in goodsList and posts message 90 to
 * resultHandler. resultHandler turns the reply's "message" code into a toast and, for the success
 * code, opens zuyayaAcitivity. The u_ fields and yanzhengma are written on the main thread before
 * the worker starts and are read by it, so they must be filled before getGoodsList runs.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class zhuche extends Activity implements View.OnClickListener {
	Intent intent;
	private TextView registerButton2 = null;
	private Button resetButton = null;// 重置
	private EditText u_nameEditText = null;// 用户名
	private EditText pwdEditText1 = null;// 密码
	private EditText pwdEditText2 = null;// 第二次输入密码
	private EditText mobileEditText = null;// 手机号
	private EditText emailEditText = null;
	private EditText shoujiyzma = null;
	private ProgressDialog myDialog = null;
	private String u_name;
	private String u_pwd1;
	private String u_pwd2;
	private String u_mobile;
	private String u_Email;
	private String yanzhengma;
	private String shouji;
	private Handler dHandler;
	/**
	 * A new ConnectWeb is assigned here on every request.
	 */
	private ConnectWeb cw = null;
	/**
	 * Holds the last server reply. It is written by the worker thread and read by resultHandler,
	 * and null means the call threw JSONException.
	 */
	JSONObject goodsList = null;
	private ImageView zhuc_fanhuianniu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.regester1);
		final Intent intent = this.getIntent();
		// Requires the starting intent to carry extras with a "shouji" string; zhuche1 supplies it
		// once the number passes its pattern check.
		shouji = intent.getExtras().getString("shouji");
		zhuc_fanhuianniu = (ImageView) this.findViewById(R.id.zhuc_fanhuianniu);
		zhuc_fanhuianniu.setOnClickListener(this);
		registerButton2 = (TextView) findViewById(R.id.registerButton2);
		resetButton = (Button) findViewById(R.id.resetButton);
		registerButton2.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		u_nameEditText = (EditText) findViewById(R.id.u_nameEditText);
		mobileEditText = (EditText) findViewById(R.id.qqEditText);
		mobileEditText.setText(shouji);
		pwdEditText1 = (EditText) findViewById(R.id.pwdEditText1);
		pwdEditText2 = (EditText) findViewById(R.id.pwdEditText2);
		emailEditText = (EditText) findViewById(R.id.emailEditText);
		this.shoujiyzma = (EditText) this.findViewById(R.id.shoujiyazma);
	}

	@Override
	public void onClick(View view) {
		// Each check compares against a different view, so only one branch does work per click
		// even though they are separate ifs.
		if (view == zhuc_fanhuianniu) {
			this.finish();
		}
		if (view == registerButton2) {
			u_name = u_nameEditText.getText().toString();
			u_mobile = mobileEditText.getText().toString();
			u_pwd1 = pwdEditText1.getText().toString();
			u_pwd2 = pwdEditText2.getText().toString();
			u_Email = emailEditText.getText().toString();
			yanzhengma = shoujiyzma.getText().toString();
			// Checks run in field order and stop at the first failure, so only one toast shows at
			// a time, and trim() makes a value of only spaces count as empty. Both passwords are
			// trimmed before comparing, so "abc " and "abc" match, but the untrimmed u_pwd1 is
			// what gets sent.
			if (u_name.trim().equals("")) {
				Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (u_pwd1.trim().equals("")) {
				Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!u_pwd1.trim().equals(u_pwd2.trim())) {
				Toast.makeText(this, "两次密码不一致!", Toast.LENGTH_SHORT).show();
				return;
			}

			if (u_mobile.trim().equals("")) {
				Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (yanzhengma.trim().equals("")) {
				Toast.makeText(this, "手机验证码不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (u_Email.trim().equals("")) {
				Toast.makeText(this, "邮箱不能够为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reached only when all six fields are non-blank and the two passwords agree.
			getGoodsList();
		}
		// Reset clears every input, including the phone number filled in from the previous screen.
		if (view == resetButton) {
			u_nameEditText.setText("");
			pwdEditText1.setText("");
			pwdEditText2.setText("");
			mobileEditText.setText("");
			emailEditText.setText("");
			shoujiyzma.setText("");
		}
	}

	private void getGoodsList() {
		// The server call runs on a new thread for each click so the main thread is not blocked
		// while waiting for the reply.
		new Thread(new Runnable() {
			@Override
			public void run() {
				cw = new ConnectWeb();
				try {
					goodsList = cw.zhuche(u_mobile, u_Email, u_pwd1, yanzhengma,
							u_name);
				} catch (JSONException e1) {
					// Null is what resultHandler reads as a network failure.
					goodsList = null;
					e1.printStackTrace();
				}
				try {
					// Only the code 90 is ever sent, and the handler ignores any other what value.
					resultHandler.sendEmptyMessage(90);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	/**
	 * Because it is created as a field, it binds to the looper of the thread building the
	 * activity, which is the main thread. That lets handleMessage show toasts and start
	 * activities.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				if (what == 90) {
					if (goodsList == null) {
						Toast.makeText(zhuche.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// getString throws JSONException when "message" is absent, and the catch below
					// only logs it, so no toast appears. Codes not listed in the chain are also
					// ignored without feedback.
					String message = goodsList.getString("message");
					// "1030" is the only success path. It opens zuyayaAcitivity without finishing
					// this screen, so Back returns here. Every other listed code just shows a
					// failure toast and leaves the form filled for another try.
					if (message != null && message.equals("1030")) {
						Toast.makeText(zhuche.this, "注册成功！", Toast.LENGTH_SHORT).show();
						intent = new Intent();
						intent.setClass(zhuche.this,
								zuyayaAcitivity.class);
						startActivity(intent);
					} else if (message != null && message.equals("1031")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败，给您带来的不便望谅解！", Toast.LENGTH_SHORT).show();
					} else if (message != null && message.equals("1001")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败,用户名无效！", Toast.LENGTH_SHORT).show();
					} else if (message != null && message.equals("1002")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败，密码无效！", Toast.LENGTH_SHORT).show();
					} else if (message != null && message.equals("1000")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败，用户名和密码不匹配！", Toast.LENGTH_SHORT).show();
					} else if (message != null && message.equals("1012")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败，手机号无效！", Toast.LENGTH_SHORT).show();
					} else if (message != null && message.equals("1028")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败，该号码已经被使用！", Toast.LENGTH_SHORT).show();
					} else if (message != null && message.equals("3051")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败，验证码不对！", Toast.LENGTH_SHORT).show();
					} else if (message != null && message.equals("1013")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败，邮箱无效！", Toast.LENGTH_SHORT).show();
					} else if (message != null && message.equals("1029")) {
						Toast.makeText(zhuche.this,
								"对不起您的注册失败，该邮箱已经被使用！", Toast.LENGTH_SHORT).show();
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
		// Umeng session tracking relies on onResume and onPause being paired for each visit.
		MobclickAgent.onResume(zhuche.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(zhuche.this);
	}

}
