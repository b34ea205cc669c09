/*
 * Implements a screen that asks the server to send an SMS verification code to a typed phone
 * number, then forwards that number to zhuche2. The code button reads the field into shouji and
 * starts getGoodsList, whose worker thread stores the server reply in goodsList and then posts
 * message 90. smsResultHandler handles that message on the main thread and turns the reply codes
 * into toasts. The next button, which the agreement checkbox enables and disables, passes shouji
 * on to zhuche2.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class wangjimima extends Activity implements OnClickListener {
	ImageView fanhui;
	ImageView xiayibu;
	CheckBox tongyi;
	TextView tiaokuai;
	/**
	 * Set only when the code button is pressed, so the next button passes null if no code was ever
	 * requested.
	 */
	String shouji=null;
	EditText shoujihao;
	TextView yazhengma;
	Handler dHandler;
	private ProgressDialog myDialog;
	private ConnectWeb cw = null;
	/**
	 * Written by the worker thread in getGoodsList and read by smsResultHandler once message 90
	 * arrives, so the handler sees the latest reply or null.
	 */
	JSONObject goodsList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangjimimashouji1);
		xiayibu=(ImageView) findViewById(R.id.wangjimima_xiayibu);
		xiayibu.setOnClickListener(this);
		shoujihao=(EditText) findViewById(R.id.wangjimima_shoujihao);
		tongyi=(CheckBox) findViewById(R.id.wangjimima_checkBox1);
		tongyi.setOnClickListener(this);
		tiaokuai=(TextView) findViewById(R.id.wangjimima_tiaokuai);
		tiaokuai.setOnClickListener(this);
		yazhengma=(TextView) findViewById(R.id.wangjimima_huoqusujiyzm);
		yazhengma.setOnClickListener(this);
		fanhui = (ImageView) findViewById(R.id.wangjimima_fanhuianniu);
		fanhui.setOnClickListener(this);
		// setChecked does not fire the OnClickListener, so this only sets the initial tick and
		// leaves xiayibu's enabled state as the layout defines it.
		tongyi.setChecked(true);
	}
	@Override
	public void onClick(View v){
		
	if (v==yazhengma){
		// The number is read only at request time; edits made afterwards are not carried to the
		// next screen unless the code is requested again.
		shouji=shoujihao.getText().toString();
		getGoodsList();
	}
	if(v==tiaokuai){
		Intent intent=new Intent();
		intent.setClass(this, tiaokuai.class);
		startActivity(intent);
	}
		if (v==tongyi){
			if (tongyi.isChecked()){
				xiayibu.setEnabled(true);
			}else{xiayibu.setEnabled(false);}
			
		}
		if (v==xiayibu){
			Intent it = new Intent();
			Bundle b = new Bundle();
			// Passes the number captured at the last code request, not the current field text.
			b.putString("shouji", shouji);
			it.putExtras(b);
			it.setClass(this, zhuche2.class);
			startActivity(it);
		}
		if (v==fanhui){
			finish();
		}
	}
	
	Handler smsResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 90 is the only what value that getGoodsList posts.
			if (msg.what == 90) {
				try {
					// goodsList is null when shoujihao1 threw, so no earlier reply is shown again.
					if (goodsList == null) {
						Toast.makeText(wangjimima.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// The "message" and "result" keys are checked independently, so a reply
					// carrying both shows both toasts.
					boolean isMessage = goodsList.has("message");
					if (isMessage) {
						String message = goodsList.getString("message");
						if (message != null&& "10281".equals(message))
						{
							Toast.makeText(wangjimima.this, "该手机号码未被使用,请您先注册", Toast.LENGTH_SHORT).show();	
						}
						if (message != null&& "1012".equals(message))
						{
							Toast.makeText(wangjimima.this, "请您输入正确的手机号", Toast.LENGTH_SHORT).show();	
						}
						
						if (message != null&& "3054".equals(message))
						{
							
							Toast.makeText(wangjimima.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						if (message != null&& "3055".equals(message))
						{
							Toast.makeText(wangjimima.this, "请在两分后再申请验证码", Toast.LENGTH_SHORT).show();	
						}
					}
					boolean isResult = goodsList.has("result");
					if (isResult) {
						String result = goodsList.getString("result");
						if (result != null && "3053".equals(result))
						{
							Toast.makeText(wangjimima.this, "验证码已发送至手机！", Toast.LENGTH_SHORT).show();	
							// Disabled only on success, and nothing in this class enables it
							// again, so at most one successful request is made per screen
							// instance.
							yazhengma.setEnabled(false);
						}
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		} 
	};

	private void getGoodsList() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				cw = new ConnectWeb();
				try {
					goodsList = cw.shoujihao1(shouji);
				} catch (JSONException e1) {
					goodsList = null;
					e1.printStackTrace();
				}
				try {
					// The handler is created in a field initializer on the main thread, so the
					// toasts run on the UI thread, not on this worker.
					smsResultHandler.sendEmptyMessage(90);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this );
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
	}
	

}
