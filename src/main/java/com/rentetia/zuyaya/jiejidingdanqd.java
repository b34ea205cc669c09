/*
 * Confirmation screen for an airport pickup order: it prefills the contact fields from saved
 * preferences, lets the user pick a gender from a right-side sliding menu, and submits the order.
 * onCreate also reads the order values passed by jiejidingdang. The submit button checks the typed
 * fields, then submitOrder sends them on a worker thread, stores the reply in goodsList and posts
 * 0x5a to orderResultHandler. The handler turns the reply's message and result codes into toasts
 * and disables the submit button once the order succeeds or conflicts.
 */
package com.rentetia.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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

//接机确定
public class jiejidingdanqd extends Activity implements View.OnClickListener {

	String leave;//机场
	String terminal;//航站楼
	String flightNumber;//航班号
	String address;//下车地区
	String diqu;//取车地区 

	String xingming;
	String xingbie;
	String shouji;
	String youxiang;
	String asfId;
	String objId;
	String takeCityId;
	String takeDate;
	String selfTakeTime;
	String selected;
	/**
	 * Values read from the "mrsoft" preferences in onCreate; each one defaults to its own key name
	 * when nothing is saved.
	 */
	String sex1,userName1,mobile1,email1,trueName1;
	
	ImageView fanhui;
	Button dj_yudingButton=null;
	EditText djdingd_xingming=null;
	TextView djdingd_xingbie=null;
	EditText djdingd_shouji=null;
	EditText djdingd_youxiang=null;
	EditText djdingd_diqu =null; //取车地区
	EditText djdingd_fapiao=null;
	private Spinner spinner=null;
	
	

	 private LayoutInflater inflater=null;
	 private View view;
	 private ImageView imageView;
	 private LinearLayout layout;
	 private LayoutInflater inflater1=null;
	 private View view1;
	 private ImageView imageView1;
	 private LinearLayout layout1;
	
	
    private boolean flags = true;
	
