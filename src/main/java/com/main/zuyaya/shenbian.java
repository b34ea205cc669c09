/*
 * Shows a paged list of rental cars for one shop and a chosen pick-up and return date and time,
 * and opens a booking screen for the car the user taps. onCreate reads the search values from the
 * launching Intent's extras and fetches page 1. Each fetch runs on a new thread: it calls
 * ConnectWeb, turns the JSON rows into Goods objects in listgoods, and posts to listHandler.
 * listHandler then runs on the main thread, where getTripList turns the Goods into display maps
 * and showGoodsList gives them to the adapter. listgoods is filled by worker threads and read by
 * listHandler, while list keeps every row shown so far and is what item clicks read from.
 */
package com.main.zuyaya;

import Model.Goods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;
import com.viewflow.xlistviewfresh.XListView;
import com.viewflow.xlistviewfresh.XListView.IXListViewListener;
import com.selritec.zuyaya.zijiadingdang;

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
import util.ShenbianAdapter;

public class shenbian extends Activity implements IXListViewListener {

	private XListView tripListView;
	private List<Goods> listgoods = new ArrayList<Goods>();
	private JSONObject goodsList;
	private ShenbianAdapter mAdapter1;
	private List<Map<String, Object>> list;

	private View loadMoreView;
	private ProgressDialog myDialog;
	/**
	 * Adapters keyed by post. Because post is set to 0 in onCreate, the first showGoodsList call
	 * creates and stores an adapter, and later calls reuse it.
	 */
	private Map<Integer, ShenbianAdapter> adpters;
	/**
	 * Static, so it is shared by every instance of this activity; onCreate resets it to 0.
	 */
	private static int post;
	private Handler handler = new Handler();
	/**
	 * Page number of the latest request. It starts at 1 and goes up by one before each refresh or
	 * load-more.
	 */
	private int index;
	/**
	 * Holds the sumPage value from the latest response.
	 */
	private int count;
	private Handler mHandler;
	String takeShopId;
	String takeDate;
	String backDate;
	String selfTakeTime;
	String repayShopId;
	String selfRepayTime;
	String takeCityId;
	String backCityId;
	String haicheriqi;
	String qucheriqi;
	private String daohang;
	private String quchecs ;
	private String haichecs;
	
