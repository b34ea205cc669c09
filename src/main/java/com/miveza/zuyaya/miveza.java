/*
 * Collects a service city, a drop-off district, an airport and a date and time, then starts
 * songjisousuo with them. Each choice is made in a separate activity started for a result.
 * onActivityResult writes the chosen name into a TextView and the chosen id into that view's tag,
 * and onClick reads those tags back as the search fields. The district and airport pickers are
 * given the city id taken from the city view's tag, so the city has to be chosen first. The date
 * starts as today and is replaced by whatever CalendarView returns.
 */
package com.miveza.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.easier.ui.CalendarView;
import com.example.zuyaya.R;
import com.rentetia.zuyaya.jiejisongdadiqu;
import com.rentetia.zuyaya.jiejiyongchejic;
import com.umeng.analytics.MobclickAgent;
import com.wanry.TestListActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.LoadUtil;

public class miveza extends Activity implements View.OnClickListener {
	ImageView	zj_jiantou,
			zj_jiantou1,
			zj_jiantou3;
	RelativeLayout songjirilishijian;
	private TextView rizu;
	private TextView jiejiyongchedizhi;
	private TextView jiejiyongchechengs;
	private TextView jiejiyongchejichang;
	private TextView rentetia;
	private TextView	songjiyongchengshi;
	private TextView	songjichang;

	/**
	 * Request code for the city picker; onActivityResult also requires the returned result code to
	 * equal this same value.
	 */
	protected static final int qc_requestCode = 43433;
	/**
	 * Request code for CalendarView; its answer is accepted only when it comes back with result
	 * code RESULT_CODE2.
	 */
	protected static final int qc_requestCode1 = 55666;
	RelativeLayout sj_chengs;

	RelativeLayout songjdiqu;
	RelativeLayout songjjc;
	private Button daijiashuosuoButton;
	protected static final int RESULT_CODE = 43433;
	private Calendar c3 = null;
	protected static final int RESULT_CODE1 = 434;
	private ImageView songjifanhui;
	TextView songjikaishisous;

	private static final int TIME_DIALOG = 1;
	protected static final int RESULT_CODE2 = 88888;

	private int year;
	private int month;
	private int day;
	private Spinner	spinner;
	private TextView miveza_chengsqiyu;
	String selected;
	private Button	jiejifanhui;
	String	takeCityId;
	String	 cityName;
	/**
	 * Used both as the request code and as the expected result code for the airport picker.
	 */
	protected static final int RESULT_CODE3 = 1987;
	private static final int DATE_DIALOG_ID = 0;

	private static final int DATE_DIALOG = 0;

