/*
 * Shows a city's rental shops page by page, with each shop's distance from the position the caller
 * passed in, and opens a shop's detail screen or a map of all shops. onCreate reads the caller's
 * extras, derives the city id and the trimmed city name, and fetches page 1. The fetch methods run
 * on worker threads, parse the JSON reply into Company objects and post them to listHandler.
 * listHandler sorts them, turns them into row maps through getTripList and passes them to
 * showGoodsList. The list field gathers the rows of every page shown, and item clicks and the map
 * button read from it.
 */
package com.main.zuyaya;

import Model.Company;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ComparatorGoods1;
import util.ConnectWeb;
import util.Distance;
import util.LoadUtil;
import util.MendianAdapter;

public class shenbianmendian extends Activity implements
		IXListViewListener {
	private XListView tripListView;
	private List<Company> listgoods = new ArrayList<Company>();
	private MendianAdapter mAdapter1;
	private Handler mHandler;
	String takeDate;
	String backDate;
	String selfTakeTime;
	String selfRepayTime;
	Double latitude=null;
	Double longitude=null;
	/**
	 * The city name minus its last character. haichecs is only ever set to the same value, and
	 * both go to the detail and map screens.
	 */
	private String quchecs;
	private String haichecs;
	private String takeCityId;
	private String city;
	private JSONObject goodsList;
	/**
	 * Rows of every page shown since onCreate, in arrival order. It is never cleared, so after a
	 * second page an index into it no longer matches a row of the current page alone.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	LoadUtil loadUtil = null;
	/**
	 * The page number sent to the server. It starts at 1, and each refresh or load-more adds one;
	 * nothing here resets it.
	 */
	private int index;
	private int count;
	private int year1;
	private int month1;
	private int day1;
	private int year;
	private int month;
	private int day;
	String distance;
	private Handler handler = new Handler();
	/**
	 * Created on the main thread, so handleMessage runs there and the worker threads reach the
	 * views only through this message, which carries its page of shops. An empty page leaves the
	 * current rows on screen.
	 */
	Handler listHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
		listgoods.clear();
		listgoods.addAll((List<Company>) msg.obj);
		if(listgoods.size() != 0){	
			showGoodsList(getTripList(sortList(listgoods)));
		}	
		}
	};
	private ProgressDialog myDialog;
	/**
	 * Adapters keyed by post. post is static, set to 0 in onCreate and not changed here, so only
	 * the entry for key 0 is ever used.
	 */
	private Map<Integer, MendianAdapter> adpters;
	private static int post;						

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shenbianmendian);
		tripListView = (XListView) findViewById(R.id.shenbianmendian_list);
		tripListView.setCacheColorHint(Color.WHITE);
		adpters = new HashMap<Integer, MendianAdapter>();
		post = 0;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras(); 
		// getDouble gives 0.0 for a missing key. "str" carries the latitude and "str1" the
		// longitude.
		latitude= bundle.getDouble("str");
		longitude= bundle.getDouble("str1");
		city = bundle.getString("str6");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		backDate = bundle.getString("backDate");
		selfRepayTime = bundle.getString("selfRepayTime");	
		loadUtil = new LoadUtil(shenbianmendian.this);

		takeCityId = loadUtil.getcityId(city);
		// Drops the last character, so a value of length 4 keeps its first 3. An empty city throws
		// here.
		quchecs = city.substring(0, city.length() - 1);
		haichecs = quchecs;
		tripListView.setPullLoadEnable(true);
		index = 1;
		getGoodsList(index);

		ImageView zijiamendian_fanhui = (ImageView) findViewById(R.id.shenbianmendian_fanhui);

		zijiamendian_fanhui.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				finish();

			}
		});
		tripListView.setXListViewListener(this);
		mHandler = new Handler();
		ImageView ditu=(ImageView)findViewById(R.id.zhoubianditu);
		ditu.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				qdmap();
			}
		});

	}

	/**
	 * The first call creates the adapter, caches it and attaches it. Later calls hand the new page
	 * to the cached adapter through resh instead of replacing it.
	 */
	public void showGoodsList(List<Map<String, Object>> dlist11) {
		if (!adpters.containsKey(post)) {
			mAdapter1 = new MendianAdapter(shenbianmendian.this, dlist11);
			adpters.put(post, mAdapter1);
			tripListView.setAdapter(mAdapter1);	
		} else {
			adpters.get(post).resh(dlist11);
		}
		
		// Set again on every call, so each new listener replaces the previous one.
		tripListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				Intent it=new Intent();
				Bundle b=new Bundle();
				b.putString("takeCityId", takeCityId);
				// The row is looked up in the accumulated list at position minus one, so the
				// clicked row's position must line up with that list.
				b.putString("shopId",list.get(position-1).get("shopId").toString());
				b.putString("daohang",list.get(position-1).get("jinweidu").toString());
				b.putString("quchecs", quchecs);
				b.putString("haichecs", haichecs);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("backDate",backDate );
				b.putString("selfRepayTime",selfRepayTime );
				it.putExtras(b);
				it.setClass(shenbianmendian.this,shenbian.class);
			    startActivity(it);
			}
		
		});

	}

	/**
	 * Shows a progress dialog, then fetches one page on a new thread. A shop with no fix gets a
	 * fixed coordinate pair and no distance set here.
	 */
	private void getGoodsList(final int pageindex) {

		myDialog = new ProgressDialog(shenbianmendian.this);

		myDialog.setIndeterminate(true);

		myDialog.show();

		myDialog.setContentView(R.layout.widget_dialog_load);

		LayoutParams lp = myDialog.getWindow().getAttributes();

		lp.gravity = Gravity.CENTER;

		new Thread() {
			public void run() {
				try {

					ConnectWeb cw = new ConnectWeb();
					// goodsList is a field written by whichever worker thread runs last.
					goodsList = cw.shenbiangetPopList(takeCityId, pageindex);
				
					JSONObject data = goodsList.getJSONObject("data");
					// Each fetch, here and in getGoodsList1, parses its page into its own list,
					// which the message hands to listHandler; only the main thread fills listgoods.
					List<Company> page = new ArrayList<Company>();
					count=data.getInt("sumPage");
					JSONArray selfCarDetailList = data.getJSONArray("shops");
					for (int j = 0; j < selfCarDetailList.length(); j++) {
						JSONObject t = selfCarDetailList.getJSONObject(j);
						Company company = new Company();
		
						company.setShopName(t.getString("shopName"));
						company.setCompanyName(t.getString("address"));
						company.setShopId(t.getInt("shopId"));
						String shopDistance = t.getString("fix");
						// fix is read as "longitude,latitude". For example, "120.5,30.2" gives jd
						// "120.5" and wd "30.2". A value with no comma throws, and the outer catch
						// then drops the whole page.
						if (shopDistance != null && !"".equals(shopDistance) && shopDistance != null) {
							String jd=shopDistance.split(",")[0];
							String wd=shopDistance.split(",")[1];
							company.setJinweidu(jd+","+wd);
							double shopLon = Double.valueOf(jd);
							double shopLat = Double.valueOf(wd);
							// A shop outside longitude 73–135 or latitude 3–53 gets "0.0" as its
							// distance instead of a computed one.
							if (shopLon < 73 || shopLon > 135|| shopLat < 3 || shopLat > 53) {
								company.setShopFix("0.0");
							} else {
								distance = Distance.getDistance(shopLon,shopLat,longitude,latitude);
								company.setShopFix(distance);
							}
						} else {
							shopDistance="116.431953,39.941665";
							String jd=shopDistance.split(",")[0];
							String wd=shopDistance.split(",")[1];
							company.setJinweidu(jd+","+wd);
						}
						
						page.add(company);

					}
					Message m = new Message();
					m.obj = page;
					listHandler.sendMessage(m);
					// The finally block dismisses the dialog again. That second dismiss also
					// covers the failure path, where this line is never reached.
					myDialog.dismiss();
				} catch (Exception e) {

					// When any step fails, no message is sent, so the rows already on screen stay.
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}

			}
		}.start();

	}
	/**
	 * Fetches a page the same way as getGoodsList but shows no dialog. An out-of-range shop is
	 * pinned to the user's own position, and a shop with no fix gets "待定" as its distance.
	 */
	private void getGoodsList1(final int pageindex) {
		new Thread() {
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					List<Company> page = new ArrayList<Company>();
					goodsList = cw.shenbiangetPopList(takeCityId, pageindex);  					
					JSONObject data = goodsList.getJSONObject("data");
					count=data.getInt("sumPage");
					JSONArray selfCarDetailList = data.getJSONArray("shops");
					for (int j = 0; j < selfCarDetailList.length(); j++) {
						JSONObject t = selfCarDetailList.getJSONObject(j);
						Company company = new Company();
		
						company.setShopName(t.getString("shopName"));
						company.setCompanyName(t.getString("address"));
						company.setShopId(t.getInt("shopId"));
						String shopDistance = t.getString("fix");
						if (shopDistance != null && !"".equals(shopDistance) && shopDistance != null) {
							String jd=shopDistance.split(",")[0];
							String wd=shopDistance.split(",")[1];
							double shopLon = Double.valueOf(jd);
							double shopLat = Double.valueOf(wd);
							if (shopLon < 73 || shopLon > 135|| shopLat < 3 || shopLat > 53) {
								company.setShopFix("0.0");
								// The caller's own coordinates become this shop's map point, while
								// its distance stays "0.0".
								company.setJinweidu(longitude.toString()+","+latitude.toString());
							} else {
								distance = Distance.getDistance(shopLon,shopLat,longitude,latitude);
								company.setJinweidu(jd+","+wd);
								company.setShopFix(distance);
							}
						} else {
							// No location: the empty jinweidu keeps this shop off the map.
							company.setJinweidu("");
							company.setShopFix("待定");
						}
						
						page.add(company);

					}
					Message m = new Message();
					m.obj = page;
					listHandler.sendMessage(m);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}.start();
	
	}

	/**
	 * Sorts in place with ComparatorGoods1 and returns the same list object.
	 */
	public List<Company> sortList(List<Company> list) {
		Collections.sort(list, new ComparatorGoods1());
		return list;
	}

	/**
	 * Reads listgoods, which listHandler has just sorted, rather than the parameter. Each map goes
	 * both into this page's result and into the accumulated list.
	 */
	public List<Map<String, Object>> getTripList(List<Company> list2) {
		List<Map<String, Object>> dlist11 = new ArrayList<Map<String, Object>>();
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
		}
		for (int i = 0; i < listgoods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Company company = listgoods.get(i);
			map.put("jinweidu", company.getJinweidu());
			map.put("name", company.getShopName());
			map.put("type", company.getCompanyName());
			map.put("shopId", company.getShopId());
			// The distance gets a unit suffix, so "3.2" becomes "3.2公里" and "待定" becomes "待定公里".
			map.put("money", company.getShopFix()+"公里");
			map.put("takeCityId", takeCityId);
			map.put("quchecs", quchecs);
			map.put("haichecs",haichecs);
			map.put("takeDate", takeDate);
			map.put("backDate", backDate);
			map.put("selfTakeTime", selfTakeTime);
			map.put("selfRepayTime", selfRepayTime);
			map.put("shopId", company.getShopId());
			list.add(map);
			dlist11.add(map);
		}		
		return dlist11;

	}
	/**
	 * Builds one comma-joined record per accumulated row that has a non-empty jinweidu, and hands
	 * the records to MapActivity under the key "map".
	 */
	private void qdmap() {
		
		ArrayList<String> arrayList=new ArrayList<String>();
		String record;
		for (int i = 0; i < list.size(); i++) {
			// Any row value that is null, such as a missing takeDate extra, makes the toString
			// call throw.
			if(!"".equals(list.get(i).get("jinweidu").toString())){			 
					// jinweidu already holds "lon,lat", so each record splits into 12
					// comma-separated fields. A comma inside the shop name would shift every field
					// after it.
					record=list.get(i).get("jinweidu").toString()+","+list.get(i).get("name").toString()+","+
			                list.get(i).get("money").toString()+","+list.get(i).get("takeCityId").toString()+","+
	                        list.get(i).get("shopId").toString()+","+list.get(i).get("quchecs").toString()+","+
					        list.get(i).get("haichecs").toString()+","+ list.get(i).get("takeDate").toString()+","+
					        list.get(i).get("backDate").toString()+","+ list.get(i).get("selfTakeTime").toString()+","+
					        list.get(i).get("selfRepayTime").toString();
					arrayList.add(record);
				}
			 
		}
		Intent intent =new Intent();
		Bundle bundle=new Bundle();
		intent.setClass(shenbianmendian.this, MapActivity.class);
		bundle.putStringArrayList("map", arrayList);
		
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	/**
	 * Hour and minute are not zero-padded, so 9:05 gives "9:5".
	 */
	public String getCalendarString()

	{

		Calendar c = Calendar.getInstance(Locale.CHINA);

		int mHour = c.get(Calendar.HOUR_OF_DAY);

		int mMinter = c.get(Calendar.MINUTE);

		return String.valueOf(mHour) + ":" + String.valueOf(mMinter);

	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the refresh time.
	 */
	private void onLoad() {
		tripListView.stopRefresh();
		tripListView.stopLoadMore();
		tripListView.setRefreshTime(getCalendarString());
	}

	
	/**
	 * After two seconds on the main thread, moves to the next page rather than reloading page 1.
	 * The fetch shows the dialog, and the cached adapter is re-attached.
	 */
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				index++;
				getGoodsList(index);
				// mAdapter1 is the adapter cached under post, so re-attaching it redraws the list
				// without creating a new adapter.
				tripListView.setAdapter(mAdapter1);				
				onLoad();
			}
		}, 2000);
	}

	
	/**
	 * Same two-second delay as onRefresh, but the page is fetched without a dialog through
	 * getGoodsList1.
	 */
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				index++;
					mAdapter1 = adpters.get(post);
				getGoodsList1(index);
				// The fetch runs on its own thread, so the indicators stop before the new page has
				// arrived.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent needs onResume and onPause calls in pairs so that it can track page
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