	/**
	 * Created during construction on the main thread, so it runs there and can touch views. An
	 * empty result skips the update and leaves the rows already shown.
	 */
	Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (listgoods.size() != 0) {
				showGoodsList(getTripList());
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		setContentView(R.layout.shenbiansousuo);
		adpters = new HashMap<Integer, ShenbianAdapter>();

		post=0;
	
		tripListView = (XListView) findViewById(R.id.shenbian_tripList);
		tripListView.setCacheColorHint(Color.WHITE);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		takeShopId = bundle.getString("shopId");
		// The return shop and return city copy the pick-up ones, so the booking screen gets the
		// same shop and city for both ends.
		repayShopId = takeShopId;

		takeDate = bundle.getString("takeDate");
		backDate = bundle.getString("backDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		backDate = bundle.getString("backDate");
		selfRepayTime = bundle.getString("selfRepayTime");
		takeCityId = bundle.getString("takeCityId");
		backCityId = takeCityId;
		

		daohang = bundle.getString("daohang");
		quchecs = bundle.getString("quchecs");
		haichecs = bundle.getString("haichecs");
		tripListView.setPullLoadEnable(true);// 是否可以加载

		index = 1;
		// Starts the first fetch while the screen is still being built; rows arrive later through
		// listHandler.
		getGoodsList(index);
		final ImageView zijiamendian_fanhui = (ImageView) findViewById(R.id.shenbian_ssfanhui);

		zijiamendian_fanhui.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tripListView.setXListViewListener(this);
		mHandler = new Handler();
		
	}

	public void showGoodsList(List<Map<String, Object>> dlist11) {

		// The first call creates the adapter; later calls pass the new page's rows to resh on the
		// stored adapter.
		if (!adpters.containsKey(post)) {

			mAdapter1 = new ShenbianAdapter(this, dlist11);
			adpters.put(post, mAdapter1);
			tripListView.setAdapter(mAdapter1);
		} else {
			adpters.get(post).resh(dlist11);
		}
		tripListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent it = new Intent();
				Bundle b = new Bundle();
				// Position counts the list's header row, so tapping the first car gives position
				// 1, which maps to list index 0.
				b.putString("ssdfId", list.get(position - 1).get("ssdfId").toString());
				b.putString("objId", list.get(position - 1).get("objId").toString());
				b.putString("backDate", backDate);
				b.putString("takeDate", takeDate);
				b.putString("takeShopId", takeShopId);
				b.putString("repayShopId", repayShopId);
				b.putString("takeCityId", takeCityId);
			
				b.putString("quchecs", quchecs);
				b.putString("haichecs", haichecs);
				b.putString("daohang", daohang);
				b.putString("backCityId", backCityId);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("selfRepayTime", selfRepayTime);
				it.putExtras(b);
			
				it.setClass(shenbian.this, zijiadingdang.class);
				startActivity(it);
			}
		});

	}

	private void getGoodsList(int pageindex) {
		// Shows a loading dialog before starting the network thread; the dialog is closed by that
		// thread.
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);

		LayoutParams al = myDialog.getWindow().getAttributes();
		al.gravity = Gravity.CENTER;
		new Thread()

		{

			public void run() {
				try {

					ConnectWeb cw = new ConnectWeb();

					// Cleared so only this response's cars get converted; the rows shown before
					// stay in list.
					listgoods.clear();

					goodsList = cw.shenbiangetPopList1(selfTakeTime,

							selfRepayTime, takeShopId, takeDate, backDate, index);

					// Expects {"data": {"selfDayFees": [...], "sumPage": n}}. A missing key or a
					// bad photo URL throws, the catch below skips the message, and the list stays
					// as it was.
					JSONObject data = goodsList.getJSONObject("data");
					JSONArray selfCarList = data.getJSONArray("selfDayFees");

					count = data.getInt("sumPage");
					for (int j = 0; j < selfCarList.length(); j++) {
						JSONObject t = selfCarList.getJSONObject(j);
						Goods goods = new Goods();
						String p = t.getString("objPhoto");
						
						String photourl;
						if (p.indexOf("http://") < 0) {
							photourl = "http://www.carrental.example"
									+ p;
						}
						else
						{
							photourl=p;
						}
						// PHOTO keeps the raw value, while ImageURL holds the absolute address
						// used for loading.
						goods.setPHOTO(p);
						goods.setImageURL(new URL(photourl));
						goods.setCarObjName(t.getString("objName"));
						goods.setImageURL(new URL(photourl));
						goods.setDayFee(t.getInt("avgFee"));
						goods.setObjId(t.getLong("objId"));
						// The row's ssdfId is stored through setBrandId, and getTripList reads it
						// back under the "ssdfId" key for the click handler.
						goods.setBrandId(t.getLong("ssdfId"));
						goods.setBrandName(t.getString("brandName"));
						goods.setTRANS(t.getString("trans"));
						goods.setENGINE(t.getString("engine"));// 排量
						goods.setSEAT(t.getInt("seat"));
						goods.setSALOONS(t.getInt("saloons"));
						listgoods.add(goods);
					}
					// Dismissed here and again in finally, so the dialog also closes when parsing
					// fails.
					myDialog.dismiss();
					listHandler.sendMessage(new Message());

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
			}

		}.start();
	}

	/**
	 * Same parsing as getGoodsList, but with no loading dialog. It is used for load-more, and the
	 * request uses pageindex.
	 */
	private void getGoodsList1(int pageindex) {

		new Thread()

		{

			public void run() {
				try {

					ConnectWeb cw = new ConnectWeb();

					listgoods.clear();

					goodsList = cw.shenbiangetPopList1(selfTakeTime,

					selfRepayTime, takeShopId, takeDate, backDate, pageindex);

					JSONObject data = goodsList.getJSONObject("data");
					JSONArray selfCarList = data.getJSONArray("selfDayFees");

					count = data.getInt("sumPage");

					for (int j = 0; j < selfCarList.length(); j++) {
						JSONObject t = selfCarList.getJSONObject(j);
						Goods goods = new Goods();

						String p = t.getString("objPhoto");
						
						String photourl;
						if (p.indexOf("http://") < 0) {
							photourl = "http://www.carrental.example"
									+ p;
						}else
						{
							photourl=p;
						}

						goods.setPHOTO(p);
						goods.setImageURL(new URL(photourl));
						goods.setCarObjName(t.getString("objName"));
						goods.setImageURL(new URL(photourl));
						goods.setDayFee(t.getInt("avgFee"));
						goods.setObjId(t.getLong("objId"));
						goods.setBrandId(t.getLong("ssdfId"));
						goods.setBrandName(t.getString("brandName"));
						goods.setTRANS(t.getString("trans"));
						goods.setENGINE(t.getString("engine"));// 排量
						goods.setSEAT(t.getInt("seat"));
						goods.setSALOONS(t.getInt("saloons"));
						listgoods.add(goods);
					}

					listHandler.sendMessage(new Message());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Returns only the rows for the current listgoods, while also adding the same maps to list.
	 * For example, after two pages of 10 cars, list holds 20 entries and the call returns 10.
	 */
	public List<Map<String, Object>> getTripList() {
		List<Map<String, Object>> dlist11 = new ArrayList<Map<String, Object>>();
		if (list == null)
			list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < listgoods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = listgoods.get(i);
			map.put("ImageURL", goods.getImageURL());
			// The labels are built here as display strings, so the adapter only shows them.
			map.put("name", "品牌:" + goods.getCarObjName() + "/" + goods.getTRANS());
			map.put("type", "车型:" + goods.getBrandName());
			map.put("money", "￥" + goods.getDayFee() + "起");
			map.put("shuliang", "座位:" + goods.getSEAT());
			map.put("objId", goods.getObjId());
			map.put("ssdfId", goods.getBrandId());
			dlist11.add(map);
			list.add(map);

		}
		return dlist11;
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
	 * 获取当前时分
	 * 
	 * @return 当前时分
	 */
	public String getCalendarString() {
		String mCalendar = "";
		Calendar c = Calendar.getInstance(Locale.CHINA);
		int mHour = c.get(Calendar.HOUR_OF_DAY);// 时
		int mMinter = c.get(Calendar.MINUTE);// 分

		// Minutes are not zero-padded, so 9:05 gives "9:5".
		mCalendar = String.valueOf(mHour) + ":" + String.valueOf(mMinter);
		return mCalendar;
	}

	/**
	 * Stops both the header and the footer animations and stamps the refresh time.
	 */
	private void onLoad() {
		tripListView.stopRefresh();
		tripListView.stopLoadMore();
		tripListView.setRefreshTime(getCalendarString());
	}

	/**
	 * 刷新数据
	 */

	@Override
	public void onRefresh() {
		// Runs on the main thread after 2000 ms. It moves to the next page instead of reloading
		// page 1, and onLoad stops the spinner right after the fetch starts, before its data
		// arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				index = index + 1;
				getGoodsList(index);
				tripListView.setAdapter(mAdapter1);
				onLoad();
			}
		}, 2000);

	}

	/*
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				index = index + 1;

				// Points mAdapter1 back at the stored adapter before fetching the next page.
				mAdapter1 = adpters.get(post);
				getGoodsList1(index);

				onLoad();
			}
		}, 2000);

	}

}