    /**
     * Written by the submit thread and read by orderResultHandler after the 0x5a message; null
     * means the request failed or returned nothing.
     */
    JSONObject goodsList=null;//提交订单的返回结果
    private ConnectWeb cw=null;
    
    
	ProgressDialog myDialog=null; 
	
	
	//接收服务器的数据
		Handler orderResultHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				// Only 0x5a, the code submitOrder posts, is handled.
				if(msg.what==0x5a){
					
					if(goodsList==null){
						Toast.makeText(jiejidingdanqd.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					
					try 
					{
						// message is checked before result, so 1012 or 1013 ends handling with its
						// toast even if a result is also present; any other message falls through
						// to the result check.
						boolean isMessageExist = goodsList.has("message");
						if(isMessageExist){
							String message = goodsList.getString("message");
							if(message!=null && message.equals("1012")){
								Toast.makeText(jiejidingdanqd.this, "手机号无效", Toast.LENGTH_SHORT).show();
								return;
							}
							if(message!=null && message.equals("1013")){
								Toast.makeText(jiejidingdanqd.this, "邮箱无效", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						boolean isResultExist = goodsList.has("result");
						// 2000 and 2003 both disable the submit button, so a successful or
						// conflicting order can't be sent again from this screen; any other result
						// shows nothing and leaves the button enabled.
						if(isResultExist){
							String result = goodsList.getString("result");
							if(result!=null && result.equals("2000")){
								Toast.makeText(jiejidingdanqd.this, "订单成功！", Toast.LENGTH_SHORT).show();
								dj_yudingButton.setEnabled(false);

								
							}
							if(result!=null && result.equals("2003")){
								Toast.makeText(jiejidingdanqd.this, "同一时间段已有订单存在", Toast.LENGTH_SHORT).show();
								dj_yudingButton.setEnabled(false);
								
							}
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					} 
					
				
				}
				
			}
		};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口的标题栏  
		// Full-screen flags hide the status bar; like the title feature, they are applied before
		// the content view is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		 setContentView(R.layout.jiejidingdanqued1);
		SharedPreferences sp=this.getSharedPreferences("mrsoft", Context.MODE_PRIVATE);
		// An absent key comes back as its own name, for example "mobile", which the checks below
		// recognize and clear so unsaved fields start empty.
		sex1=sp.getString("sex", "sex");//获取注册时保存的信息
		userName1=sp.getString("userName", "userName");
		mobile1=sp.getString("mobile", "mobile");
		email1=sp.getString("email", "email");
	
		
		//确定的
		dj_yudingButton=(Button)findViewById(R.id.rentetia_lijiyuding);
		dj_yudingButton.setOnClickListener(this);
		fanhui=(ImageView)findViewById(R.id.jiejidingdanq_fanhui);
		fanhui.setOnClickListener(this);
				
			djdingd_xingming=(EditText)findViewById(R.id.rentetia_xingming);
			// Gender is a TextView written only by the sliding menu; its starting text comes from
			// the layout and is not checked before submit.
			djdingd_xingbie=(TextView)findViewById(R.id.rentetia_xingbie);
			djdingd_xingming.setText(userName1);
			djdingd_shouji=(EditText)findViewById(R.id.rentetia_shouji);
			djdingd_shouji.setText(mobile1);
			djdingd_youxiang=(EditText)findViewById(R.id.rentetia_youxiang);
			djdingd_youxiang.setText(email1);	
			
			//未保存过的信息清空默认值
			if(djdingd_shouji.getText().toString().equals("mobile")){
				djdingd_shouji.setText("");
			}
			if(djdingd_xingming.getText().toString().equals("userName")){
				djdingd_xingming.setText("");
			}
			if(djdingd_youxiang.getText().toString().equals("email")){
				djdingd_youxiang.setText("");
			}
			
			djdingd_fapiao=(EditText)findViewById(R.id.rentetia_fapiao);
			
			
		       Intent intent = getIntent(); 
		        // Needs the extras sent by jiejidingdang; flightNumber and address are the fields
		        // typed there.
		        Bundle bundle = intent.getExtras();
		        
		        takeCityId=bundle.getString("takeCityId");
		        takeDate=bundle.getString("takeDate");
		        selfTakeTime=bundle.getString("selfTakeTime");
		        leave=bundle.getString("leave");
		        terminal=bundle.getString("terminal");
		        objId=bundle.getString("objId");
		        asfId=bundle.getString("asfId");
	        
			   flightNumber=bundle.getString("flightNumber");
			   address=bundle.getString("address");
		
			
			//侧滑的性别
			   final SlidingMenu menu=new SlidingMenu(this);
				RelativeLayout cebianxingbie=(RelativeLayout)findViewById(R.id.jiejixingbie_cebian);
				cebianxingbie.setOnClickListener(new View.OnClickListener(){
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
				TextView selritec_nan=(TextView)menu.findViewById(R.id.selritec_nan);
				TextView selritec_nv=(TextView)menu.findViewById(R.id.selritec_nv);
				// Picking 男 or 女 closes the menu and writes the label that onClick later reads as
				// xingbie.
				selritec_nan.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						menu.toggle();
						 djdingd_xingbie.setText("男");	     
					}
					
				});
				selritec_nv.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						menu.toggle();
						 djdingd_xingbie.setText("女");	     
					}
					
				});	
	}
	
	


	@Override
	public void onClick(View view) {
		if(view == fanhui){
			finish();
		}
		else if(view == dj_yudingButton){
			xingming=djdingd_xingming.getText().toString();
		    xingbie=djdingd_xingbie.getText().toString();
		    shouji=djdingd_shouji.getText().toString();
			youxiang=djdingd_youxiang.getText().toString();
			// Name, phone and e-mail must be non-blank, and the first blank one stops submission.
			// The server answers 1012 if the phone is invalid.
			if(xingming.trim().equals("")){
				Toast.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
			}
			else if(shouji.trim().equals("")){
				Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
			}
			else if(youxiang.trim().equals("")){
				Toast.makeText(this, "邮箱不能为空!", Toast.LENGTH_SHORT).show();
			}
			else
			{
			submitOrder();
			}
		}
		
		
	}
	//提交订单
	private void submitOrder() {
		
		 
		//将网络访问放在一个线程里
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				cw=new ConnectWeb();
				try {
					
	// Blocking request with the contact fields, gender, pickup date and time, drop-off address,
	// flight number and asfId; its reply replaces goodsList.
	goodsList=cw.jiejidingdq(xingming, xingbie, shouji, youxiang, selfTakeTime, takeDate, address, flightNumber, asfId);

					
					
				} catch (JSONException e){
					goodsList=null;
					e.printStackTrace();
				}
				// This is posted even after a JSONException, which leaves goodsList null, so the
				// handler never reads a previous submit's reply.
				try 
				{
					// orderResultHandler is created on the main thread with the activity, so the
					// message is handled there and can update views.
					orderResultHandler.sendEmptyMessage(0x5a);
				
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			
				
				
			
			}
		}).start();
		
		

		
	}		
	
	@Override
	public void  onResume() {
		
		super.onResume();
		// Paired with onPause so the analytics session covers only the time this screen is
		// visible.
		MobclickAgent.onResume(this);
	}
	@Override
	public void  onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
