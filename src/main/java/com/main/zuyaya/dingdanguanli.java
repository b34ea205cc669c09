/*
 * Order list screen. getGoodsList shows a blocking progress dialog and starts a worker thread. The
 * worker reads userId from "mrsoft", fetches orders with ConnectWeb.getmylistdingdan and turns
 * each entry into a Dingdan in listgoods, mapping the TYPE and STATE codes to display labels. It
 * then sends a message to listHandler, which converts listgoods to maps with getTripList and
 * installs a new GoodsAdapter. Tapping a row opens Dandingxiangq with that order's id and labels.
 * Pull-to-refresh and load-more both rerun the whole fetch after a 2-second delay.
 */
package com.main.zuyaya;

import Model.Dingdan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;
import com.viewflow.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ConnectWeb;

public class dingdanguanli extends Activity implements XListView.IXListViewListener{
	private XListView tripListView;
	private Handler mHandler;
    private List<Map<String, Object>> list;
	/**
	 * The worker thread clears and fills this list, and the main thread reads it in getTripList.
	 */
	private List<Dingdan> listgoods=new ArrayList<Dingdan>();	
    private JSONObject goodsList;
    private ProgressDialog myDialog;

	/**
	 * These label fields are not reset for each order. An unmatched code keeps the previous
	 * order's label: TYPE "0" followed by TYPE "5" labels both orders 自驾短租. An unmatched code on
	 * the first order leaves null.
	 */
	String zhuangtai,dingdanlx;
	String state,type;
	String perUserId;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydingdan);
		
        tripListView = (XListView) findViewById(R.id.mydingdanlist);
        tripListView.setPullLoadEnable(true);
        tripListView.setCacheColorHint(Color.WHITE);
      
        getGoodsList();
        
        tripListView.setXListViewListener(this);
		mHandler = new Handler();
	}
	
	 boolean isFirst = false;
	
    Handler listHandler = new Handler(){			
    	public void handleMessage(Message msg){
	    	// An empty result leaves any adapter from an earlier load in place, so the old rows
	    	// stay on screen.
	    	if(listgoods.size() != 0 && !isFirst){	    
	    		showGoodsList(getTripList());   
	    	 }
    	}
   };
   /**
    * The dialog cannot be cancelled, so it blocks input until the worker thread dismisses it.
    */
   private void getGoodsList(){		
	   myDialog = new ProgressDialog(dingdanguanli.this);
	   myDialog.setCancelable(false);
	   myDialog.setIndeterminate(true);
	   myDialog.show();
		// Called after show(), because the dialog builds its own content when it is first shown;
		// calling it later replaces that content with the custom loading layout.
		myDialog.setContentView(R.layout.widget_dialog_load);
		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		
        new Thread(){
    		public void run() {
    			try {
    				ConnectWeb cw = new ConnectWeb();
	    			// The list is cleared first so a refresh replaces the orders instead of
	    			// appending duplicates.
	    			listgoods.clear();
	    			SharedPreferences sp = getSharedPreferences("mrsoft",MODE_PRIVATE);
		        	 // The default value "userId" means no login was ever stored. The code then
		        	 // opens denglu and returns, and the finally block still dismisses the dialog.
		        	 perUserId = sp.getString("userId", "userId");
		        	 if (perUserId.equals("userId"))
		        	 {
		        		 Intent intent1=new Intent();
			        	 intent1.setClass(dingdanguanli.this,denglu.class);
						 startActivity(intent1);
						 return;
		        	 }
				    goodsList = cw.getmylistdingdan(perUserId); 
					// A "msgOrder" value equal to the text "null" also sends the user to denglu,
					// and listgoods stays empty.
					if(goodsList.getString("msgOrder").equals("null")){
						Intent intent=new Intent();
				   	  	 intent.setClass(dingdanguanli.this, denglu.class);
						 startActivity(intent);
					 }else{
					 JSONArray orderList = goodsList.getJSONArray("orderList");
					for(int j=0;j<orderList.length();j++){
						JSONObject t = orderList.getJSONObject(j);
						Dingdan dingdan = new Dingdan();
						dingdan.setId(t.getString("ID"));
						dingdan.setDingdanhao(t.getString("ORDER_NUMBER"));
						type = t.getString("TYPE");
						if(type!=null && "0".equals(type)){
							dingdanlx = "自驾短租";
						}else if(type!=null&&"2".equals(type)){
							dingdanlx = "代驾短租";
						}else if(type!=null&&"7".equals(type)){
							dingdanlx = "送机";
						}else if(type!=null&&"6".equals(type)){
							dingdanlx = "接机";
						}
							
						state= t.getString("STATE");
						if(state!=null && "0".equals(state)){
							zhuangtai = "待确定";
						}else if(state!=null&&"1".equals(state)){
							zhuangtai = "已确定";
						}else if(state!=null&&"3".equals(state)){
							zhuangtai = "已完成";
						}else if(state!=null&&"4".equals(state)){
							zhuangtai = "个人取消";
						}else if(state!=null&&"5".equals(state)){
							zhuangtai = "商家关闭";
						}
						dingdan.setDingdanleixing(dingdanlx);
						dingdan.setDingdanzhuangtai(zhuangtai);
						listgoods.add(dingdan);
					 }
					}
					// The finally block dismisses again. That second call covers the early return
					// and any exception, including a missing JSON key.
					myDialog.dismiss();
					// The message carries no data; listHandler only reads listgoods.
					Message m=new Message();
		    		listHandler.sendMessage(m);     		   	
		          
    			}catch (Exception e) {
					e.printStackTrace();
				}finally{
					myDialog.dismiss();
				}
    	} 
    }.start();
   }
     
    public void showGoodsList(final List<Map<String, Object>> list){		
    	GoodsAdapter adapter = new GoodsAdapter(list);
		tripListView.setAdapter(adapter);	
		tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent it=new Intent();
				Bundle b=new Bundle();
		        // Positions are shifted by one for the list's header row. The map key "type" holds
		        // the status label and "leixing" holds the order-type label.
		        b.putString("id", list.get(position-1).get("id").toString());
			    b.putString("type", list.get(position-1).get("type").toString());
				b.putString("leixing", list.get(position-1).get("leixing").toString());
				it.putExtras(b);
  			    it.setClass(dingdanguanli.this, Dandingxiangq.class);		  			
  			    startActivity(it);
			}});
    }	
    
    /**
     * Rebuilds the list field from scratch on each call, one map per Dingdan, in listgoods order.
     */
    public List<Map<String, Object>> getTripList(){
    	list = new ArrayList<Map<String, Object>>();
			for(int i = 0; i < listgoods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Dingdan dingdan = listgoods.get(i);
			map.put("name", dingdan.getDingdanhao());
			map.put("type", dingdan.getDingdanzhuangtai());
			map.put("leixing", dingdan.getDingdanleixing());
			map.put("id", dingdan.getId());
			list.add(map);
		}
		return list;
    }
    
    class GoodsAdapter extends BaseAdapter{
		List<Map<String, Object>> list;
		public GoodsAdapter(List<Map<String, Object>> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row's map.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder vh;
			// Inflates a row only when there is no recycled view. The holder caches the three
			// TextViews in the view's tag to avoid repeated findViewById calls.
			if (convertView == null) { 
				vh = new Viewholder(); 
				convertView = LayoutInflater.from(dingdanguanli.this).inflate(				
						R.layout.mylistrow1, null);
				vh.name = (TextView) convertView.findViewById(R.id.mylist_hao);
				vh.type = (TextView) convertView.findViewById(R.id.mylist_zhuangtai);
				vh.leixing = (TextView) convertView.findViewById(R.id.mylist_leixing);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}
			vh.name.setText(list.get(position).get("name").toString());
			System.out.println("list.get(position).get().toString():"+list.get(position).get("name").toString());
			vh.type.setText(list.get(position).get("type").toString());
			vh.leixing.setText(list.get(position).get("leixing").toString());
			return convertView;
		}
		class Viewholder{
			TextView name;
			TextView type;
			TextView leixing;
		}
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
  		
    /**
     * Minutes are not zero-padded, so 9:05 is shown as "9:5".
     */
    public String getCalendarString() {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinter = c.get(Calendar.MINUTE);
		return String.valueOf(mHour) + ":" + String.valueOf(mMinter);
	}

	/**
	 * Runs right after getGoodsList has started its thread, so the refresh indicator stops before
	 * the new data arrives.
	 */
	private void onLoad() {
		tripListView.stopRefresh();
		tripListView.stopLoadMore();
		tripListView.setRefreshTime(getCalendarString());
	}

	@Override
	public void onRefresh() {
		// mHandler is created in onCreate after the listener is set, but list gestures can only
		// arrive later, so it is ready by then.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getGoodsList();
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// Load-more does not page. It reruns the same full fetch, which clears and refills
		// listgoods.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getGoodsList();
				onLoad();
			}
		}, 2000);
		
	}
	
}
