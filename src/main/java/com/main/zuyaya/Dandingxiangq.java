/*
 * Shows one rental order's details and lets the user cancel it. onCreate reads the order id, type
 * and status passed by the previous screen. getGoodsList then fetches the order on a worker thread
 * through ConnectWeb and signals messageHandler with 90, which fills the views on the UI thread.
 * The cancel button runs getGoodsList1, which stores the cancel reply in the same goodsList field
 * and signals 91. goodsList is the only state the worker threads hand to the handler, so it is
 * assigned before each message is sent.
 */
package com.main.zuyaya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

@SuppressLint("HandlerLeak")
public class Dandingxiangq extends Activity implements View.OnClickListener {
	private ProgressDialog myDialog = null;
	
	private TextView dingdanhao;//订单号
	private TextView zuchegongs;//租车公司
	private TextView qucheriqi;//取车日期
	private TextView haicheriqi;//还车日期
	private TextView jiage;//价格
	private TextView dingdanleixin;//订单类型
	private TextView dingdanzhuangtai;//订单状态
	private Button quxiaodingdan;
	private TextView zuchemendian;//租车门店
	
	
	ImageView fanhui;
	
	private ConnectWeb cw = null;
	private ConnectWeb cw1 = null;
	/**
	 * Holds the last JSON reply from either request, and the cancel reply replaces the order
	 * details; null means the request failed.
	 */
	private JSONObject goodsList;
	Intent intent;
	String orderId;
	String leixing;
	String zhuangtai;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mylist_xiangqingdingdan1);
		
		//接收上一个页面传递的参数
		Intent intent = getIntent();
		// The starting intent must carry extras, because getExtras gives null otherwise and the
		// next line would throw.
		Bundle bundle = intent.getExtras();
		orderId = bundle.getString("id");
		leixing =bundle.getString("leixing");
		zhuangtai = bundle.getString("type");
		//实例化控件
		dingdanhao = (TextView) findViewById(R.id.mylist_dingdanhao);
		zuchegongs = (TextView) findViewById(R.id.xiangqing_zuchegongs);
		qucheriqi = (TextView) findViewById(R.id.xiangqing_qucheshijian);
		haicheriqi = (TextView) findViewById(R.id.xiangqing_haicheshijian);
		jiage = (TextView) findViewById(R.id.xiangqing_jiege);
		dingdanleixin = (TextView) findViewById(R.id.xiangqing_dingdanleixing);
		dingdanzhuangtai = (TextView) findViewById(R.id.xiangqing_dingdanzhuangtai);
		quxiaodingdan = (Button) findViewById(R.id.xqquxiaodingdan);
		quxiaodingdan.setOnClickListener(this);
		fanhui = (ImageView) findViewById(R.id.dingdanxq_fanhui);
		fanhui.setOnClickListener(this);
		getGoodsList();
	}

	
	/**
	 * Runs the detail request off the UI thread because it goes over the network; a JSON error
	 * becomes a null goodsList, so the handler shows the failure toast instead of stale data.
	 */
	private void getGoodsList(){
		new Thread(new Runnable(){
			public void run() {
				cw = new ConnectWeb();
				try {
					goodsList = cw.getmylistdingdanxq(orderId);
				} catch (JSONException e) {
					goodsList = null;
					e.printStackTrace();
				}
				try{					
					messageHandler.sendEmptyMessage(90);
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	/**
	 * Created in a field initializer while the Activity is constructed on the main thread, so it
	 * is bound to that looper and may touch views.
	 */
	Handler messageHandler = new Handler(){         
        @Override
        
        public void handleMessage(Message msg) {
        	// This is checked before the message code, so a failed detail load and a failed cancel
        	// both show the same network error.
        	if (goodsList == null) {
        		Toast.makeText(Dandingxiangq.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
        		return;
        	}
        	//加载数据
        	if(msg.what == 90){
        			// Fields are read in order, and one JSONException skips the rest: a reply
        			// without "entTime" leaves order number, company, status and type unset. A fee
        			// of "120" shows as "120元".
        			try {
        				String fee = goodsList.getString("fee");
        				jiage.setText(fee+"元");
        				String startTime = goodsList.getString("startTime");
        				qucheriqi.setText(startTime);
        				String entTime = goodsList.getString("entTime");
        				haicheriqi.setText(entTime);
        				String orderNumber = goodsList.getString("orderNumber");
        				dingdanhao.setText(orderNumber);
        				String companyName = goodsList.getString("companyName");
        				zuchegongs.setText(companyName);
        				dingdanzhuangtai.setText(zhuangtai);
        				dingdanleixin.setText(leixing);
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				
        			
     	}else if(msg.what == 91){//订单取消状态
     		try {
     			// Only a "status" of "success" disables the button, so the order cannot be
     			// cancelled twice from this screen; any other value shows nothing.
     			String dingdansuccess = goodsList.getString("status");
				
     			if((dingdansuccess!=null)&&"success".equals(dingdansuccess)){
     				Toast.makeText(Dandingxiangq.this, "取消成功！", Toast.LENGTH_SHORT).show();
     				quxiaodingdan.setEnabled(false);
     			}
     		} catch (JSONException e2) {
     			e2.printStackTrace();
     		}
     		
     	}
        } 
	
	};
	@Override
	public void onClick(View v) {
		if(v==fanhui){
			Intent intent = new Intent();
			intent.setClass(Dandingxiangq.this, dingdanguanli.class);
			startActivity(intent);
			
		}else if(v==quxiaodingdan){
			getGoodsList1();
			
		}
	}
	
	/**
	 * Same pattern as getGoodsList, but it sends the cancel request for the same order id and
	 * signals 91.
	 */
	private void getGoodsList1(){
		new Thread(new Runnable(){
			public void run() {
				cw1 = new ConnectWeb();
				try {
					goodsList = cw1.getmylistquxiaodingdanxq(orderId);
				} catch (JSONException e) {
					goodsList = null;
					e.printStackTrace();
				}
				try{
					messageHandler.sendEmptyMessage(91);
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Pairs with onPause to report this screen to the Umeng analytics agent.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
