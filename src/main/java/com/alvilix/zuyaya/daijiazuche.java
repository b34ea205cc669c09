/*
 * Runs a rental search form where the user picks a pickup city, a pickup date and time, and a
 * return date and time, then opens daijiasousuo with those values. onCreate fills the pickup date
 * with today and the return date with tomorrow, both as zero-padded yyyy-MM-dd. It wires the city
 * row to TestListActivity and both date rows to CalendarView. onActivityResult tells the replies
 * apart by request code and writes them back into the TextViews. The search click then reads every
 * value back from those views, so the views are the only place the chosen values are kept.
 */
package com.alvilix.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easier.ui.CalendarView;
import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;
import com.wanry.TestListActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.LoadUtil;

public class daijiazuche extends Activity {
	
	/**
	 * year/month/day come from today and year1/month1/day1 from tomorrow; after onCreate, month
	 * and month1 hold the 1-based month in the branches that pad it and the 0-based month
	 * otherwise.
	 */
	private int year, month, day,year1, month1, day1, hour, minus;
	private RelativeLayout  alvilix_chengs,daijiarilishijian,daijiahaicherilishijian;
	private TextView daijiaquchechengs,daijiaqucheriqi,daijiahaicheriqi,jiejianiu,songjianniu,rizu,daijiaqucheshijian,
		             daijiahaicheshijian,qichexianshi;
	/**
	 * Zero-padded month and day strings for the pickup (3) and return (4) dates; each is set only
	 * by a branch that needs padding.
	 */
	private String month3, day3,month4, day4,year3,year4,daijiaquchecity;
	private Intent intent;
	private ImageView daijiasousuo_fanhui;
	/**
	 * Result code that the city list must return for its reply to be accepted; RESULT_CODE1 has
	 * the same value.
	 */
	protected static final int RESULT_CODE = 43433; // 返回的结果码
	protected static final int RESULT_CODE1 = 43433; // 返回的结果码
	/**
	 * CalendarView answers with RESULT_CODE2. The pickup calendar is also asked for under
	 * RESULT_CODE2, the return calendar under qc_requestCode1.
	 */
	protected static final int RESULT_CODE2 = 88888;
	/**
	 * Request codes for the city picker and the return-date calendar; onActivityResult matches on
	 * them.
	 */
	protected static final int qc_requestCode = 55665;
	protected static final int qc_requestCode1 = 55666;
	private 	Button shuosuoButton;
	
