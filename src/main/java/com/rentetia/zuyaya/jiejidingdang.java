/*
 * Shows the details of an airport pickup order and collects the flight number and drop-off area
 * before moving on to the confirmation screen. onCreate reads the order values from the launching
 * intent, binds the views and then calls getGoodsList. getGoodsList shows a progress dialog and
 * fetches the order data and the car photo on a worker thread. The worker stores them in goodsList
 * and pngBM and posts 0x5a to carInfoHandler, which fills the car, route and fee labels on the
 * main thread. The confirm button forwards the received values plus the two typed fields to
 * jiejidingdanqd, and the phone icon opens a dialog that can start a call.
 */
package com.rentetia.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;
import com.selritec.zuyaya.dianhua;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

//接机的订单
public class jiejidingdang extends Activity implements View.OnClickListener {
	/**
	 * Labels filled by carInfoHandler; each one it writes is bound in onCreate before getGoodsList
	 * starts the request, so none is still null when the reply is handled.
	 */
	private TextView jiejidingdcar,jiejidingdmain,xiachediqu,quchechongdian,quchejichang,
	quchehangban,qucheriqi,caoshifei,caoshifeiyong,rixianlicheng,wufushichang,yajing,gongji,caolichengfee;
	List<String> MendianList;  
	private EditText quchehangban_Spinner,xiachediqu_Spinner;
	private ImageView jiejidingdfanhui,jiejidingdqued,jiejidingdtupian;
	JSONArray car=null;
	JSONObject firstcar=null;
	private ConnectWeb cw=null;
	/**
	 * Car photo set by the worker thread; stays null when parsing fails before the download line
	 * is reached.
	 */
	private Bitmap pngBM;
	JSONObject dingd;
	/**
	 * Reply written on the worker thread and read by carInfoHandler only after the 0x5a message;
	 * null means ConnectWeb returned nothing.
	 */
	private JSONObject goodsList;
	Handler dHandler;
	
	String takeCityId;//城市Id
	String takeDate;//取车日期
	String selfTakeTime;//取车时间
	 String asfId;
	 String objId;
		String flightNumber;//航班号
		String address;//下车地区
		String terminal;//机场或火车站
		String leave;//机场
	private ProgressDialog myDialog;
	
	
	
	 /**
	  * Total fee from FEE of the first airportServiceFeeList entry; stays 0 until the handler has
	  * parsed it.
	  */
	 public int sumFee;
	 

