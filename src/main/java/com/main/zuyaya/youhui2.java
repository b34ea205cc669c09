/*
 * Shows a paged list of items fetched with ConnectWeb.getListyouhui in an XListView that supports
 * pull-to-refresh and load-more. Both gestures wait two seconds, advance index and start a worker
 * thread that parses one page into its own list and posts it to listHandler. listHandler replaces
 * listgoods with that page, appends the rows to the cumulative list and hands them to
 * showGoodsList. showGoodsList creates the adapter on its first call and passes later pages to
 * resh. Item clicks open youhuixiangq with the id of the row at that position.
 */
package com.main.zuyaya;

import Model.Youhui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.viewflow.xlistviewfresh.XListView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ConnectWeb;

public class youhui2 extends Activity implements
		XListView.IXListViewListener {
	private XListView youhuilist;
	private List<Youhui> listgoods = new ArrayList<Youhui>();
	private ProgressDialog myDialog;
	private JSONObject daijiagoodsList;
	private int index;
	private Handler mHandler;
	private int count;
	/**
	 * Set to 0 in onCreate and never changed here, so adpters only ever holds the adapter stored
	 * under key 0.
	 */
	private  static int post;
	private ListViewAdapter1 adapter;
	private java.util.Map<Integer, ListViewAdapter1> adpters;
	/**
	 * Collects every row shown so far across all pages; item clicks index into it, not into the
	 * latest page.
	 */
	private List<Map<String, Object>> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhui2);
		adpters = new HashMap<Integer, ListViewAdapter1>();
		post=0;
		youhuilist = (XListView) findViewById(R.id.yhlist);
		youhuilist.setPullLoadEnable(true);
		index = 0;
		// The first load asks for page 0.
		getGoodsList(index);
		ImageView youhui = (ImageView) findViewById(R.id.youhui_ssfanhui);
		youhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		youhuilist.setXListViewListener(this);
		
		mHandler = new Handler();
	}

	public void showGoodsList(List<Map<String, Object>> dlist11) {
		// The first call creates and attaches the adapter; later calls pass only the newly fetched
		// page to resh.
		if(!adpters.containsKey(post)){
			adapter = new ListViewAdapter1(this, dlist11);
			adpters.put(post, adapter);
			youhuilist.setAdapter(adapter);
		}
		else{
			adpters.get(post).resh(dlist11);
		}

		youhuilist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				// Subtracts one to skip the header row that XListView places at position 0.
				b.putString("id", list.get(position-1).get("id")
						.toString());
				it.putExtras(b);
				it.setClass(youhui2.this,
						youhuixiangq.class); // 设置要跳转的主体
				startActivity(it);
			}
		});
	}

	/**
	 * Unlike yaoche, this dialog stays cancellable; the finally block dismisses it after both
	 * success and failure.
	 */
	private void getGoodsList(final int pageindex) {
		myDialog = new ProgressDialog(youhui2.this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);
		WindowManager.LayoutParams lays = myDialog.getWindow()
				.getAttributes();
		lays.gravity = Gravity.CENTER;
		new Thread() {
			@Override
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					// Each fetch, here and in getGoodsList1, parses its page into its own list,
					// which the message hands to listHandler; only the main thread fills listgoods.
					List<Youhui> page = new ArrayList<Youhui>();
					daijiagoodsList = cw.getListyouhui(pageindex);
					JSONArray msgList = daijiagoodsList.getJSONArray("msgList");
					for (int j = 0; j < msgList.length(); j++) {
						JSONObject t = msgList.getJSONObject(j);
						Youhui youhui = new Youhui();
						String p = t.getString("SMALL_IMG");
						String photourl;
						if (p.indexOf("http://") < 0)
							photourl = "http://www.zuyaya.com" + p;
						else
							photourl = p;
						youhui.setPhoto(p);
						youhui.setImageURL(new URL(photourl));
						youhui.setId(t.getLong("ID"));
						youhui.setTitle(t.getString("TITLE"));
						page.add(youhui);
					}
					Message m = new Message();
					m.obj = page;
					listHandler.sendMessage(m);

				} catch (Exception e) {
					e.printStackTrace();
					// An empty message carries a null obj, which listHandler treats as a failed
					// fetch.
					listHandler.sendEmptyMessage(0);
				}finally{
					myDialog.dismiss();
				}
			}
		}.start();
	}

	/**
	 * The same fetch as getGoodsList but without a progress dialog; it is used for load-more.
	 */
	private void getGoodsList1(final int pageindex) {
		new Thread() {
			@Override
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					List<Youhui> page = new ArrayList<Youhui>();
					daijiagoodsList = cw.getListyouhui(pageindex);
					JSONArray msgList = daijiagoodsList.getJSONArray("msgList");
					for (int j = 0; j < msgList.length(); j++) {
						JSONObject t = msgList.getJSONObject(j);
						Youhui youhui = new Youhui();
						String p = t.getString("SMALL_IMG");
						String photourl;
						if (p.indexOf("http://") < 0)
							photourl = "http://www.zuyaya.com" + p;
						else
							photourl = p;
						youhui.setPhoto(p);
						youhui.setImageURL(new URL(photourl));
						youhui.setId(t.getLong("ID"));
						youhui.setTitle(t.getString("TITLE"));
						page.add(youhui);
					}

					Message m = new Message();
					m.obj = page;
					listHandler.sendMessage(m);

				} catch (Exception e) {
					e.printStackTrace();
					listHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				// No page: the fetch failed. index goes back, so the next refresh or load-more
				// asks for this page again.
				if (msg.obj == null) {
					// For example, if fetching page 2 fails, index drops back to 1 and the next
					// gesture requests page 2 again.
					index--;
					Toast.makeText(youhui2.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				// listgoods holds only the latest page, so getTripList converts just those items.
				listgoods.clear();
				listgoods.addAll((List<Youhui>) msg.obj);
				showGoodsList(getTripList());
		}

		// Adds each new map both to the cumulative list used for clicks and to the returned page
		// list passed to the adapter.
		private List<Map<String, Object>> getTripList() {
			List<Map<String, Object>> dlist11 = new ArrayList<Map<String, Object>>();
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
			}
			for (int i = 0; i < listgoods.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				Youhui youhui = listgoods.get(i);
				map.put("ImageURL", youhui.getImageURL()); // 记录图片
				map.put("title", youhui.getTitle()); // 记录标题
				map.put("id", youhui.getId()); // 记录优惠的ID
				list.add(map);
				dlist11.add(map);
			}
			return dlist11;
		}
		
	};

	/**
	 * Values are not zero-padded; for example, 9:05 becomes "9:5".
	 */
	public String getCalendarString() {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinter = c.get(Calendar.MINUTE);
		return String.valueOf(mHour) + ":" + String.valueOf(mMinter);
	}

	private void onLoad() {
		youhuilist.stopRefresh();
		youhuilist.stopLoadMore();
		youhuilist.setRefreshTime(getCalendarString());
	}

	@Override
	public void onRefresh() {
		// Both gestures post their work to run 2000 ms later on the main thread; onLoad then runs
		// right after the fetch starts, not when it ends.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh also moves to the next page rather than going back to page 0.
				index++;
				getGoodsList(index);
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				index++;
				// Reassigns the field to the stored adapter; showGoodsList reads the adpters map,
				// not this field.
				adapter = adpters.get(post);
				getGoodsList1(index);
				onLoad();
			}
		}, 2000);

	}
}