	    /**
	     * Values read from the views when search is clicked and passed on in the Bundle.
	     */
	    private String takeCityId,takeDate,insteadTakeTime,backDate,insteadRepayTime;
	    private Calendar c = null;
	    private static final int TIME_DIALOG = 1;
	    private boolean isFirst=false;
	    LoadUtil loadUtil=null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.daijiazhuche2);
		alvilix_chengs  = (RelativeLayout) findViewById(R.id.alvilix_chengs);
		daijiaquchechengs = (TextView) findViewById(R.id.alvilix_quchechengs);
		daijiaqucheshijian = (TextView) findViewById(R.id.daijiazuche_qucheshijian);
		daijiaqucheriqi = (TextView) findViewById(R.id.daijiazuche_qucheriqi);
		daijiahaicheriqi = (TextView) findViewById(R.id.daijiazuche_haicheriqi);
		daijiahaicheshijian = (TextView) findViewById(R.id.daijiazuche_haicheshijian);
		TextView kaishisous = (TextView) findViewById(R.id.daijiazuche_kaishi);
		daijiarilishijian=(RelativeLayout) findViewById(R.id.daijiarilishijian);
		daijiahaicherilishijian  =(RelativeLayout) findViewById(R.id.daijiahaicherilishijian);
		final Calendar myCalendar = Calendar.getInstance(Locale.CHINA); 
		final Calendar myCalendar1 = Calendar.getInstance(Locale.CHINA); 
		Date myDate = new Date(); 
		myCalendar.setTime(myDate);  
		Date myDate1 = new Date();
		myCalendar.setTime(myDate1);  
		// myCalendar1 holds the current time from getInstance, so adding one day gives tomorrow
		// and rolls the month or year over at their ends.
		myCalendar1.add(Calendar.DATE , 1);  
		year = myCalendar.get(Calendar.YEAR); 
		month= myCalendar.get(Calendar.MONTH);
		day   = myCalendar.get(Calendar.DAY_OF_MONTH);
		year1 = myCalendar1.get(Calendar.YEAR); 
		month1= myCalendar1.get(Calendar.MONTH);
		day1   = myCalendar1.get(Calendar.DAY_OF_MONTH);
		// Pad month and day to two digits; only one branch may apply because the first two bump month
		if(String.valueOf(month+1).length()==1&&String.valueOf(day).length()==1)
		{
			month=month+1;
			month3="0"+month;
			day3="0"+day;
			daijiaqucheriqi.setText(new StringBuilder()
            .append(year).append("-")
            .append(month3).append("-")
            .append(day3));
		}
		else if(String.valueOf(month+1).length()==1&&String.valueOf(day).length()!=1)
		{
			month=month+1;
			month3="0"+month;
			daijiaqucheriqi.setText(new StringBuilder()
            .append(year).append("-")
            .append(month3).append("-")
            .append(day));
		}
		else if(String.valueOf(month+1).length()!=1&&String.valueOf(day).length()!=1)
		{
			daijiaqucheriqi.setText(new StringBuilder()
            .append(year).append("-")
            .append(month+1).append("-")
            .append(day));
		}
		else if(String.valueOf(month+1).length()!=1&&String.valueOf(day).length()==1)
		{
			day3="0"+day;
			daijiaqucheriqi.setText(new StringBuilder()
            .append(year).append("-")
            .append(month+1).append("-")
            .append(day3));
		}
		// The same padding applied to tomorrow's date for the return field; for example, 0-based
		// month 10 and day 9 give yyyy-11-09.
		if(String.valueOf(month1+1).length()==1&&String.valueOf(day1).length()==1)
		{
			month1=month1+1;
			month4="0"+month1;
			day4="0"+day1;
			daijiahaicheriqi.setText(new StringBuilder()
            .append(year1).append("-")
            .append(month4).append("-")
            .append(day4));
		}
		else if(String.valueOf(month1+1).length()==1&&String.valueOf(day1).length()!=1)
		{
			month1=month1+1;
			month4="0"+month1;
			daijiahaicheriqi.setText(new StringBuilder()
            .append(year1).append("-")
            .append(month4).append("-")
            .append(day1));
		}
		else if(String.valueOf(month1+1).length()!=1&&String.valueOf(day1).length()!=1)
		{
			daijiahaicheriqi.setText(new StringBuilder()
            .append(year1).append("-")
            .append(month1+1).append("-")
            .append(day1));
		}
		else if(String.valueOf(month1+1).length()!=1&&String.valueOf(day1).length()==1)
		{
			day4="0"+day1;
			daijiahaicheriqi.setText(new StringBuilder()
            .append(year1).append("-")
            .append(month1+1).append("-")
            .append(day4));
		}
		// Opens the city list; its answer arrives in the qc_requestCode branch of
		// onActivityResult.
		alvilix_chengs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(daijiazuche.this,
						TestListActivity.class);
				startActivityForResult(intent, qc_requestCode);
			}
		});
		kaishisous.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 // Appending "" turns a missing tag into the string "null", which is what
						 // the check below catches before falling back to id "52".
						 takeCityId=daijiaquchechengs.getTag()+"";
						 if(takeCityId==null||takeCityId.equals("")||takeCityId.equals("null"))
						 {
							 takeCityId="52";
							 }
						 daijiaquchecity = daijiaquchechengs.getText().toString();
						 takeDate =  daijiaqucheriqi.getText().toString();
						 insteadTakeTime =  daijiaqucheshijian.getText().toString();
						 backDate =  daijiahaicheriqi.getText().toString();
						 insteadRepayTime =  daijiahaicheshijian.getText().toString();
						 String DATE1 = takeDate+" "+insteadTakeTime;
						 String DATE2 = backDate+" "+insteadRepayTime;
						 // Both strings must match yyyy-MM-dd HH:mm exactly; a parse failure is
						 // only printed, and the search then goes ahead without the order check.
						 DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
						 try {
							java.util.Date dt1=df.parse(DATE1);
							java.util.Date dt2=df.parse(DATE2);
							 // Only a strictly later pickup is rejected, so equal pickup and
							 // return times pass.
							 if(dt1.getTime()>dt2.getTime())
							 { 
								 Toast.makeText(daijiazuche.this, "取车日期不能够大于还车日期!", Toast.LENGTH_SHORT).show();
								 return;
							 }
						 } catch (Exception e) {
							e.printStackTrace();
						}
						// Sends the six collected strings to daijiasousuo under these keys.
						intent = new Intent(daijiazuche.this,daijiasousuo.class);
						Bundle bundle = new Bundle();//创建Bundle对象
				        bundle.putString("daijiaquchecity", daijiaquchecity);
				        bundle.putString("takeCityId", takeCityId);
				        bundle.putString("takeDate", takeDate);
				        bundle.putString("insteadTakeTime", insteadTakeTime);
				        bundle.putString("backDate", backDate);
				        bundle.putString("insteadRepayTime", insteadRepayTime);
				        intent.putExtras(bundle);//装入intent  
						startActivity(intent);
					}
				});
		daijiarilishijian.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(daijiazuche.this,CalendarView.class);
				startActivityForResult(intent, RESULT_CODE2);
			}
			
		});
		// The return calendar uses a different request code from the pickup one so that
		// onActivityResult fills the return fields and not the pickup ones.
		daijiahaicherilishijian .setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(daijiazuche.this,CalendarView.class);
				startActivityForResult(intent, qc_requestCode1);
			}
			
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new LoadUtil is created on each result; only the city branch uses it, to look up the
		// id for the chosen name.
		loadUtil=new LoadUtil(daijiazuche.this);
		// Both codes must match; data and its extras are assumed present once they do.
		if (requestCode == qc_requestCode && resultCode == RESULT_CODE) {
			isFirst=true;
			Bundle bundle = data.getExtras(); // 得到intent里面的数据
			String start = bundle.getString("cityName");
			String cityId=loadUtil.getcityId1(start);
			
			// Stores the name as the text and the id as the tag; the search click later reads the
			// tag back as takeCityId.
			showData(start,cityId);
		}else if(requestCode == RESULT_CODE2 && resultCode == RESULT_CODE2){
        	Bundle bundle = data.getExtras(); // 得到intent里面的数据
        	String qucheshijian = bundle.getString("xuanzheshijian");
			String qucheriqi = bundle.getString("message");
			daijiaqucheriqi.setText(qucheriqi);
			daijiaqucheshijian.setText(qucheshijian);
        }else if(requestCode == qc_requestCode1 && resultCode == RESULT_CODE2){
        	Bundle bundle = data.getExtras(); // 得到intent里面的数据
        	String haicheshijian = bundle.getString("xuanzheshijian");
			String haicheriqi= bundle.getString("message");
			daijiahaicheriqi.setText(haicheriqi);
			daijiahaicheshijian.setText(haicheshijian);
        }
	}
	/**
	 * Appending "" stores a null id as "null", which the search click then replaces with its
	 * fallback id.
	 */
	private void showData(String itemText,String itemTag) {
		daijiaquchechengs.setText(itemText);
		daijiaquchechengs.setTag(itemTag+"");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called in matching pairs for each
		// activity.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause(); 
		MobclickAgent.onPause(this);
	}
}