	private TextView songjiyongcheriqi;
	private TextView songjiyongcheshijian;
	private String	takeDate;
	private String	selfTakeTime;
	String	leave;
	String terminal;
	private boolean isFirst= false;
	LoadUtil loadUtil =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miveza2);

		songjichang = (TextView) findViewById(R.id.miveza_jichang);
		songjiyongchengshi = (TextView) findViewById(R.id.miveza_chengs);

		songjiyongcheriqi = (TextView) findViewById(R.id.miveza_yongcheriqi);
		sj_chengs = (RelativeLayout) findViewById(R.id.sj_chengs);
		sj_chengs.setOnClickListener(this);

		songjjc = (RelativeLayout) findViewById(R.id.songjjc);
		songjjc.setOnClickListener(this);

		songjdiqu = (RelativeLayout) findViewById(R.id.songjdiqu);
		
		songjdiqu.setOnClickListener(this);

		songjirilishijian = (RelativeLayout) findViewById(R.id.songjirilishijian);
		miveza_chengsqiyu = (TextView) findViewById(R.id.miveza_chengsdiqu);
		songjiyongcheshijian = (TextView) findViewById(R.id.miveza_yongcheshijian);

		songjikaishisous = (TextView) findViewById(R.id.miveza_kaishi);
		songjikaishisous.setOnClickListener(this);

		// 默认显示当前日期
		final Calendar myCalendar = Calendar.getInstance(Locale.CHINA);
		myCalendar.setTime(new Date());
		year = myCalendar.get(Calendar.YEAR);
		month = myCalendar.get(Calendar.MONTH);
		day = myCalendar.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH is zero-based, so 1 is added before display, e.g. month 2 is shown as 3;
		// day and month are not zero-padded.
		songjiyongcheriqi.setText(year + "-" + (month + 1) + "-" + day);
		// The returned date and time replace both text fields in onActivityResult.
		songjirilishijian.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(miveza.this,
								CalendarView.class);
						startActivityForResult(intent, qc_requestCode1);
					}
				});
	}

	@Override
	public void onClick(View view) {
		// getTag() + "" turns an unset tag into the string "null", which is why every check below
		// compares against "null" as well as the empty string.
		takeCityId = songjiyongchengshi.getTag() + ""; // 用车城市ID

		if (view == sj_chengs) {
			// 用车城市选择
			Intent intent = new Intent(this, TestListActivity.class);
			startActivityForResult(intent, qc_requestCode);

		} else if (view == songjdiqu) {
			// 送车地区选择
			if (takeCityId == null || takeCityId.equals("") || takeCityId.equals("null")) {
				Toast.makeText(this, "城市不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				// The district picker receives the city id under "takeCityId" and must answer with
				// result code 17 and the extras "ID" and "NAME".
				Intent intent = new Intent(this, jiejisongdadiqu.class);
				Bundle bundle = new Bundle();
				bundle.putString("takeCityId", takeCityId);
				intent.putExtras(bundle);
				startActivityForResult(intent, 17);
			}
		} else if (view == songjjc) {
			// 选择送车机场
			if (takeCityId == null || takeCityId.equals("") || takeCityId.equals("null")) {
				Toast.makeText(this, "城市不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				// The airport picker receives the city id the same way and must answer with
				// RESULT_CODE3 and the extras "NAME" and "ID".
				Intent intent = new Intent(this, jiejiyongchejic.class);
				Bundle bundle = new Bundle();
				bundle.putString("takeCityId", takeCityId);
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULT_CODE3);
			}

		} else if (view == songjikaishisous) {
			// leave carries the airport id and terminal carries the district id, both read from
			// the tags that showData1 and showData2 set.
			leave = songjichang.getTag() + ""; // 送车机场
			takeCityId = songjiyongchengshi.getTag() + ""; // 用车城市

			terminal = miveza_chengsqiyu.getTag() + ""; // 送车地区

			// Checks run in the order city, airport, district, and only the first missing field is
			// reported.
			if (takeCityId == null || takeCityId.equals("") || takeCityId.equals("null")) {
				Toast.makeText(this, "城市不能为空!", Toast.LENGTH_SHORT).show();

			} else if (leave == null || leave.equals("") || leave.equals("null")) {
				Toast.makeText(this, "到达机场不能为空!", Toast.LENGTH_SHORT).show();
			} else if (terminal.equals("") || terminal.equals("null")) {
				Toast.makeText(this, "上车地区不能为空!", Toast.LENGTH_SHORT).show();

			} else {
				// Date and time are sent exactly as displayed, in whatever format CalendarView
				// returned them.
				takeDate = songjiyongcheriqi.getText().toString();
				selfTakeTime = songjiyongcheshijian.getText().toString();
				Intent intent = new Intent(this, songjisousuo.class);
				Bundle bundle = new Bundle();
				bundle.putString("takeCityId", takeCityId);
				bundle.putString("takeDate", takeDate);
				bundle.putString("leave", leave);
				bundle.putString("terminal", terminal);
				bundle.putString("selfTakeTime", selfTakeTime);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		} else if (view == jiejifanhui) {

			finish();
		}

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new LoadUtil is built for every result, but only the city branch uses it.
		loadUtil  = new LoadUtil(miveza.this);
		// Each branch matches both the request code and the result code, so a picker that returns
		// any other result code leaves the fields unchanged.
		if (requestCode == qc_requestCode && resultCode == qc_requestCode) {
			// 用车城市选择
			isFirst= true;
			Bundle bundle = data.getExtras();
			String cityName = bundle.getString("cityName");
			// The city id is looked up from the returned name through getcityId1 rather than taken
			// from the picker.
			String cityId = loadUtil.getcityId1(cityName);
			Log.e("zyy", cityName);
			showData(cityName, cityId);

		} else if (requestCode == RESULT_CODE3 && resultCode == RESULT_CODE3) {
			// 送机机场选择
			Bundle bundle = data.getExtras();
			String jichangName = bundle.getString("NAME");
			String jichangId = bundle.getString("ID");
			showData1(jichangName,jichangId);

		}else if (resultCode == 17 && requestCode == 17) {
			// 送车地区选择
		  isFirst= true;
			Bundle b = data.getExtras();
			String diquid = b.getString("ID");
			String diquname = b.getString("NAME");
			// showData2 takes the id first and the name second, unlike showData and showData1.
			showData2(diquid,diquname); 
		}
		// This is a separate if rather than part of the chain above, so it is checked after the
		// picker branches.
		if (requestCode == qc_requestCode1 && resultCode == RESULT_CODE2) {

			Bundle bundle = data.getExtras();
			String haichexuanzheshijian = bundle.getString("xuanzheshijian");
			String haichexuanzheriqi = bundle.getString("message");

			songjiyongcheriqi.setText(haichexuanzheriqi);
			songjiyongcheshijian.setText(haichexuanzheshijian);

		}

	}

	private void showData2(String diquid, String diquname) {
		miveza_chengsqiyu.setText(diquname);
		// Concatenating with "" stores the string "null" for a null id, which onClick rejects just
		// like an empty tag.
		miveza_chengsqiyu.setTag("" + diquid);

	}

	private void showData(String cityName, String cityId) {
	
		songjiyongchengshi.setText(cityName);
		songjiyongchengshi.setTag("" + cityId);
	}
	private void showData1(String jichangName,String jichangId) {
		
		songjichang.setText(jichangName);
		songjichang.setTag("" + jichangId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent onResume and onPause are called in pairs so that the analytics library can
		// track the time spent on this screen.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
