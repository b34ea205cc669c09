/*
 * Shows a self-drive rental order form, filled in from the stored profile, and submits it together
 * with the trip and add-on details passed in the starting intent. onCreate reads the preferences
 * and intent extras into fields, builds two right-side sliding menus for choosing sex and ID type,
 * and wires up the buttons. Pressing the book button checks the inputs, turns the chosen labels
 * into numeric codes and calls submitOrder. submitOrder sends the request on a new thread and
 * stores the reply in goodsList. That thread then posts message 90 to orderHandler, which reads
 * the shared reply on the main thread, shows the result and opens the order list screen.
 */
package com.selritec.zuyaya;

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

/**
 * The activity is its own click listener, so the back image and the book button both arrive in
 * onClick(View), which tells them apart by reference.
 */
public class zijiadingdangqued extends Activity implements OnClickListener{
	   private ImageView fanhui;

	    private LayoutInflater inflater;

	    private LayoutInflater inflater1;

	    SharedPreferences.Editor editor;

	    private SharedPreferences sp;

	    private String shouji;

	    private String youxiang;

	    private String shangmianhaichedizhi1;

	    private String shangmianquchedizhi1;

	    private String xingbie;

	    private String haicheID;

	    private String qucheID;

	    private String email1;

	    private String sex1;

	    private String mobile1;

	    private String userName1;

	    private String trueName1;

	    private ImageView imageView;

	    private ImageView imageView1;

	    private LinearLayout layout1;

	    private LinearLayout layout;

	    private String xingbie1;

	    private int zongjiaa1;

	    private String zhengjian1;

	    private String zhengjian;

	    private View view;

	    private View view1;

	    private boolean flags = true;
	    
	    /**
	     * Written by the worker thread in submitOrder and read by orderHandler on the main thread.
	     * It holds the parsed server reply, or null when the request threw JSONException.
	     */
	    JSONObject goodsList = null;
	    
	    ProgressDialog myDialog = null;
	    
	    private ConnectWeb connectWeb = null;

	    Button zj_yudingButton = null;

	    EditText zjdingd_xingming = null;

	    TextView zjdingd_xingbie = null;

	    EditText zjdingd_shouji = null;

	    EditText zjdingd_youxiang = null;

	    TextView zjdingd_zhengjian = null;

	    EditText zjdingd_zhenghao = null;

	    EditText zjdingd_jiazhao = null;

	    EditText zjdingd_fapiao = null;
	    
	    String xingming,zhenghao,jiazhao,selected,selected1;
	    
	    private Spinner spinner = null;

	    private Spinner spinner1 = null;
	    
	    private int gps; // GPS
		 
	    private int childChair; // 儿童座椅

	    private int oldChair; // 老年版座椅

	    private int exemptCompensation; // 免赔补偿费

	    private int exclusiveOfMileage; // 无限次公里费

	    private int comeSend; // 送车服务

	    private int comeTake; // 取车服务
		
