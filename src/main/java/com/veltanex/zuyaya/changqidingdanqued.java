/*
 * Collects renter details for a long-term rental order and sends them to a remote service.
 * onCreate fills name, phone and email from the "mrsoft" preferences, reads the booking parameters
 * from the launching Intent, and sets up two right-side sliding menus that set the gender and
 * ID-type labels. Tapping the reserve button checks the fields, encodes gender as "0" or "1" and
 * calls submitOrder. submitOrder runs the request on a worker thread, stores the JSON reply in
 * goodsList and signals orderHandler with what 90. The handler then reads goodsList on the main
 * thread and shows a toast for each reply code it knows.
 */
package com.veltanex.zuyaya;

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

/**
 * The activity itself handles clicks on the back image and the reserve button, while each menu
 * item has its own anonymous listener.
 */
public class changqidingdanqued extends Activity implements OnClickListener{

	private LinearLayout layout;
	private LinearLayout layout1;
	private LayoutInflater inflater;
	private LayoutInflater inflater1;
	private View view;
	private View view1;
	private ImageView imageView;
	private ImageView imageView1;
	
	private boolean flags = true;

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
	private ImageView fanhui;
	
	private Spinner spinner = null;
	private Spinner spinner1 = null;
	
	SharedPreferences sp;
	/**
	 * Values copied from the form when the button is tapped and read later by the worker thread in
	 * submitOrder; xingbie holds the encoded gender, not the label text.
	 */
	String takeCityId,objId,ssmfId,takeDate,selected,xingbie,xingming,shouji,youxiang,zhengjian,zhengjian1,zhenghao,jiazhao,head,sex1,trueName1,userName1,mobile1,email1,xingbie1,selected1;
	/**
	 * Order figures taken unchanged from the Intent extras and passed on to the service.
	 */
	int countFee,rentTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changqidingdanqued);
		
		zj_yudingButton = (Button) findViewById(R.id.veltanex_lijiyuding);
		fanhui = (ImageView)findViewById(R.id.veltanex_fanhui);
		
		zj_yudingButton.setOnClickListener(this);

		fanhui.setOnClickListener(this);
		
		// Each default is the key's own name, so a missing preference yields, for example,
		// "mobile"; the checks further down spot that text and blank the field.
		SharedPreferences sp = getSharedPreferences("mrsoft", MODE_PRIVATE);  
	    sex1 = sp.getString("sex", "sex");
	    userName1 = sp.getString("userName", "userName");
	    mobile1 = sp.getString("mobile", "mobile");
	    email1 = sp.getString("email", "email");
	    
	    // Booking parameters come from the caller's extras; getInt gives 0 for rentTime or
	    // countFee if the caller left them out.
	    Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		rentTime = bundle.getInt("rentTime");
		objId = bundle.getString("objId");
		ssmfId = bundle.getString("ssmfId");
		countFee = bundle.getInt("countFee");
		
		zjdingd_xingming = (EditText)findViewById(R.id.veltanex_xingming);
		zjdingd_xingming.setText(userName1);
		zjdingd_xingbie = (TextView)findViewById(R.id.veltanex_xingbie);
		zjdingd_shouji = (EditText)findViewById(R.id.veltanex_shouji);
		zjdingd_shouji.setText(mobile1);
		zjdingd_youxiang = (EditText)findViewById(R.id.veltanex_youxiang);
		zjdingd_youxiang.setText(email1);
		
		// Clears any field that still shows the key-name default, so a first-time user sees an
		// empty input rather than the placeholder word.
		if (zjdingd_shouji.getText().toString().equals("mobile")) 
		{
			zjdingd_shouji.setText("");
		}
		if (zjdingd_xingming.getText().toString().equals("userName")) 
		{
			zjdingd_xingming.setText("");
		}
		if (zjdingd_youxiang.getText().toString().equals("email")) 
		{
			zjdingd_youxiang.setText("");
		}
		
		zjdingd_zhengjian = (TextView)findViewById(R.id.veltanex_zhengjian);
		zjdingd_zhenghao = (EditText)findViewById(R.id.veltanex_zhenghao);
		zjdingd_jiazhao = (EditText)findViewById(R.id.veltanex_jiazhao);
		zjdingd_fapiao = (EditText)findViewById(R.id.veltanex_fapiao);
		
		// Gender picker: tapping the gender row toggles a right-hand menu, and each of its two
		// items writes 男 or 女 into the label and closes the menu.
		final SlidingMenu menu = new SlidingMenu(this);		
		RelativeLayout cebianxingbie = (RelativeLayout)findViewById(R.id.changqixingbie_cebian);
		cebianxingbie.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu.toggle();
			}
		});
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// The behind width is a raw pixel value.
		menu.setBehindWidth(200);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.zijiadingdancebian);
		TextView selritec_nan = (TextView)menu.findViewById(R.id.selritec_nan);
		TextView selritec_nv = (TextView)menu.findViewById(R.id.selritec_nv);
		selritec_nan.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu.toggle();
				zjdingd_xingbie.setText("男");
			}
		});
		selritec_nv.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu.toggle();
				zjdingd_xingbie.setText("女");
			}
		});
		
		// A second menu, built the same way, picks the ID type; each of its five items writes its
		// own text into zjdingd_zhengjian and closes the menu.
		final SlidingMenu menu1 = new SlidingMenu(this);		
		RelativeLayout zhengjian_cebian = (RelativeLayout)findViewById(R.id.changqizhengjian_cebian);
		zhengjian_cebian.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu1.toggle();
			}
		});
		menu1.setMode(SlidingMenu.RIGHT);
		menu1.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu1.setShadowWidthRes(R.dimen.shadow_width);
		menu1.setShadowDrawable(R.drawable.shadow);
		menu1.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu1.setBehindWidth(200);
		menu1.setFadeDegree(0.35f);
		menu1.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu1.setMenu(R.layout.zijiadingdancebian_zhengjian);
		TextView shenfeizheng = (TextView)menu1.findViewById(R.id.selritec_shenfeizheng);
		TextView fuzhao = (TextView)menu1.findViewById(R.id.selritec_fuzhao);
		TextView huixiangzheng = (TextView)menu1.findViewById(R.id.selritec_huixiangzheng);
		TextView taibaozheng = (TextView)menu1.findViewById(R.id.selritec_taibaozheng);
		TextView qita = (TextView)menu1.findViewById(R.id.selritec_qita);
		shenfeizheng.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu1.toggle();
				zjdingd_zhengjian.setText("二代身份证");
			}
		});
		fuzhao.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu1.toggle();
				zjdingd_zhengjian.setText("护照");
			}
		});
		taibaozheng.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu1.toggle();
				zjdingd_zhengjian.setText("台胞证");
			}
		});
		huixiangzheng.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu1.toggle();
				zjdingd_zhengjian.setText("回乡证");
			}
		});
		qita.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu1.toggle();
				zjdingd_zhengjian.setText("其他");
			}
		});
		
	}

	@Override
	public void onClick(View view) {
		
		if(view == fanhui)
		{
			finish();
		}
		
		else if(view == zj_yudingButton)
		{
			// The form is read into fields here, on the UI thread, so the worker thread started by
			// submitOrder uses a snapshot taken at the tap.
			xingming = zjdingd_xingming.getText().toString();
			xingbie1 = zjdingd_xingbie.getText().toString();
			shouji = zjdingd_shouji.getText().toString();
			youxiang = zjdingd_youxiang.getText().toString();
			zhengjian1 = zjdingd_zhengjian.getText().toString();
			zhenghao = zjdingd_zhenghao.getText().toString();
			jiazhao = zjdingd_jiazhao.getText().toString();
			head = zjdingd_fapiao.getText().toString();
			
			// Checks run in field order and stop at the first blank one, so a tap shows at most
			// one toast; input of only spaces counts as blank. The invoice title head and the
			// gender and ID-type labels are not checked.
			if(xingming.trim().equals(""))
			{
				Toast.makeText(changqidingdanqued.this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
			}
			else if(shouji.trim().equals(""))
			{
				Toast.makeText(changqidingdanqued.this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
			}
			else if(youxiang.trim().equals(""))
			{
				Toast.makeText(changqidingdanqued.this, "邮箱不能为空!", Toast.LENGTH_SHORT).show();
			}
			else if(zhenghao.trim().equals(""))
			{
				Toast.makeText(changqidingdanqued.this, "证号不能为空!", Toast.LENGTH_SHORT).show();
			}
			else if(jiazhao.trim().equals(""))
			{
				Toast.makeText(changqidingdanqued.this, "驾照不能为空!", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Only the exact label 男 after trimming encodes as "0"; 女 or any other text,
				// including the label's starting text when nothing was picked, becomes "1".
				if(xingbie1.trim().equals("男"))
				{
					xingbie = "0";
				}
				else
				{
					xingbie = "1";
				}
				submitOrder();
			}
		}
	}
	
	
	/**
	 * Created as a field while the activity is built on the main thread, so its messages run
	 * there, where toasts and setEnabled may be called.
	 */
	Handler orderHandler = new Handler() 
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 90: {		
					try {
						// A null reply, such as the one submitOrder leaves after a JSONException,
						// is reported as a network failure.
						if (goodsList == null) 
						{
							Toast.makeText(changqidingdanqued.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
							return;
						}
						// A message of 1012, 1013 or 1014 ends handling after its toast; any other
						// message value falls through to the result check below.
						boolean isMessageExist = goodsList.has("message");

						if (isMessageExist) 
						{
							String message = goodsList.getString("message");
							if (message != null && message.equals("1012")) 
							{
								Toast.makeText(changqidingdanqued.this, "手机号无效", Toast.LENGTH_SHORT).show();
								return;
							}
							if (message != null && message.equals("1013")) 
							{
								Toast.makeText(changqidingdanqued.this, "邮箱无效", Toast.LENGTH_SHORT).show();
								return;
							}
							if (message != null && message.equals("1014")) 
							{
								Toast.makeText(changqidingdanqued.this, "身份证无效", Toast.LENGTH_SHORT).show();
								return;
							}
						} 
						
						// Only results 2000 and 2003 give feedback; any other result, or a reply
						// with neither key, shows nothing and leaves the button enabled.
						boolean isResultExist = goodsList.has("result");

						if (isResultExist) 
						{
							String result = goodsList.getString("result");
							if (result != null && result.equals("2000")) 
							{
								Toast.makeText(changqidingdanqued.this, "订单成功！", Toast.LENGTH_SHORT).show();
								// Disabling the button after 2000 or 2003 stops a second
								// submission from this screen.
								zj_yudingButton.setEnabled(false);
							}
							if (result != null && result.equals("2003")) 
							{
								Toast.makeText(changqidingdanqued.this, "同一时间段已有订单存在", Toast.LENGTH_SHORT).show();
								zj_yudingButton.setEnabled(false);
							}
						} 
					
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Runs the network call off the main thread, as Android requires, and posts what 90 once the
	 * call returns or throws; each tap that passes the checks starts a new thread.
	 */
	private void submitOrder() {
		new Thread(new Runnable() {
			public void run() {
				connectWeb = new ConnectWeb();
				try {
					// Arguments are passed by position, so reordering them changes what the
					// service receives.
					goodsList = connectWeb.changqidingdanqued(xingming,xingbie,shouji,youxiang,zhenghao,jiazhao,head,takeDate,objId,ssmfId,rentTime,countFee);
				}catch (JSONException e) 
				{
					// Reset to null so the handler reports failure instead of reading a reply left
					// over from an earlier tap.
					goodsList = null;
					e.printStackTrace();
				} 
				
				try {
					// The value must stay 90 to match the handler's case.
					orderHandler.sendEmptyMessage(90);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
	
	/**
	 * Umeng session tracking: the onResume and onPause calls form a pair that opens and closes the
	 * analytics session for this screen.
	 */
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
