/*
 * Login screen that checks the two input fields, can save them to this activity's own preferences,
 * and sends them to ConnectWeb.delu on a worker thread. The worker stores the JSON reply in
 * goodsList and posts message 90 to loginHandler, which reads the reply on the main thread. For
 * "1025" the handler saves the profile fields to the shared "mrsoft" preferences and opens
 * gerenzhongxin; for "1026" it shows an error toast. editUid, editPwd and goodsList are fields
 * shared by onClick, the worker thread and the handler. On start the screen also fills in saved
 * credentials and opens wuwangluo when no network is connected.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class denglu extends Activity implements View.OnClickListener{
	Button loginButton = null;
	Button registerButton = null;
	EditText uid = null;
	EditText pwd = null;
	CheckBox cb = null;
	SharedPreferences sp;
    SharedPreferences.Editor editor;
    ProgressDialog myDialog = null;
	private ConnectWeb cw = null;
	JSONObject goodsList = null;
	Handler dHandler;
	Intent intent;
	TextView wangjimima,xinyongfuzhuche,yonghuguanli;
	Intent intent1;
	String editUid;
	String editPwd;
	/**
	 * Built with the no-argument Handler constructor while the activity is being created, so it is
	 * bound to the main looper. Toasts and startActivity therefore run on the UI thread, even
	 * though goodsList is written by the worker thread.
	 */
	Handler loginHandler = new Handler(){			
    	public void handleMessage(Message msg){
    		if(msg.what == 90){
    			// goodsList is null when delu threw JSONException, because getGoodsList sets it to
    			// null in that case.
    			if (goodsList == null) {
    				Toast.makeText(denglu.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			try {
					// If "message" is missing, getString throws and the catch below only logs it,
					// so the user sees nothing. A message other than "1025" or "1026" also ends
					// with no feedback.
					String message = goodsList.getString("message");
					if(message!=null&&"1026".equals(message)){
						 Toast.makeText(denglu.this, "登录失败，请填写正确的用户名和密码", Toast.LENGTH_SHORT).show(); 
					}
					else if(message!=null&&"1025".equals(message)){
						// All six keys must be present. A missing one throws before the toast and
						// before any preferences are written.
						String userId = goodsList.getString("userId");
						String sex = goodsList.getString("sex");
						String trueName = goodsList.getString("trueName");
						String userName = goodsList.getString("userName");
						String mobile = goodsList.getString("mobile");
						String email  = goodsList.getString("email");
						 Toast.makeText(denglu.this, "登录成功", Toast.LENGTH_SHORT).show(); 
						   intent = new Intent();
						      intent.setClass(denglu.this,gerenzhongxin.class);
							  startActivity(intent);
	       					// "mrsoft" is the app-wide file that dingdanguanli reads "userId" from
	       					// to decide whether a user is logged in. commit() writes synchronously
	       					// on this main-thread callback, so the values are stored before
	       					// gerenzhongxin's lifecycle methods run on the same thread.
	       					sp = denglu.this.getSharedPreferences("mrsoft",Context.MODE_PRIVATE);
	    	        		 editor = sp.edit();//获取编辑器
	    	        		 editor.putString("userId", userId);
	    	        		 editor.putString("sex", sex);
	    	        		 editor.putString("trueName", trueName);
	    	        		 editor.putString("userName", userName);
	    	        		 editor.putString("mobile", mobile);
	    	        		 editor.putString("email", email);
	    	        		 editor.commit();//提交修改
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
		
		// 不显示程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 不显示系统的标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login3);
		// Replaces the window background with a top-to-bottom gradient made from the two color
		// resources.
		GradientDrawable grad= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	            new int[] {getResources().getColor(R.color.red),getResources().getColor(R.color.yellow)});
	this.getWindow().setBackgroundDrawable(grad);
		loginButton = (Button)findViewById(R.id.loginButton);
		registerButton  = (Button)findViewById(R.id.registerButton);	
		cb = (CheckBox)findViewById(R.id.cbRemember);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		uid=(EditText)findViewById(R.id.uid);
		pwd=(EditText)findViewById(R.id.pwd);

		// When nothing is connected, wuwangluo is started but this activity is not finished, so it
		// stays underneath in the back stack.
		if(!isNetworkAvailable())
		{
			intent=new Intent();
			 intent.setClass(this,wuwangluo.class);
			 	startActivity(intent);
		}
		wangjimima=(TextView) findViewById(R.id.wangjimima);
		wangjimima.setOnClickListener(this);
		// Must run after setContentView, because it looks up the uid, pwd and cbRemember views to
		// fill them in.
		checkIfRemember();
		
	}

	public void onClick(View v) {
		if( v == loginButton ){
			editUid = uid.getText().toString();
			editPwd = pwd.getText().toString();
			// The blank checks use trimmed text, but the untrimmed editUid and editPwd are what
			// delu receives. rememberMe stores trimmed copies.
			if (editUid.trim().equals(""))
			{
				Toast.makeText(this, "请您输入手机号！", Toast.LENGTH_SHORT).show();
			}
			else if (editPwd.trim().equals(""))
			{
				Toast.makeText(this, "请您输入密码！", Toast.LENGTH_SHORT).show();
			}
			else{
			
			// Credentials are saved before the request, whatever the login result. An unchecked
			// box does not clear values saved earlier.
			if(cb.isChecked()){
				rememberMe(uid.getText().toString().trim(), pwd.getText().toString().trim());
			}
			if(isNetworkAvailable()){
				getGoodsList();
			}else{
				Toast.makeText(this, "当前网络不可用，请连接网络后在重试", Toast.LENGTH_SHORT).show();
			}

			}
		}else if(v == wangjimima){
			intent=new Intent();
			// Here wangjimima is the activity class of that name, not the TextView field.
			intent.setClass(this,wangjimima.class);
			  startActivity(intent);
		}else if(v == registerButton){
			Intent intent=new Intent();
			intent.setClass(this,zhuche1.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Every valid click starts a new thread. Each thread overwrites the shared goodsList and posts
	 * its own message 90.
	 */
	private void getGoodsList(){		
        new Thread(new Runnable(){
    		public void run() {
    			cw = new ConnectWeb(); 
    				try {
						goodsList = cw.delu(editUid,editPwd); 
					} catch (JSONException e) {
						goodsList = null;
						e.printStackTrace();
					}
            try {
                loginHandler.sendEmptyMessage(90);	          
            }catch(Exception e ){
					e.printStackTrace();
			}
    	} 
    }).start();
	}
	
	/**
	 * getPreferences uses a file private to this activity, separate from "mrsoft".
	 */
	public void rememberMe(String uid, String pwd){
		sp = getPreferences(Context.MODE_PRIVATE);
	   	  editor = sp.edit();//获取编辑器
	   	  editor.putString("uid", uid);
	   	  editor.putString("pwd", pwd);
	   	  editor.commit();//提交修改
	}
	public void checkIfRemember(){
		sp = getPreferences(Context.MODE_PRIVATE);
		 String uid = sp.getString("uid", null);
	   	  String pwd = sp.getString("pwd", null);
	   	  // Fields are filled only when both keys exist; rememberMe always writes them together.
	   	  if(uid!=null&&pwd!=null){
	   		EditText etUid = (EditText)findViewById(R.id.uid);
	   	 	EditText etPwd = (EditText)findViewById(R.id.pwd);
	   	 	CheckBox cbRemember = (CheckBox)findViewById(R.id.cbRemember);
	   	 	etUid.setText(uid);
	   	 	etPwd.setText(pwd);
	   	 	cbRemember.setChecked(true);
	   	  }
	}
	
	  /**
	   * Returns true as soon as any reported network is CONNECTED. A null or empty array gives
	   * false.
	   */
	  private boolean isNetworkAvailable() {  
          Context context = getApplicationContext();  
          // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
          ConnectivityManager connectivity = (ConnectivityManager) context  
                  .getSystemService(Context.CONNECTIVITY_SERVICE);   
          // 获取网络连接管理的对象  
          NetworkInfo[] info = connectivity.getAllNetworkInfo();  
          if (info != null) {  
              for (int i = 0; i < info.length; i++) {  
                  if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
                      return true;  
                  }  
              }  
          }  
          return false;  
      } 
	  
	  @Override
		public void onResume() {
			super.onResume();
			// Umeng session tracking; each onResume call is paired with the onPause call below.
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {

			super.onPause();

			MobclickAgent.onPause(this);
		}
}