		/**
		 * Trip details copied unchanged from the intent extras in onCreate and passed on to
		 * ConnectWeb.zijiadingdanqued. fapiao is the exception: onClick overwrites it with the
		 * invoice text typed by the user.
		 */
		private  String takeShopId,takeDate,selfTakeTime,repayShopId,backDate,selfRepayTime,objId,companyId,ssdfId,fapiao;
	    
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.zijiadingdanqued1);
	        zj_yudingButton = (Button) findViewById(R.id.zj_lijiyuding);
	        fanhui = (ImageView) findViewById(R.id.zijiadd_fanhui);
	        fanhui.setOnClickListener(this);
	        zj_yudingButton.setOnClickListener(this);

	        // Each default equals its own key name, for example "mobile" for "mobile". A missing
	        // entry can therefore be recognised and blanked in the checks below.
	        SharedPreferences sp = getSharedPreferences("mrsoft", MODE_PRIVATE);
	        sex1 = sp.getString("sex", "sex");
	        userId = sp.getString("userId", "userId");
	        userName1 = sp.getString("userName", "userName");
	        mobile1 = sp.getString("mobile", "mobile");
	        email1 = sp.getString("email", "email");
	        // With no stored user id, the literal string "null" is kept and sent as the userId of
	        // the order.
	        if(userId.equals("userId")) {
	        	userId = "null";
	        }
	        zjdingd_xingming = (EditText) findViewById(R.id.zj_xingming);// 姓名
	        zjdingd_shouji = (EditText) findViewById(R.id.zj_shouji);// 手机
	        zjdingd_youxiang = (EditText) findViewById(R.id.zj_youxiang);// 邮箱

	        zjdingd_xingbie = (TextView) findViewById(R.id.zj_xingbie);
	        zjdingd_youxiang.setText(email1);
	        zjdingd_xingming.setText(userName1);
	        zjdingd_shouji.setText(mobile1);
	        if(zjdingd_shouji.getText().toString().equals("mobile")) {
	        	zjdingd_shouji.setText("");
	        }
	        if(zjdingd_xingming.getText().toString().equals("userName")) {
	        	zjdingd_xingming.setText("");
	        }
	        if(zjdingd_youxiang.getText().toString().equals("email")) {
	        	zjdingd_youxiang.setText("");
	        }
	        zjdingd_zhengjian = (TextView) findViewById(R.id.zj_zhengjian);

	        zjdingd_zhenghao = (EditText) findViewById(R.id.zj_zhenghao);

	        zjdingd_jiazhao = (EditText) findViewById(R.id.zj_jiazhao);

	        zjdingd_fapiao = (EditText) findViewById(R.id.zj_fapiao);
	        
	        Intent intent = getIntent();
	        // The starting intent must carry extras. The string values may be null if a key is
	        // absent, and they are forwarded as they are.
	        Bundle bundle = intent.getExtras();
	        takeShopId = bundle.getString("takeShopId");
	        takeDate = bundle.getString("takeDate");
	        selfTakeTime = bundle.getString("selfTakeTime");
	        repayShopId = bundle.getString("repayShopId");
	        backDate = bundle.getString("backDate");
	        selfRepayTime = bundle.getString("selfRepayTime");
	        objId = bundle.getString("objId");
	        companyId = bundle.getString("companyId");
	        ssdfId = bundle.getString("ssdfId");
	        // Bundle.getInt returns 0 for a missing key, so an add-on that was not passed counts
	        // as not chosen and becomes flag 0 below. For example, gpsFee 30 gives gps 1, and a
	        // missing gpsFee gives 0.
	        gps = bundle.getInt("gpsFee");
	        childChair = bundle.getInt("childChairFee");
	        oldChair = bundle.getInt("oldChairFee");
	        exemptCompensation = bundle.getInt("exemptCompensationFee");
	        exclusiveOfMileage = bundle.getInt("exclusiveOfMileageFee");
	        comeSend = bundle.getInt("comeSendFee");
	        comeTake = bundle.getInt("comeTakeFee");
	        // 有费用的附加项记为 1，否则为 0
	        if ("null".equals(gps) || gps == 0 ){
				gps = 0;
			}else{
				gps = 1;
			}
	        if ("null".equals(childChair) || childChair == 0 ){
	        	childChair = 0;
			}else{
				childChair = 1;
			}
	        if ("null".equals(oldChair) || oldChair == 0 ){
	        	oldChair = 0;
			}else{
				oldChair = 1;
			}
	        if ("null".equals(exemptCompensation) || exemptCompensation == 0 ){
	        	exemptCompensation = 0;
			}else{
				exemptCompensation = 1;
			}
	        if ("null".equals(exclusiveOfMileage) || exclusiveOfMileage == 0 ){
	        	exclusiveOfMileage = 0;
			}else{
				exclusiveOfMileage = 1;
			}
	        if ("null".equals(comeSend) || comeSend == 0 ){
	        	comeSend = 0;
			}else{
				comeSend = 1;
			}
	        if ("null".equals(comeTake) || comeTake == 0 ){
	        	comeTake = 0;
			}else{
				comeTake = 1;
			}

	         RelativeLayout cebianxingbie = (RelativeLayout)findViewById(R.id.zijiaxingbie_cebian);
	        // The side menu is built in code and slides in from the right over the whole content.
	        // Choosing an option both closes it and writes the label into zjdingd_xingbie, which
	        // onClick later maps to a code.
	        final SlidingMenu menu = new SlidingMenu(this);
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
	        	        TextView selritec_nan = (TextView)menu.findViewById(R.id.selritec_nan);
	        TextView selritec_nv = (TextView)menu.findViewById(R.id.selritec_nv);
	        selritec_nan.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                menu.toggle();
	                // The label text itself carries the choice. onClick compares it to "男" when it
	                // builds the sex code, so this string must stay the same in both places.
	                zjdingd_xingbie.setText("男");
	            }
	        });
	        selritec_nv.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                menu.toggle();
	                zjdingd_xingbie.setText("女");
	            }
	        });
	        
	        RelativeLayout zhengjian_cebian = (RelativeLayout)findViewById(R.id.zijiazhengjian_cebian);
	        // A second, independent sliding menu for the ID type. Its five labels must match the
	        // strings compared in onClick exactly, because each label is turned into a code from 0
	        // to 4 there.
	        final SlidingMenu menu1 = new SlidingMenu(this);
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
	        TextView shenfeizheng = (TextView)menu1.findViewById(R.id.selritec_shenfeizheng);
            TextView fuzhao = (TextView)menu1.findViewById(R.id.selritec_fuzhao);
            TextView huixiangzheng = (TextView)menu1.findViewById(R.id.selritec_huixiangzheng);
            TextView taibaozheng = (TextView)menu1.findViewById(R.id.selritec_taibaozheng);
            TextView qita = (TextView)menu1.findViewById(R.id.selritec_qita);
	        shenfeizheng.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menu1.toggle();
					zjdingd_zhengjian.setText("二代身份证");
				}
			});
            fuzhao.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menu1.toggle();
					zjdingd_zhengjian.setText("护照");
				}
			});
            taibaozheng.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menu1.toggle();
					zjdingd_zhengjian.setText("台胞证");
				}
			});
            huixiangzheng.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menu1.toggle();
					zjdingd_zhengjian.setText("回乡证");
				}
			});
            qita.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menu1.toggle();
					zjdingd_zhengjian.setText("其他");
				}
			});
	    }

	    @Override
	    public void onClick(View view) {
	        if (view == fanhui) {
	            this.finish();
	        } else if (view == zj_yudingButton) {
	        	 // Only the phone number is trimmed before it is stored. The other fields are
	        	 // trimmed only for the emptiness checks and are sent with any surrounding spaces
	        	 // left in.
	        	 xingming = zjdingd_xingming.getText().toString();

	             xingbie1 = zjdingd_xingbie.getText().toString();

	             shouji = zjdingd_shouji.getText().toString().trim();

	             youxiang = zjdingd_youxiang.getText().toString();

	             zhengjian1 = zjdingd_zhengjian.getText().toString();

	             zhenghao = zjdingd_zhenghao.getText().toString();

	             jiazhao = zjdingd_jiazhao.getText().toString();

	             fapiao = zjdingd_fapiao.getText().toString();
	             String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	                Pattern regex = Pattern.compile(check);
	                Matcher matcher = regex.matcher(youxiang);
	                // Accepts 11 digits starting with 13x, 145-149, 15x other than 154, 170-178 or
	                // 18x. For example "13812345678" and "18112345678" pass, while "15412345678"
	                // fails. In [^4,\D] the comma is literal, so the class means any digit except 4.
	                String regExp = "^((13[0-9])|(14[5-9])|(15[^4,\\D])|(17[0-8])|(18[0-9]))\\d{8}$";
	                Pattern phonePattern = Pattern.compile(regExp);
	                Matcher phoneMatcher = phonePattern.matcher(shouji);
	                // Only the first failing check is shown. Empty fields are checked first, then
	                // the phone format, then the email format.
	                if(xingming.trim().equals("")) {
	                	 Toast.makeText(zijiadingdangqued.this, "姓名不能为空!",
	                             Toast.LENGTH_SHORT).show();
	                }
	                else if(shouji.trim().equals("")) {
	                	  Toast.makeText(zijiadingdangqued.this, "手机号不能为空!",
	                              Toast.LENGTH_SHORT).show();
	                }
	                else if(youxiang.trim().equals("")) {
	                	  Toast.makeText(zijiadingdangqued.this, "邮箱不能为空!",
	                              Toast.LENGTH_SHORT).show();
	                }
	                else if(zhenghao.trim().equals("")) {
	                	 Toast.makeText(zijiadingdangqued.this, "证号不能为空!",
	                             Toast.LENGTH_SHORT).show();
	                }
	                else if(jiazhao.trim().equals("")) {
	                	 Toast.makeText(zijiadingdangqued.this, "驾照不能为空!",
	                             Toast.LENGTH_SHORT).show();
	                }
	                else if (!phoneMatcher.find()) {
	        			Toast.makeText(zijiadingdangqued.this, "手机号码格式错误!",
	        					Toast.LENGTH_SHORT).show();
	        		} else if (!matcher.find()) {
	        			Toast.makeText(zijiadingdangqued.this, "邮箱格式错误!",
	        					Toast.LENGTH_SHORT).show();
	        		}
	                else {
	                // Any sex label other than "男" is coded "1", including text the user never
	                // changed from its layout value.
	                if(xingbie1.trim().equals("男")) {
	                	xingbie = 0+"";
	                }
	                else {
	                	xingbie = 1+"";
	                }
	                // The ID label maps to "0" through "4" in the order the menu options are
	                // listed. If the label matches none of them, zhengjian keeps whatever value it
	                // already had.
	                if(zhengjian1.trim().equals("二代身份证")) {
	                	zhengjian = 0+"";
	                }
	                else if(zhengjian1.trim().equals("护照")) {
	                	zhengjian = 1+"";
	                }
	                else if(zhengjian1.trim().equals("台胞证")) {
	                	zhengjian = 2+"";
	                }
	                else if(zhengjian1.trim().equals("回乡证")) {
	                	zhengjian = 3+"";
	                }
	                else if(zhengjian1.trim().equals("其他")) {
	                	zhengjian = 4+"";
	                }
	                // Called only after every check passes. The button stays enabled until a reply
	                // arrives, so a repeated tap before then starts another request.
	                submitOrder();
	               
	                
	            }
	        }
	    }

	    // 处理订单提交结果
	    Handler orderHandler = new Handler() {

	        // Runs on the main thread after the worker posts 90. If goodsList is null it shows a
	        // network error and returns early without opening the order list.
	        public void handleMessage(Message msg) {
	            int what = msg.what;
	            String dingdansuccess;
				try {
					if (what == 90) {
						if (goodsList == null) {
							Toast.makeText(zijiadingdangqued.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
							return;
						}
						// getString throws JSONException when the reply has no "status" key. The
						// catch below then only prints the error, so no toast appears and no
						// navigation happens.
						dingdansuccess = goodsList.getString("status");
			            if (dingdansuccess != null && "success".equals(dingdansuccess)) {
			                Toast.makeText(zijiadingdangqued.this, "您的订单提交成功", Toast.LENGTH_SHORT).show();

			                // The button is disabled after a success reply, and after a
			                // duplicate-order reply, so the same order cannot be sent again from
			                // this screen.
			                zj_yudingButton.setEnabled(false);

			            } else if (dingdansuccess != null && "该用户当前时间段订单已经存在".equals(dingdansuccess)) {
			                Toast.makeText(zijiadingdangqued.this, "当前时间段订单已经存在", Toast.LENGTH_SHORT).show();
			                zj_yudingButton.setEnabled(false);
			            } else {
			                Toast.makeText(zijiadingdangqued.this, "证件或者驾照格式有误", Toast.LENGTH_SHORT)
			                .show();
			            }
			            // Reached after any of the three status outcomes, including the
			            // format-error one, so the user always lands on the order list once a
			            // reply has been parsed.
			            Intent intent = new Intent(zijiadingdangqued.this, dingdanguanli.class);

			            startActivity(intent);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

	        }
	    };
	    
		    private String userId; // 用户ID
	   
	    /**
	     * The network call runs off the main thread, and the result goes back to the main thread
	     * only through orderHandler. The worker never touches views directly.
	     */
	    private void submitOrder() {
	        new Thread(new Runnable() {
	            public void run() {
	                // A new ConnectWeb is created on every submission and stored in the field. The
	                // 0/1 add-on flags worked out in onCreate are passed in place of the fees.
	                connectWeb = new ConnectWeb();
	                try {
						goodsList = connectWeb.zijiadingdanqued(xingming, xingbie, shouji,
						        youxiang, zhenghao, zhengjian, jiazhao, takeShopId,takeDate,selfTakeTime,repayShopId,backDate,selfRepayTime,objId,ssdfId,fapiao,gps,
								childChair,oldChair,exemptCompensation,exclusiveOfMileage,comeSend,comeTake,userId);
					} catch (JSONException e) {
						// Clearing goodsList here matters: without it, a reply left over from an
						// earlier submission would be reported as this attempt's result.
						goodsList = null;
						e.printStackTrace();
					}
	                try {
	                // Sent even when the request threw JSONException; goodsList is then null and
	                // the handler reports the failure.
	                orderHandler.sendEmptyMessage(90);
	                }
	                catch (Exception e) {
	    				e.printStackTrace();
	    			}
	            }
	        }).start();
	    }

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