	//接收服务器的数据
		Handler carInfoHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Only 0x5a, the code the worker posts after the request, is handled; any other
				// message is ignored.
				if(msg.what==0x5a){
					if(goodsList==null){
						Toast.makeText(jiejidingdang.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// Every lookup below uses getJSONArray, getJSONObject, getString or getInt,
					// which throw JSONException on a missing key or an empty array; the catch then
					// skips all later label updates, so the screen can end up only partly filled.
					try {
						
						car=goodsList.getJSONArray("carObjList");
						firstcar=car.getJSONObject(0);
						String Info=firstcar.getString("NAME");
						String Trans=firstcar.getString("TRANS");
						int saloons=firstcar.getInt("SALOONS");
						// Example: NAME "X", SALOONS 3 and TRANS "自动" give "X /厢数: 3/自动".
						String info=Info+" /厢数: "+saloons+"/"+Trans;
						jiejidingdcar.setText(info);
						
						
						// A missing or empty shops array throws here, before the date, photo and
						// fee labels are set.
						JSONArray mendianList=goodsList.getJSONArray("shops");
						JSONObject shop=mendianList.getJSONObject(0);
						// The date line joins takeDate and selfTakeTime from the intent, not from
						// the reply.
						qucheriqi.setText("时间:"+takeDate+" "+selfTakeTime);
						
						
						//图片
						jiejidingdtupian.setImageBitmap(pngBM);
						
						
						//机场终点
						
						String fromLeaveName=goodsList.getString("fromLeaveName");
						quchejichang.setText("接机:"+fromLeaveName);
						
						String fromTerminalName=goodsList.getString("fromTerminalName");
						quchechongdian.setText("终点:"+fromTerminalName);
						
						// Only the first fee entry is used; for example FEE 300 shows "300元" and
						// OVER_MILEAGE_FEE 2 shows "2元/公里".
						JSONArray dingdanfei=goodsList.getJSONArray("airportServiceFeeList");
						dingd=dingdanfei.getJSONObject(0);
						
					
						
						int DAY_MAX_TIME=dingd.getInt("DAY_MAX_TIME");
						wufushichang.setText(""+DAY_MAX_TIME+"小时");

						sumFee=dingd.getInt("FEE");
						gongji.setText(sumFee+"元");
						
						int MILEAGE_MAX_NUM=dingd.getInt("MILEAGE_MAX_NUM");
						rixianlicheng.setText(MILEAGE_MAX_NUM+"公里");
						
						int OVER_MILEAGE_FEE=dingd.getInt("OVER_MILEAGE_FEE");
						caolichengfee.setText(OVER_MILEAGE_FEE+"元/公里");
						
						int OVER_TIME_FEE=dingd.getInt("OVER_TIME_FEE");
						caoshifeiyong.setText(OVER_TIME_FEE+"元/小时");
						
						
						
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}
				
			}
		};
		
		
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // requestWindowFeature must come before setContentView, or the platform throws when
	        // the feature is requested.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.jiejidingdan1);
	        jiejidingdcar=(TextView)findViewById(R.id.jiejidingd_car);
	        jiejidingdtupian=(ImageView)findViewById(R.id.jiejidingd_Img);
	        Intent intent = getIntent(); 
	        // bundle is dereferenced directly, so the activity needs extras; a missing key yields
	        // null, which is passed on unchanged to the request and to the next screen.
	        Bundle bundle = intent.getExtras();
	        
	        takeCityId=bundle.getString("takeCityId");
	        takeDate=bundle.getString("takeDate");
	        selfTakeTime=bundle.getString("selfTakeTime");
	        leave=bundle.getString("leave");
	        terminal=bundle.getString("terminal");
	       
	        objId=bundle.getString("objId");
	        asfId=bundle.getString("asfId");
	        
	        quchehangban_Spinner=(EditText)findViewById(R.id.jiejidingd_hangban_spinner);

	        
	        quchejichang=(TextView)findViewById(R.id.jiejidangd_jichang);
	        qucheriqi=(TextView)findViewById(R.id.rentetia_haicheriqi);
	        quchechongdian=(TextView)findViewById(R.id.rentetia_zhongdian);
	        
	        xiachediqu_Spinner=(EditText)findViewById(R.id.xiachedingd_hangban_spinner);
	        
	        caoshifeiyong=(TextView)findViewById(R.id.rentetia_caochefei);
	        rixianlicheng=(TextView)findViewById(R.id.rentetia_riqilicheng);
	        caolichengfee=(TextView)findViewById(R.id.rentetia_caogongli);
	        wufushichang=(TextView)findViewById(R.id.rentetia_wufushichang);
	        gongji=(TextView)findViewById(R.id.rentetia_gongji);
	
	        ImageView jiejigengdanDianhua=(ImageView)findViewById(R.id.rentetia_dianhua);
	        jiejigengdanDianhua.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					final dianhua iphone_dialog = new dianhua(jiejidingdang.this, R.style.iPone_dialogbg);// 创建自定义样式的dialog
					Window win = iphone_dialog.getWindow();
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();

					win.setAttributes(params);
					// With cancelable set, the back key closes the dialog without placing a call.
					iphone_dialog.setCancelable(true);// 设置可取消
					iphone_dialog.show();
					// 事件
					Button bt_ok = (Button) iphone_dialog
							.findViewById(R.id.bt_exit_ok);// 确定
					bt_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							call();
							iphone_dialog.dismiss();
						}
					});
					Button bt_cancel = (Button) iphone_dialog
							.findViewById(R.id.bt_exit_cancle);// 取消
					bt_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							iphone_dialog.dismiss();
						}
					});
					
					
					
					
				}
	        	
	        });
	        jiejidingdfanhui=(ImageView)findViewById(R.id.rentetia_fanhui);
	        jiejidingdfanhui.setOnClickListener(this);
	        
	        jiejidingdqued=(ImageView)findViewById(R.id.rentetia_queding);
	        jiejidingdqued.setOnClickListener(this);	
	         
	        // Called last so every label the handler writes is already bound.
	        getGoodsList();
	    }

	    
	    
	    @Override
		public void onClick(View view) {
			// Dispatches by comparing the clicked view with the two image fields registered in
			// onCreate.
			if(view == jiejidingdfanhui){
				finish();
			}
			else if(view==jiejidingdqued)
			{
				
				flightNumber=quchehangban_Spinner.getText().toString();
				address=xiachediqu_Spinner.getText().toString();
				// The flight number is checked before the drop-off area, and only the first blank
				// one is reported. trim() makes whitespace-only input count as blank.
				if(flightNumber.trim().equals("")){
					Toast.makeText(this, "航班不能为空!", Toast.LENGTH_SHORT).show();
				}
				else if(address.trim().equals("")){
					Toast.makeText(this, "下车不能为空!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Forwards the seven values received from the intent plus the two typed
					// fields; jiejidingdanqd reads them back under the same keys.
					Intent it = new Intent();
					 Bundle b = new Bundle();
					 b.putString("asfId", asfId);
					 b.putString("objId", objId);
					 b.putString("takeCityId", takeCityId);
					b.putString("takeDate", takeDate);
					b.putString("selfTakeTime", selfTakeTime);
					b.putString("leave", leave);
		        	b.putString("terminal", terminal);
					 b.putString("flightNumber",flightNumber);
					 b.putString("address", address);
					 it.putExtras(b);
					 it.setClass(this, jiejidingdanqd.class);
					 startActivity(it);
				
					
				}
				
			}
			
			
		}

	    public void call()
	    {
	    	// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
	    	// CALL_PHONE permission.
	    	String data = "tel:" + "4000000000";// 电话号码

			// 开启系统拨号器
			Uri uri = Uri.parse(data);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(uri);
			startActivity(intent);
	    	
	    }
	    //获取产品信息列表
			private void  getGoodsList() {
				// Indeterminate dialog with a custom layout; it stays up for the whole request and
				// is dismissed by the worker just before it posts the message.
				myDialog = new ProgressDialog(this);  
		        myDialog.setIndeterminate(true);  
		        myDialog.show();
		        myDialog.setContentView(R.layout.widget_dialog_load);
		        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
				 
				//将网络访问放在一个线程里
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						// The request and the car photo's download run on a worker thread because
						// Android does not allow network access on the main thread. The handler
						// reads goodsList and pngBM only after the message below arrives.
						cw=new ConnectWeb();
						try {
							
							goodsList=cw.getjiejiListdingdang(takeCityId, takeDate, selfTakeTime, leave,terminal,asfId);
							
							//图片
							String p=goodsList.getJSONArray("carObjList").getJSONObject(0).getString("PHOTO");
							String photourl;
							if(p.indexOf("http://")<0)
							{
								photourl="http://www.carrental.example"+p;
							}
							else
							{
								photourl=p;
							}
							Log.e("the uri is ", "  -- "+photourl);
							pngBM =cw.getimage(photourl);
							
						} catch (JSONException e){
							e.printStackTrace();
						}
						// Dismiss and post also run after a JSONException, so the handler decides
						// from goodsList what to show.
						myDialog.dismiss();
						carInfoHandler.sendEmptyMessage(0x5a);
						
					
					}
				}).start();
				
				

			}
	 
		@Override
		public void  onResume() {
			
			super.onResume();
			// Paired with onPause so the analytics session covers just the time this screen is in
			// front.
			MobclickAgent.onResume(this);
		}
		@Override
		public void  onPause() {
			
			super.onPause();
			MobclickAgent.onPause(this);
		}
		
}
