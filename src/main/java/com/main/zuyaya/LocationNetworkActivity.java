/*
 * Lets the user search rental stores near the current position. onCreate fills default pickup and
 * return dates, wires the date pickers and starts AMap network location updates, which
 * onLocationChanged turns into the shown city and address. CalendarView results come back through
 * onActivityResult and overwrite the date and time texts. Once a fix with a city arrives, the
 * search text becomes clickable. After checking that pickup is not after return, it opens
 * shenbianmendian with the coordinates, city, dates and times. The location manager is requested
 * in onCreate or onResume and released in onPause or onDestroy, so it runs only while the screen
 * is in front.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.easier.ui.CalendarView;
import com.example.zuyaya.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.AMapUtil;
import util.LoadUtil;

public class LocationNetworkActivity extends Activity implements AMapLocationListener{
	
	private TextView dangqianweizhi;
	private TextView shi;//当前城市
	private TextView qucheshijian;//取车时间
	private TextView shenbianss;
	private RelativeLayout shenbianrilishijian;
	private RelativeLayout shenbianhaicherilishijian;
	
	private TextView qucheriqi;//取车日期
	private TextView haicheriqi;//还车日期
	private TextView haicheshijian;//还车时间
	
	 private int year,month,day,hour,minus;
	 private int year1,month1,day1;
	 private String year3,month3,day3;
	 private String year4,month4,day4;
	 protected static final int RESULT_CODE = 43433;
	 protected static final int RESULT_CODE1 = 43433;
	 protected static final int qc_requestCode = 55665;
	 protected static final int qc_requestCode1 = 55666;
	 /**
	  * 88888 serves twice: as the request code for the pickup picker, and as the result code that
	  * both pickers must return for onActivityResult to accept them.
	  */
	 protected static final int RESULT_CODE2 = 88888;
	 private Long takeCityId;
	 
	//经纬度获取地址类
	private LocationManagerProxy mAMapLocManager =  null;
	/**
	 * These are boxed so that null can mean no fix yet; onLocationChanged sets them and the search
	 * click reads them.
	 */
	Double latitude = null;// 纬度
	Double longitude = null;// 经度
	String city = null;//城市
	
	LoadUtil loadUtil = null;
	
	private Calendar c = null;
	private boolean isFirst = false;
	@Override 
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.locationnetwork_activity1);
		Toast.makeText(this, "正在为您导航,请开启您的GPS或网络", Toast.LENGTH_SHORT).show();
		dangqianweizhi = (TextView) findViewById(R.id.dangqianweizhi);
		shi = (TextView) findViewById(R.id.shi);
		shenbianss = (TextView) findViewById(R.id.shenbianss);
		qucheshijian = (TextView) findViewById(R.id.shenbian_qucheshijian);
		shenbianrilishijian = (RelativeLayout) findViewById(R.id.shenbianrilishijian);
		shenbianhaicherilishijian = (RelativeLayout) findViewById(R.id.shenbianhaicherilishijian);
		qucheriqi = (TextView) findViewById(R.id.shenbian_qucheriqi);
		haicheriqi = (TextView) findViewById(R.id.shenbian_haicheriqi);
		haicheshijian = (TextView) findViewById(R.id.shenbian_haicheshijian);
		

		
		 
		//当天时间
		 Calendar myCalendar = Calendar.getInstance(Locale.CHINA);
		 // myCalendar1 keeps the current time from getInstance; only myCalendar is reset to now
		 // before both are shifted.
		 Calendar myCalendar1 = Calendar.getInstance(Locale.CHINA);
	        Date myDate = new Date();
	        myCalendar.setTime(myDate);
	        Date myDate1 = new Date();
	        myCalendar.setTime(myDate1);
	        
	        // By default pickup is tomorrow and return is three days from now, two days after
	        // pickup; Calendar rolls over the ends of months and years.
	        myCalendar.add(Calendar.DAY_OF_MONTH, 1);//取次日
	        myCalendar1.add(Calendar.DAY_OF_MONTH, 3);//取三天后
	        
	        //取车日期
	        year = myCalendar.get(Calendar.YEAR);    //获取年
	        month = myCalendar.get(Calendar.MONTH);   //获取月份，0表示1月份
	        day = myCalendar.get(Calendar.DAY_OF_MONTH);    //获取天数
	        
	        //还车时间
	        year1 = myCalendar1.get(Calendar.YEAR);    //获取年
	        month1 = myCalendar1.get(Calendar.MONTH);   //获取月份，0表示1月份
	        day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);    //获取天数
	  
	        
	        // 月份和日期不足两位时补0
	        if(String.valueOf((month+1)).length()==1&String.valueOf(day).length()==1){
				month=month+1;
				month3="0"+month;//java中月份为从0到11之间.
				day3="0"+day;
				qucheriqi.setText(year+"-"+month3+"-"+day3);
				
			}
			
			else if(String.valueOf((month+1)).length()==1&String.valueOf(day).length()!=1){
				month=month+1;
				month3="0"+month;
				qucheriqi.setText(year+"-"+month3+"-"+day);
				
			}
			else if(String.valueOf((month+1)).length()!=1&String.valueOf(day).length()!=1){
				qucheriqi.setText(year+"-"+(month+1)+"-"+day);
				
			}
			
			
			else if(String.valueOf((month+1)).length()!=1&String.valueOf(day).length()==1){
				day3="0"+day;
				qucheriqi.setText(year+"-"+(month+1)+"-"+day3);
				
			}
			
			// Same padding for the return date, using the fields taken from myCalendar1.
			if(String.valueOf((month1+1)).length()==1&String.valueOf(day1).length()==1){
				month1=month1+1;
				month4="0"+month1;//java中月份为从0到11之间.
				day4="0"+day1;
				haicheriqi.setText(year1+"-"+month4+"-"+day4);
			}
			
			else if(String.valueOf((month1+1)).length()==1&String.valueOf(day1).length()!=1){
				month1=month1+1;
				month4="0"+month1;
				haicheriqi.setText(year1+"-"+month4+"-"+day1);
				
			}
			else if(String.valueOf((month1+1)).length()!=1&String.valueOf(day1).length()!=1){
				haicheriqi.setText(year1+"-"+(month1+1)+"-"+day1);
				
			}
			
			
			else if(String.valueOf((month1+1)).length()!=1&String.valueOf(day1).length()==1){
				day4="0"+day1;
				haicheriqi.setText(year1+"-"+(month1+1)+"-"+day4);
				
			}
	        
			//返回
			ImageView dingwei_fanhuianniu = (ImageView) findViewById(R.id.dingwei_fanhuianniu);
			dingwei_fanhuianniu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			
			//周边取车时间监听事件
			shenbianrilishijian.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(LocationNetworkActivity.this,CalendarView.class);
					// Opens the shared CalendarView picker; request code 88888 tells
					// onActivityResult to fill the pickup fields, while qc_requestCode1 below
					// targets the return fields.
					startActivityForResult(intent, RESULT_CODE2);
				}
			});
			
			shenbianhaicherilishijian.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(LocationNetworkActivity.this,CalendarView.class);
					startActivityForResult(intent, qc_requestCode1);
				}
			});
			
			
			
			

		
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		
		// 网络定位，间隔1000毫秒，距离间隔10米
		mAMapLocManager.requestLocationUpdates(
				"lbs", 1000, 10, this);
		
		
		
		
		
		
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Both pickers must answer with result code 88888 and the extras "message" (date) and
		// "xuanzheshijian" (time); a pick that returns any other code leaves the texts as they
		// were.
		if(requestCode == RESULT_CODE2&&resultCode==RESULT_CODE2){
			final Bundle bundle = data.getExtras();
			String quchexuanzheshijian = bundle.getString("xuanzheshijian");
			String quchexuanzheriqi = bundle.getString("message");
			qucheriqi.setText(quchexuanzheriqi);
			qucheshijian.setText(quchexuanzheshijian);
		}else if(requestCode == qc_requestCode1&&resultCode==RESULT_CODE2){
			final Bundle bundle = data.getExtras();
			String haichexuanzheshijian = bundle.getString("xuanzheshijian");
			String haichexuanzheriqi = bundle.getString("message");
			haicheriqi.setText(haichexuanzheriqi);
			haicheshijian.setText(haichexuanzheshijian);
		}
		
	}
	
	/**
	 * 移除请求，因为不在需要位置服务，所以要结束掉
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The field is nulled so onDestroy does not destroy the manager a second time, and so
		// onResume requests updates again.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The manager is null only after onPause has released it, so the first resume after
		// onCreate does not request updates a second time.
		if (mAMapLocManager == null) {
			mAMapLocManager = LocationManagerProxy.getInstance(this);
			mAMapLocManager.requestLocationUpdates(
					"lbs", 1000, 10, this);
		}
	}

	/**
	 * 移除定位请求并销毁定位
	 */
	@Override
	protected void onDestroy() {
		// Guarded because onPause normally has released the manager already.
		if (mAMapLocManager != null) {
			// 移除定位请求
			mAMapLocManager.removeUpdates(this);
			// 销毁定位
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;

		super.onDestroy();
	}

	/**
	 * The android.location callbacks below do nothing; only the AMapLocation overload further down
	 * acts on a fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	/**
	 * 位置变化
	 */

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored, leaving the city, the address and the button as they were.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			String desc = "";
			// The "desc" extra is the address text shown; without extras the address field is set
			// to the empty desc.
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			AMapUtil.convertToTime(location.getTime());
			location.getProvince();
			city = location.getCity();
			location.getDistrict();
			shi.setText(city);
			dangqianweizhi.setText(desc);
			
			//判断定位是否成功
			if(latitude == null || longitude == null || city == null){
				shenbianss.setEnabled(false);
			}else{
				shenbianss.setEnabled(true);
			
				//门店
				shenbianss.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String takeDate = qucheriqi.getText().toString();//取车日期
						String selfTakeTime = qucheshijian.getText().toString();//取车时间
						String backDate = haicheriqi.getText().toString();//还车日期
						String selfRepayTime = haicheshijian.getText().toString();//还车时间
						
						
						// 取车时间不能晚于还车时间
				         String DATE1=takeDate+" "+selfTakeTime;
				         String DATE2=backDate+" "+selfRepayTime; 
				         DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				         try { 
				             Date dt1=df.parse(DATE1);             
				             Date dt2=df.parse(DATE2);
				             if(dt1.getTime()>dt2.getTime()){
				             	Toast.makeText(LocationNetworkActivity.this, "取车日期不能够大于还车日期!", Toast.LENGTH_SHORT).show();
				             	return;
				             }
				         } catch (Exception exception) {             
				             exception.printStackTrace();     
				         }
						
						Intent intent = new Intent(LocationNetworkActivity.this,shenbianmendian.class);
						Bundle bundle = new Bundle();
						// shenbianmendian reads these keys: "str" for latitude, "str1" for
						// longitude and "str6" for city, plus the four date and time texts exactly
						// as shown.
						bundle.putDouble("str", latitude);//纬度
						bundle.putDouble("str1", longitude);//经度
						bundle.putString("str6", city);//城市
						bundle.putString("takeDate", takeDate);
						bundle.putString("selfTakeTime", selfTakeTime);
						bundle.putString("backDate", backDate);
						bundle.putString("selfRepayTime", selfRepayTime);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		}
		
	}


}
