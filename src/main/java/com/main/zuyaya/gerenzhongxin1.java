/*
 * Edits the stored profile and sends it to the server. onCreate fills editable fields and a
 * two-item sex spinner from the "mrsoft" preferences, and the spinner's listener copies each
 * choice into the xingbie label. Saving checks four text fields for blanks, then getGoodsList1
 * calls ConnectWeb on a worker thread, stores the reply in goodsList and posts message 90.
 * updateHandler reads that reply on the main thread and opens zuyayaAcitivity when its message
 * matches the code it treats as success.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class gerenzhongxin1 extends Activity implements View.OnClickListener {
	private Spinner spinner = null;
	private ConnectWeb cw = null;
	private ConnectWeb cw1 = null;
	private EditText nicheng;
	private TextView xingbie;
	private EditText shoujihaoma;
	private EditText yonghuming;
	private EditText dianzhiyouxiang;
	ImageView geren_fanhui;
	SharedPreferences sp;
	private Button xiugaimami;
	String userName1;// 用户名
	String trueName1;// 用户简称
	String mobile1;
	String email1;
	String sex1;
	private Button baocunxiugai;
	private JSONObject goodsList;
	private String selected;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gerenzhongxin1);
		// Missing keys default to their own names, so a placeholder such as mobile lands in its
		// field and passes the blank checks if left unchanged.
		SharedPreferences sp = getSharedPreferences("mrsoft", MODE_PRIVATE);
		sex1 = sp.getString("sex", "sex");
		trueName1 = sp.getString("trueName", "trueName");
		userName1 = sp.getString("userName", "userName");
		mobile1 = sp.getString("mobile", "mobile");
		email1 = sp.getString("email", "email");
		nicheng = (EditText) findViewById(R.id.nicheng);// 昵称
		nicheng.setText(trueName1);

		// 性别
		xingbie = (TextView) findViewById(R.id.xingbie);
		xingbie.setText(sex1);
		spinner = (Spinner) findViewById(R.id.xingbieduoxian);
		// String数组
		List<String> list = new ArrayList<String>();
		list.add("男");
		list.add("女");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.itemliu1, R.id.textViewId, list);
		spinner.setAdapter(adapter);
		// Selects the saved sex: a stored 女 gives index 1, while anything not in the list, such as
		// the default sex, gives indexOf -1, which is clamped to 0 so 男 is selected.
		spinner.setSelection(Math.max(0, list.indexOf(sex1)));
		// 列表点击事件调用
		spinner.setPrompt("性别");
		// The listener writes into xingbie whenever it fires, so the label, not the spinner, is
		// what the save button reads sex from.
		spinner.setOnItemSelectedListener(new SpinnerOnSelectedListener());
		shoujihaoma = (EditText) findViewById(R.id.shoujihaoma);// 手机号码
		shoujihaoma.setText(mobile1);
		yonghuming = (EditText) findViewById(R.id.yonghuming);// 用户名
		yonghuming.setText(userName1);
		dianzhiyouxiang = (EditText) findViewById(R.id.dianzhiyouxiang);// 电子邮箱
		dianzhiyouxiang.setText(email1);

		geren_fanhui = (ImageView) findViewById(R.id.geren_fanhui);
		baocunxiugai = (Button) findViewById(R.id.genren_baocunxiugaiz);
		baocunxiugai.setOnClickListener(this);
		geren_fanhui.setOnClickListener(this);
	}

	class SpinnerOnSelectedListener implements AdapterView.OnItemSelectedListener {
		// 表示在选项列表中点击某一项数据时假发生
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			selected = parent.getItemAtPosition(position).toString();
			xingbie.setText(selected);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			System.out.println("nothingSelected");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == geren_fanhui) {
			finish();

		} else if (v == baocunxiugai) {
			// All five fields are overwritten from the form before validation, even if a check
			// then fails; getGoodsList1 sends exactly these fields.
			trueName1 = nicheng.getText().toString();
			sex1 = xingbie.getText().toString();
			mobile1 = shoujihaoma.getText().toString();
			userName1 = yonghuming.getText().toString();
			email1 = dianzhiyouxiang.getText().toString();
			// Checks stop at the first blank field, so a form with both nickname and email empty
			// shows only the nickname toast; sex is not checked.
			if (trueName1.trim().equals("")) {
				Toast.makeText(this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
			} else if (userName1.trim().equals("")) {
				Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
			} else if (mobile1.trim().equals("")) {
				Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			} else if (email1.trim().equals("")) {
				Toast.makeText(this, "电子邮箱不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				// Each accepted tap starts its own request thread, so two quick taps send two
				// requests.
				getGoodsList1();

			}
		}
	}

	private void getGoodsList1() {
		// The network call runs off the main thread; its result reaches the UI only through
		// goodsList and the message sent to updateHandler.
		new Thread(new Runnable() {
			public void run() {
				cw1 = new ConnectWeb();
				try {
					goodsList = cw1.xiugaimima1(userName1, sex1, trueName1, mobile1, email1);
				} catch (JSONException e) {
					goodsList = null;
					e.printStackTrace();
				}
				try {
					// 90 is sent even when the request threw; goodsList is then null and the
					// handler says the request failed.
					updateHandler.sendEmptyMessage(90);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();
	}

	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the main thread
	 * where toasts and startActivity are allowed; only message 90 is handled.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 90:
				if (goodsList == null) {
					Toast.makeText(gerenzhongxin1.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// getString throws JSONException when the reply has no message key; that case
					// is only printed, so the user sees no toast.
					String message = goodsList.getString("message");
					if (message != null) {
						// Any other message value leaves the screen as it is, with no toast.
						if ("10257".equals(message)) {
							Toast.makeText(gerenzhongxin1.this, "用户信息修改成功", Toast.LENGTH_SHORT).show();
							intent = new Intent();
							intent.setClass(gerenzhongxin1.this, zuyayaAcitivity.class);
							startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
