/*
 * Password-change screen. Clicking the confirm view checks that the name, old password and new
 * password fields are not blank, then calls ConnectWeb.xiugaimima on a worker thread. The worker
 * stores the reply in goodsList and posts message 90 to changePasswordHandler, which turns the
 * reply's message code into a toast; "10251" also opens MainActivity1. The back image simply
 * finishes the activity.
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

public class genrenjiemianxiugmima extends Activity implements
		View.OnClickListener {
	Intent intent;
	TextView mimaqueding;
	EditText userNameEditText = null;
	EditText oldPwdEditText = null;
	EditText newPwdEditText = null;
	String shouji;
	String userName, oldPwd, newPwd;
	ProgressDialog myDialog = null;
	private ConnectWeb cw = null;
	JSONObject goodsList = null;
	Handler dHandler;
	ImageView fanhui;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 不显示系统的标题栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.xiugaimima);
			 fanhui=(ImageView)genrenjiemianxiugmima.this.findViewById(R.id.xiugaimima_fanhui);
			   fanhui.setOnClickListener(this);
			mimaqueding = (TextView) this.findViewById(R.id.xiugaimima_lijiyuding);
			mimaqueding.setOnClickListener(this);
			 userNameEditText = (EditText) findViewById(R.id.xiugaimima_xingming);
			 oldPwdEditText = (EditText) findViewById(R.id.xiugaimima_yuanmima);
			 newPwdEditText = (EditText) findViewById(R.id.xiugaimima_xinmima);
	}
	/**
	 * Bound to the main looper because it is created during construction. goodsList is null here
	 * only when xiugaimima threw JSONException.
	 */
	Handler changePasswordHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				if (what == 90) {
					if (goodsList == null) {
						Toast.makeText(genrenjiemianxiugmima.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// A missing "message" key is caught and only logged. Codes other than the
					// three checked below give no feedback.
					String message = goodsList.getString("message");
					if (message != null
							&& message.equals("10251")) {
						Toast.makeText(genrenjiemianxiugmima.this, "修改成功！", Toast.LENGTH_SHORT).show();
						// This screen is not finished, so MainActivity1 opens on top of it.
						intent=new Intent();
						intent.setClass(genrenjiemianxiugmima.this, MainActivity1.class);
						startActivity(intent);
					}else if (message != null
							&& message.equals("10252")){
						   Toast.makeText(genrenjiemianxiugmima.this, "修改失败！", Toast.LENGTH_SHORT).show();
					}else if(message != null
							&& message.equals("1026")){
						   Toast.makeText(genrenjiemianxiugmima.this, "用户不存在！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onClick(View v) {
		if (v == fanhui) {
			finish();
		}
		
		if (v == mimaqueding) {
			// Stored in fields because the worker thread reads them. Only the blank checks trim;
			// the untrimmed text is what gets sent.
			userName = userNameEditText.getText().toString();
			oldPwd = oldPwdEditText.getText().toString();
			newPwd = newPwdEditText.getText().toString();
			if (userName.trim().equals("")) {
				Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
			} else if (oldPwd.trim().equals("")) {
				Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
			} else if (newPwd.trim().equals("")) {
				Toast.makeText(this, "新密码不能为空!", Toast.LENGTH_SHORT).show();
			}
			else{
				getGoodsList();
		}
		}
	}

	/**
	 * Each valid click starts a new thread, and each thread overwrites goodsList before posting
	 * message 90.
	 */
	private void getGoodsList() {
		new Thread(new Runnable() {
			public void run() {
				cw = new ConnectWeb();
				try {
					goodsList = cw.xiugaimima(userName,oldPwd,newPwd);
				} catch (JSONException e) {
					goodsList = null;
					e.printStackTrace();
				}
				try {
					changePasswordHandler.sendEmptyMessage(90);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	
	  @Override
		public void onResume() {
			super.onResume();
			// Umeng session tracking, paired with onPause below.
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {

			super.onPause();

			MobclickAgent.onPause(this);
		}
}
