/*
 * Shows a menu screen that routes taps to other activities, offers a share dialog, and displays
 * today's weather for a saved city. onCreate reads the city from the mrsoft preferences, binds the
 * views, wires the row listeners and then calls getWeather. getWeather shows a loading dialog and
 * fetches the weather on a worker thread, which stores the result in weatherJson and sends message
 * 90. weatherHandler handles that message on the UI thread: it fills the text fields and picks a
 * weather icon through parseIcon. The worker reads city_str and writes weatherJson, and the
 * handler reads weatherJson.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

/**
 * Serves as the click listener for five menu rows; the share row gets its own anonymous listener,
 * so taps on it never reach onClick below.
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	private RelativeLayout helpRelLay, aboutRelLay, jifei, jianche;
	private	RelativeLayout luxianchaxu;
	private RelativeLayout tuijianfeixiang;
	private	RelativeLayout yijianfankui;
	private RelativeLayout my_account_rl;
	private RelativeLayout yaoyiyao;
	private ImageView image,afterday_image,tomorrow_image,tianqi_tripImg;
	private TextView today_weather,shidu_text,xiaotieshi_text,qiweng_text,today_text;
	private TextView fanhui;
	private TextView city_text;
	private TextView txt_weather_detail;
	private TextView txt_weather_city;
	private TextView txt_weather_temp;
	/**
	 * Set on the worker thread in getWeather and read by weatherHandler after message 90; null
	 * means no usable response arrived.
	 */
	private JSONObject weatherJson;
	private ConnectWeb connectWeb = null;
	private String url;
	private Button city_btn;
	SharedPreferences sp;
	private SharedPreferences preference;
	private static final int CITY = 0x11;
	String cityCode = null;
	String code = null;
	
	private Spinner city_spinner;
	/**
	 * City name passed to the weather request; it is set once in onCreate, before getWeather
	 * starts the thread that reads it.
	 */
	private String city_str;
	String cityName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.more_activity);
        sp = getSharedPreferences("mrsoft", MODE_PRIVATE);//获取缓存里面的城市
        // getString returns the default "str6" when nothing was saved under that key, and the next
        // test turns that into 北京. A saved value that is literally "str6" is treated the same way.
        city_str = sp.getString("str6","str6");
        if(city_str.equals("str6")){
        	city_str = "北京";
        }

		// 初始化界面组件
		today_text = (TextView) findViewById(R.id.today);
        city_text = (TextView) findViewById(R.id.city_text);
        qiweng_text = (TextView) findViewById(R.id.qiweng);
        today_weather = (TextView) findViewById(R.id.today_weather);
        xiaotieshi_text = (TextView) findViewById(R.id.xiaotieshi);
        shidu_text = (TextView) findViewById(R.id.shidu);
        image = (ImageView) findViewById(R.id.imageView1);
    	
		helpRelLay = (RelativeLayout) findViewById(R.id.helpRelLay);
		jifei = (RelativeLayout) findViewById(R.id.jifei);
		aboutRelLay = (RelativeLayout) findViewById(R.id.aboutRelLay);
		helpRelLay.setOnClickListener(this);
		jianche = (RelativeLayout)findViewById(R.id.banbenjianche);
		jianche.setOnClickListener(this);
		jifei.setOnClickListener(this);
		aboutRelLay.setOnClickListener(this);
		yijianfankui = (RelativeLayout)findViewById(R.id.yijianfankui);
		yijianfankui.setOnClickListener(this);
		tuijianfeixiang = (RelativeLayout)findViewById(R.id.tuijianfenxiang);
		// This row opens a confirmation dialog instead of going through onClick; confirming
		// dismisses the dialog and offers a plain-text share intent through the system chooser.
		tuijianfeixiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IPhoneDialog iphone_dialog = new IPhoneDialog(
						MoreActivity.this,R.style.iPone_dialogbg);
				Window win = iphone_dialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				win.setAttributes(params);
				iphone_dialog.setCancelable(true);
				iphone_dialog.show();
				// Both button listeners below capture iphone_dialog, so that local must stay
				// effectively final.
				Button bt_ok =(Button) iphone_dialog.findViewById(R.id.bt_exit_ok);
				bt_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						iphone_dialog.dismiss();
						String shareName = "快租网是提供全国各省市汽车信息查询，业务包括自驾，代驾，接机，送机，官网http://www.rental.example,欢迎前来租车";
						Intent intentItem = new Intent(Intent.ACTION_SEND);
						// The text/plain type with EXTRA_TEXT lets any app that accepts shared
						// text appear in the chooser titled 分享.
						intentItem.setType("text/plain");
						intentItem.putExtra(Intent.EXTRA_SUBJECT, "subject");
						intentItem.putExtra(Intent.EXTRA_TEXT, shareName);
						intentItem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MoreActivity.this.startActivity(Intent.createChooser(
								intentItem, "分享"));
					}
				});
				Button bt_cancel = (Button)iphone_dialog.findViewById(R.id.bt_exit_cancle);
				bt_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						iphone_dialog.dismiss();
						
					}
				});
			}
		});

		// Called last so that every view the handler writes to is already bound when the result
		// arrives.
		getWeather();
	}

	@Override
	public void onClick(View view) {
		// Only these five ids are handled; any other view falls to default and does nothing.
		switch (view.getId()) {
		case R.id.banbenjianche:
			startActivity(new Intent(this, jiache.class));
			break;
		case R.id.jifei:
			startActivity(new Intent(this, RubblerAct.class));
			break;
		case R.id.helpRelLay:
			startActivity(new Intent(this, CallActivity.class));
			break;
		case R.id.aboutRelLay:
			
			startActivity(new Intent(this, guanyugongsi.class));

			break;
		case R.id.yijianfankui:
			startActivity(new Intent(this, yijianfankui.class));
 			break;
		default:
			break;
		}

	}

	ProgressDialog myDialog;
	/**
	 * Shows a loading dialog, then runs the weather request for city_str off the UI thread so the
	 * network call does not block it; the result reaches the screen only through message 90.
	 */
	private void getWeather() {
		
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		// setContentView runs after show(), replacing the dialog's standard content with the
		// custom loading layout.
		myDialog.setContentView(R.layout.widget_dialog_load);
		WindowManager.LayoutParams params = myDialog.getWindow()
				.getAttributes();
		params.gravity = Gravity.CENTER;
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectWeb = new ConnectWeb();// 初始化
				try {
					// If the request or the parse throws, weatherJson stays null and message 90 is
					// still sent; the handler then shows a failure toast.
					weatherJson = connectWeb.gettianqi(city_str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog is dismissed whether or not the fetch succeeded, and only then is the
				// handler told to render.
				myDialog.dismiss();
				weatherHandler.sendEmptyMessage(90);// 消息类型
				
			}
		}).start();
	}
	
	/**
	 * The handler is created with the activity on the UI thread, so handleMessage can touch the
	 * views. It reads weatherJson, which the worker thread assigns before sending message 90.
	 */
	Handler weatherHandler = new Handler() {// 创建消息处理器对象
		public void handleMessage(Message msg) {
			// Other message codes are ignored; only 90, sent by getWeather, triggers rendering.
			if (msg.what == 90) {
				if (weatherJson == null) {
					Toast.makeText(MoreActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
			// 解析从服务器返回的JSON数据，并且将数据显示在屏幕上
				 try {
					 // Expects the shape {result: {today: {...}}}. A missing key or a wrong type
					 // throws JSONException, and fields set before that point stay set. For
					 // example, if wind is missing, the date, city, weather, temperature and
					 // advice are shown, but the wind field and the icon are left unchanged.
					 JSONObject jintiantianqi = weatherJson.getJSONObject("result").getJSONObject("today");
					 
					 String date_y = jintiantianqi.getString("date_y");
					 today_text.setText(date_y);
					 String city = jintiantianqi.getString("city");
					 city_text.setText(city);
					 String weather1 = jintiantianqi.getString("weather");
					 today_weather.setText(weather1);
					 String temperature = jintiantianqi.getString("temperature");
					 qiweng_text.setText(temperature);
					 String dressing_advice = jintiantianqi.getString("dressing_advice");
					 xiaotieshi_text.setText(dressing_advice);
					 String wind = jintiantianqi.getString("wind");
					 shidu_text.setText(wind);
					 
					 
					 
					 // The icon tests are separate ifs, not else-if, so every match calls
					 // setImageResource and the last match wins. For 雷阵雨, the 阵雨 test sets icon 3
					 // and the 雷阵雨 test then replaces it with 4. If nothing matches, the image
					 // keeps whatever it already shows.
					 if (weather1.equals("晴")) {
							int icon = parseIcon("0.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("多云")) {
							int icon = parseIcon("1.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("阴")) {
							int icon = parseIcon("2.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("阵雨")) {
							int icon = parseIcon("3.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("雷阵雨")) {
							int icon = parseIcon("4.gif");
							image.setImageResource(icon);
						}
					 
					 if ((weather1.contains("雷阵雨"))&&(weather1.contains("冰雹"))) {
							int icon = parseIcon("5.gif");
							image.setImageResource(icon);
						}
					 
					 // Uses equals, not contains, so 雨夹雪 gets icon 6 only when it is the whole
					 // string.
					 if (weather1.equals("雨夹雪")) {
							int icon = parseIcon("6.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("小雨")) {
							int icon = parseIcon("7.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("中雨")) {
							int icon = parseIcon("8.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("大雨")) {
							int icon = parseIcon("9.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("暴雨")) {
							int icon = parseIcon("10.gif");
							image.setImageResource(icon);
						}
					 
					 // Nested names stack in order: 特大暴雨 matches 暴雨, then 大暴雨, then 特大暴雨, and ends
					 // on icon 12.
					 if (weather1.contains("大暴雨")) {
							int icon = parseIcon("11.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("特大暴雨")) {
							int icon = parseIcon("12.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("阵雪")) {
							int icon = parseIcon("13.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("小雪")) {
							int icon = parseIcon("14.gif");
							image.setImageResource(icon);
						}
					 
					 
					 if (weather1.contains("中雪")) {
							int icon = parseIcon("15.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("大雪")) {
							int icon = parseIcon("16.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("暴雪")) {
							int icon = parseIcon("17.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("雾")) {
							int icon = parseIcon("18.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("冰雨")) {
							int icon = parseIcon("19.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.contains("沙尘暴")) {
							int icon = parseIcon("20.gif");
							image.setImageResource(icon);
						}
					 
					 // The combined two-keyword tests sit after the single-keyword ones so that
					 // they can override a single match. Where one keyword contains the other
					 // (暴雨 in 大暴雨), the shorter must also occur outside the longer, so a
					 // single 大暴雨 or 特大暴雨 keeps its own icon.
					 if ((weather1.contains("小雨"))&&(weather1.contains("中雨"))) {
							int icon = parseIcon("21.gif");
							image.setImageResource(icon);
						}
					 
					 if ((weather1.contains("中雨"))&&(weather1.contains("大雨"))) {
							int icon = parseIcon("22.gif");
							image.setImageResource(icon);
						}
					 
					 if ((weather1.contains("大雨"))&&(weather1.contains("暴雨"))) {
							int icon = parseIcon("23.gif");
							image.setImageResource(icon);
						}
					 
					 // Example: 暴雨转大暴雨 becomes 暴雨转 after removing 大暴雨, which still contains 暴雨, so
					 // icon 24 is chosen. A lone 大暴雨 reduces to an empty string and fails the
					 // first test.
					 if ((weather1.replace("大暴雨", "").contains("暴雨"))&&(weather1.contains("大暴雨"))) {
							int icon = parseIcon("24.gif");
							image.setImageResource(icon);
						}
					 
					 if ((weather1.replace("特大暴雨", "").contains("大暴雨"))&&(weather1.contains("特大暴雨"))) {
							int icon = parseIcon("25.gif");
							image.setImageResource(icon);
						}
					 
					 if ((weather1.contains("小雪"))&&(weather1.contains("中雪"))) {
							int icon = parseIcon("26.gif");
							image.setImageResource(icon);
						}
					 
					 if ((weather1.contains("中雪"))&&(weather1.contains("大雪"))) {
							int icon = parseIcon("27.gif");
							image.setImageResource(icon);
						}
					 
					 if ((weather1.contains("大雪"))&&(weather1.contains("暴雪"))) {
							int icon = parseIcon("28.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.equals("浮尘")) {
							int icon = parseIcon("29.gif");
							image.setImageResource(icon);
						}
					 
					 if (weather1.equals("扬沙")) {
							int icon = parseIcon("30.gif");
							image.setImageResource(icon);
						}
					 
					 // 强沙尘暴 has already matched the 沙尘暴 test and been given 20; this exact-match
					 // test, the last one, changes it to 31.
					 if (weather1.equals("强沙尘暴")) {
							int icon = parseIcon("31.gif");
							image.setImageResource(icon);
						}
				 
				} catch (JSONException e) {
						// A parse failure is only logged; unlike the null case above, no toast is
						// shown.
						e.printStackTrace();
					}
				}
				
				
			}
	
	};
	
	/**
	 * Maps the names 0.gif through 31.gif to drawables a_0 through a_31 by exact string match;
	 * null gives -1 and any other name gives 0. Every call in this class passes one of the 32
	 * listed names.
	 */
	public int parseIcon(String strIcon) {
		if (strIcon == null) {
			return -1;
		}
		if ("0.gif".equals(strIcon)) {
			return R.drawable.a_0;
		} else if ("1.gif".equals(strIcon)) {
			return R.drawable.a_1;
		} else if ("2.gif".equals(strIcon)) {
			return R.drawable.a_2;
		} else if ("3.gif".equals(strIcon)) {
			return R.drawable.a_3;
		} else if ("4.gif".equals(strIcon)) {
			return R.drawable.a_4;
		} else if ("5.gif".equals(strIcon)) {
			return R.drawable.a_5;
		} else if ("6.gif".equals(strIcon)) {
			return R.drawable.a_6;
		} else if ("7.gif".equals(strIcon)) {
			return R.drawable.a_7;
		} else if ("8.gif".equals(strIcon)) {
			return R.drawable.a_8;
		} else if ("9.gif".equals(strIcon)) {
			return R.drawable.a_9;
		} else if ("10.gif".equals(strIcon)) {
			return R.drawable.a_10;
		} else if ("11.gif".equals(strIcon)) {
			return R.drawable.a_11;
		} else if ("12.gif".equals(strIcon)) {
			return R.drawable.a_12;
		} else if ("13.gif".equals(strIcon)) {
			return R.drawable.a_13;
		} else if ("14.gif".equals(strIcon)) {
			return R.drawable.a_14;
		} else if ("15.gif".equals(strIcon)) {
			return R.drawable.a_15;
		} else if ("16.gif".equals(strIcon)) {
			return R.drawable.a_16;
		} else if ("17.gif".equals(strIcon)) {
			return R.drawable.a_17;
		} else if ("18.gif".equals(strIcon)) {
			return R.drawable.a_18;
		} else if ("19.gif".equals(strIcon)) {
			return R.drawable.a_19;
		} else if ("20.gif".equals(strIcon)) {
			return R.drawable.a_20;
		} else if ("21.gif".equals(strIcon)) {
			return R.drawable.a_21;
		} else if ("22.gif".equals(strIcon)) {
			return R.drawable.a_22;
		} else if ("23.gif".equals(strIcon)) {
			return R.drawable.a_23;
		} else if ("24.gif".equals(strIcon)) {
			return R.drawable.a_24;
		} else if ("25.gif".equals(strIcon)) {
			return R.drawable.a_25;
		} else if ("26.gif".equals(strIcon)) {
			return R.drawable.a_26;
		} else if ("27.gif".equals(strIcon)) {
			return R.drawable.a_27;
		} else if ("28.gif".equals(strIcon)) {
			return R.drawable.a_28;
		} else if ("29.gif".equals(strIcon)) {
			return R.drawable.a_29;
		} else if ("30.gif".equals(strIcon)) {
			return R.drawable.a_30;
		} else if ("31.gif".equals(strIcon)) {
			return R.drawable.a_31;
		} 
		return 0;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are paired in this activity's resume and pause
		// callbacks, so each visible session of the screen is bracketed by one call of each.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}
