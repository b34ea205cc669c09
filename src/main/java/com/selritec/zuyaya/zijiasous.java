/*
 * Lists rental cars for the city and date values in the launching intent, with filters by brand,
 * by trans value and by fee range. Each request runs ConnectWeb on a new worker thread, parses the
 * JSON page into Goods objects and posts them to a main-thread handler: listHandler for the
 * unfiltered list, listHandler3 for any filtered one. The handlers turn each page into display
 * maps, which are also appended to dlist; row clicks read dlist to open zijiamendian. The filter
 * fields, the page number index and the two adapter maps are shared state that every filter button
 * resets before it asks for page 1. Pull-to-refresh and load-more then ask for the next page with
 * the same filters.
 */
package com.selritec.zuyaya;

import Model.Brands;
import Model.Goods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.main.zuyaya.wuwangluo;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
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
import util.GoodsAdapter;
import util.UgcAnimations;

/**
 * Implements IXListViewListener so the list's pull-to-refresh and load-more gestures call
 * onRefresh and onLoadMore.
 */
public class zijiasous extends Activity implements XListView.IXListViewListener {
	private LinearLayout dangwxz;// 自动档筛选
	private LinearLayout jiagepaixu;// 价格区间菜单
	private LinearLayout shoudong;// 手动档筛选
	private ImageView fanhui;// 返回
	private ListView listView;// 品牌列表
	/**
	 * Shows one of two adapters at a time: the unfiltered one from adpters or the filtered one
	 * from adpters1, whichever was set on it last.
	 */
	private XListView tripListView;// 车的列表
	private PopupWindow btnGroupPopuWindow = null;
	/**
	 * Holds only the most recent page, since each list handler clears it before adding the new
	 * page.
	 */
	private List<Goods> listgoods = new ArrayList<Goods>();// 车的列表
	String msgself = null;
	private List<Brands> listbrands = new ArrayList<Brands>();// 品牌的列表
	private ProgressDialog myDialog;
	private ProgressDialog myDialog1;
	// 定义从服务器端传来的自驾的json型数据
	private JSONObject goodsList;
	// 定义从服务器段传来的品牌列表的json形数据
	private JSONObject goodsList1;
	// 接收首页传过来的值
	private String takeCityId;
	/**
	 * Together with takeCityId, these come from the launching intent's extras. They are sent with
	 * every request, and each row click forwards them unchanged to zijiamendian.
	 */
	private String takeDate;
	private String selfTakeTime;
	private String backCityId;
	private String backDate;
	private String selfRepayTime;
	private String quchecs;
	private String haichecs;
	// 刷新用的handler和当前页码
	private Handler mHandler;
	/**
	 * Page number of the last request. Each filter change sets it to 1, each refresh or load-more
	 * raises it by one, and a failed request lowers it again.
	 */
	private int index;
	// 品牌的id，trans的类型，seat的位数，最小fee，最大fee
	private String brandId;
	/**
	 * Together with brandId, these filter fields start as null and are set by the filter buttons.
	 * A filter that is not in use holds the literal string "null".
	 */
	private String brandName;
	private String trans;
	private String seat;
	private String minFee;
	private String maxFee;
	private String type1;

	private RelativeLayout mUgcLayout;
	private ImageView mUgc;
	private ImageView mUgcBg;
	private ImageView mUgcVoice;
	private ImageView mUgcPhoto;
	private ImageView mUgcRecord;
	private ImageView mUgcLbs;
	/**
	 * Whether the fee-range panel is open. jiagepaixu flips it and then picks the open or close
	 * animation from the new value.
	 */
	private boolean mUgcIsShowing = false;
	/**
	 * Unfiltered adapter, keyed by post. The first unfiltered page creates it, and later pages go
	 * to its resh method.
	 */
	private Map<Integer, GoodsAdapter> adpters;
	/**
	 * Filtered adapter, keyed by post1. Each filter change replaces this map with an empty one, so
	 * the next filtered page builds a new adapter and sets it on the list.
	 */
	private Map<Integer, GoodsAdapter> adpters1;
	/**
	 * Fixed keys set in onCreate: 0 for adpters and 1 for adpters1. Being static, they are shared
	 * by every instance of this activity.
	 */
	private static int post;
	private static int post1;
	private GoodsAdapter mAdapter1;
	private GoodsAdapter mAdapter2;
	private TextView kong;
	TextView emptyView;
	private LinearLayout zj_pingpaixz;
	/**
	 * Holds every row built since the last clear, in display order. Item clicks read it by
	 * position, so it must stay in step with the rows of the visible adapter. Filter changes clear
	 * it; the unfiltered path only appends.
	 */
	private List<Map<String, Object>> dlist = new ArrayList<Map<String, Object>>();
	private List<Goods> goodsListBrand;
	private ImageView iv;
	/**
	 * Runs on the main thread with the parsed brands in msg.obj. They replace listbrands and are
	 * shown only when at least one was parsed, so listbrands always matches the shown rows.
	 */
	Handler brandsHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			List<Brands> got = (List<Brands>) msg.obj;
			if (got.size() != 0) {
				listbrands.clear();
				listbrands.addAll(got);
				showBrandsList();
			}
		};
	};
	boolean isFirst = false;
	/**
	 * Receives pages from getGoodsList and getGoodsList2 on the main thread.
	 */
	Handler listHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// msg.obj is the request's page, or null when it failed. Once a filter is chosen brandId
			// is never null again, and a late unfiltered page, whose rows belong to the hidden
			// list, is dropped.
			if (brandId != null) {
				return;
			}
			if (msg.obj == null) {
				// The next refresh or load-more asks for the failed page again.
				index--;
				Toast.makeText(zijiasous.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			listgoods.clear();
			listgoods.addAll((List<Goods>) msg.obj);
			// Only a non-empty page reaches the list, so an empty last page leaves the adapter and
			// dlist unchanged.
			if (listgoods.size() != 0) {
				if (!isFirst) {

					showGoodsList(getTripList(listgoods));
				}
			}
		};
	};

	/**
	 * Receives pages from getGoodsList3, which serves every filter and every refresh or load-more
	 * while a filter is set.
	 */
	Handler listHandler3 = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Unlike listHandler, this handler makes no brandId check.
			listgoods.clear();
			if (msg.obj == null) {
				// The next refresh or load-more asks for the failed page again; a failed first
				// page shows an empty list, as dlist was cleared.
				index--;
				Toast.makeText(zijiasous.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			} else {
				listgoods.addAll((List<Goods>) msg.obj);
			}
			// An empty first page of a filter shows an empty list; an empty later page adds nothing.
			showGoodsList1(getTripList2(listgoods));
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口主页面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zijiasousuo);
		// These keys must be set before any page arrives, because the show methods key their
		// adapter maps on them.
		post = 0;
		post1 = 1;
		adpters = new HashMap<Integer, GoodsAdapter>();
		adpters1 = new HashMap<Integer, GoodsAdapter>();

		mUgcLayout = (RelativeLayout) findViewById(R.id.ugc_layout);
		mUgc = (ImageView) findViewById(R.id.icon);
		mUgcBg = (ImageView) findViewById(R.id.ugc_bg);
		mUgcVoice = (ImageView) findViewById(R.id.ugc_voice);
		mUgcPhoto = (ImageView) findViewById(R.id.ugc_photo);
		mUgcRecord = (ImageView) findViewById(R.id.ugc_record);
		mUgcLbs = (ImageView) findViewById(R.id.ugc_lbs);
		tripListView = (XListView) findViewById(R.id.list);
		// With no connected network it opens wuwangluo, but setup goes on and the first request is
		// still sent.
		if (!isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(this, wuwangluo.class);
			startActivity(intent);
		}

		dangwxz = (LinearLayout) findViewById(R.id.zj_dangwxz);
		fanhui = (ImageView) findViewById(R.id.zijiasousuobutton_return);
		jiagepaixu = (LinearLayout) findViewById(R.id.zj_jiagepaixu);
		shoudong = (LinearLayout) findViewById(R.id.shoudong);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		zj_pingpaixz = (LinearLayout) findViewById(R.id.zj_pingpaixz);

		SlidingMenu menu = new SlidingMenu(this);

		// 获取启动本页面的intent
		Intent intent = getIntent();
		// Requires the launching intent to carry extras, because the bundle is used directly by
		// the reads below.
		Bundle bundle = intent.getExtras();
		// 首页传过来的值
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		backCityId = bundle.getString("backCityId");
		backDate = bundle.getString("backDate");
		selfRepayTime = bundle.getString("selfRepayTime");
		quchecs = bundle.getString("quchecs");
		haichecs = bundle.getString("haichecs");
		// 获取listview的刷新和获取更多
		tripListView.setPullLoadEnable(true);
		// Page numbering starts at 1. brandId is still null here, so the reply goes through
		// listHandler to the unfiltered list.
		index = 1;
		getGoodsList(index);

		zj_pingpaixz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click toggles the menu and fetches the brands again, whether the menu opens
				// or closes.
				menu.toggle();
				getBrandsList();

			}
		});

		// The brand menu slides in from the right over the whole content, with a width of 220.
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(220);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.pingpai);
		// The brand ListView is part of the menu layout, so it is looked up through the menu after
		// setMenu.
		listView = (ListView) menu.findViewById(R.id.pingpai_tripList);

		initListener();
		tripListView.setXListViewListener(this);

		// Main-thread handler that delays refresh and load-more by two seconds.
		mHandler = new Handler();
		// Each trans button resets every other filter to "null", sets trans, and starts the
		// filtered list over at page 1.
		dangwxz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seat = "null";
				minFee = "null";
				maxFee = "null";
				type1 = "null";
				brandId = "null";
				trans = "自动";
				listgoods.clear();
				dlist.clear();
				// A new map drops the old filtered adapter, so showGoodsList1 sets a fresh one
				// holding only this filter's rows.
				adpters1 = new HashMap<Integer, GoodsAdapter>();
				index = 1;
				getGoodsList3(index);

			}

		});

		shoudong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seat = "null";
				minFee = "null";
				maxFee = "null";
				type1 = "null";
				brandId = "null";
				trans = "手动";
				listgoods.clear();
				dlist.clear();
				adpters1 = new HashMap<Integer, GoodsAdapter>();
				index = 1;
				getGoodsList3(index);

			}

		});
	}

	// 显示车的列表
	public void showGoodsList(List<Map<String, Object>> rows) {
		// The first unfiltered page creates the adapter and puts it on the list, and later pages
		// go to resh on that same adapter. The click listener is set again on every call.
		if (!adpters.containsKey(post)) {
			this.mAdapter1 = new GoodsAdapter(this, rows);
			adpters.put(post, mAdapter1);
			tripListView.setAdapter(mAdapter1);
		} else {

			adpters.get(post).resh(rows);
		}
		tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Subtracting one maps list position 1 to dlist entry 0. The row's objId, name and
				// type strings go to zijiamendian together with the trip values.
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("objId",
						dlist.get(position-1).get("objId").toString());
				b.putString("name",
						dlist.get(position-1).get("name").toString());
				b.putString("type",
						dlist.get(position-1).get("type").toString());
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("backCityId", backCityId);
				b.putString("backDate", backDate);
				b.putString("selfRepayTime", selfRepayTime);
				b.putString("quchecs", quchecs);
				b.putString("haichecs", haichecs);
				it.putExtras(b);
				it.setClass(zijiasous.this, zijiamendian.class);
				startActivity(it);
			}
		});
	}

	// 显示列表
	public void showGoodsList1(List<Map<String, Object>> rows) {
		// Works like showGoodsList but uses adpters1 and post1. A filter change empties adpters1,
		// so the next call sets a new adapter on the list.
		if (!adpters1.containsKey(post1)) {
			this.mAdapter2 = new GoodsAdapter(this, rows);
			adpters1.put(post1, mAdapter2);
			tripListView.setAdapter(mAdapter2);
		} else {

			adpters1.get(post1).resh(rows);
		}
		tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("objId",
						dlist.get(position-1).get("objId").toString());
				b.putString("name",
						dlist.get(position-1).get("name").toString());
				b.putString("type",
						dlist.get(position-1).get("type").toString());
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("backCityId", backCityId);
				b.putString("backDate", backDate);
				b.putString("selfRepayTime", selfRepayTime);
				b.putString("quchecs", quchecs);
				b.putString("haichecs", haichecs);
				it.putExtras(b);
				it.setClass(zijiasous.this, zijiamendian.class);
				startActivity(it);
			}
		});
	}

	/**
	 * Builds display maps for one page.
	 */
	public List<Map<String, Object>> getTripList(List<Goods> listgood) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		// Each map is appended to dlist as well as returned. dlist therefore keeps the rows of
		// every page in order, while the caller gets only this page.
		if (dlist == null) {
			dlist = new ArrayList<Map<String, Object>>();
		}
		for (int i = 0; i < listgood.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = listgood.get(i);
			map.put("ImageURL", goods.getImageURL());

			// For brandName "A" and objName "B" this gives "品牌:A/B".
			map.put("name", "品牌:" + goods.getBrandName() + "/"
					+ goods.getObjName());
			map.put("type", "档位:" + goods.getTRANS());
			// Example: dayFee 150 and countCom 3 give "￥150起" and "当前报价店面3" on two lines.
			map.put("money", "￥" + goods.getDayFee() + "起\n" + "当前报价店面"
					+ goods.getCountCom());
			map.put("shuliang", "座位:" + goods.getSEAT());
			// objId stays a Long here; the click listener turns it into a string with toString.
			map.put("objId", goods.getObjId());
			dlist.add(map);
			result.add(map);
		}
		return result;

	}

	/**
	 * Builds the same maps as getTripList for pages of a filtered list. Both methods append to the
	 * shared dlist.
	 */
	public List<Map<String, Object>> getTripList2(List<Goods> listgood) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (dlist == null) {
			dlist = new ArrayList<Map<String, Object>>();
		}
		for (int i = 0; i < listgood.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = listgood.get(i);
			map.put("ImageURL", goods.getImageURL());

			map.put("name", "品牌:" + goods.getBrandName() + "/"
					+ goods.getObjName());
			map.put("type", "档位:" + goods.getTRANS());
			map.put("money", "￥" + goods.getDayFee() + "起\n" + "当前报价店面"
					+ goods.getCountCom());
			map.put("shuliang", "座位:" + goods.getSEAT());
			map.put("objId", goods.getObjId());
			dlist.add(map);
			result.add(map);
		}
		return result;

	}

	/**
	 * Loads an unfiltered page behind a modal dialog. The request reads the index field for its
	 * page number.
	 */
	private void getGoodsList(final int pageindex) {
		myDialog = new ProgressDialog(zijiasous.this);
		// Not cancelable, so the screen waits until the worker dismisses the dialog.
		myDialog.setCancelable(false);
		myDialog.setIndeterminate(true);// 设置进度条是否为不明确

		myDialog.show();
		// 在show后添加显示的内容
		myDialog.setContentView(R.layout.widget_dialog_load);

		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		// The network call and parsing run off the main thread, and only the handler touches the
		// views.
		new Thread() {

			@Override
			public void run() {
				try {

					ConnectWeb cw = new ConnectWeb();
					// The page is parsed into its own list, which the handler shows on the main
					// thread.
					List<Goods> page = new ArrayList<Goods>();
					// 输入city,date,time,page等参数从服务器端获得数据
					goodsList = cw.getPopList1(takeCityId, takeDate,
							backCityId, backDate, index, brandId, type1,
							trans, seat, minFee, maxFee);
					// 存入json对象中
					JSONArray selfCarList = goodsList.getJSONObject("data")
							.getJSONArray("selfDayFees");

					for (int j = 0; j < selfCarList.length(); j++) {

						JSONObject t = selfCarList.getJSONObject(j);
						Goods goods = new Goods();
						String p = t.getString("objPhoto");
						String photourl;
						if (p.indexOf("http://") < 0) {
							photourl = "http://www.rental-site.example" + p;
						} else {
							photourl = p;
						}
						// The raw path is stored as PHOTO, and the full address only as ImageURL.
						goods.setPHOTO(p);

						// new URL throws MalformedURLException on a bad address. That falls into
						// the outer catch, which drops the whole page and reports a failure, so
						// the list keeps what it showed.
						goods.setImageURL(new URL(photourl));
						// getInt and getLong throw when a key is missing or not numeric. Like a
						// bad URL, this sends the whole page to the failure path.
						goods.setDayFee(t.getInt("dayFee"));
						goods.setObjId(t.getLong("objId"));
						goods.setSHOP(t.getLong("shopId"));
						goods.setObjName(t.getString("objName"));
						goods.setBrandId(t.getLong("brandId"));
						goods.setSALOONS(t.getInt("saloons"));
						goods.setBrandName(t.getString("brandName"));
						goods.setTRANS(t.getString("trans"));
						goods.setENGINE(t.getString("engine"));
						goods.setSEAT(t.getInt("seat"));
						goods.setCountCom(t.getInt("countCom"));

						page.add(goods);

					}
					// The dialog is dismissed before the page is posted, on both success and
					// failure.
					myDialog.dismiss();
					Message m = new Message();
					m.obj = page;
					listHandler.sendMessage(m);
				} catch (Exception e) {
					myDialog.dismiss();
					e.printStackTrace();
					// A message without a page reports the failure.
					listHandler.sendMessage(new Message());
				}
			}
		}.start();
	}

	/**
	 * Loads a later unfiltered page for refresh and load-more, using the given page number and no
	 * dialog. Replies go to listHandler, just as they do from getGoodsList.
	 */
	private void getGoodsList2(final int pageindex) {
		new Thread() {
			@Override
			public void run() {
				try {

					ConnectWeb cw = new ConnectWeb();
					List<Goods> page = new ArrayList<Goods>();
					// 输入city,date,time,page等参数从服务器端获得数据
					goodsList = cw.getPopList1(takeCityId, takeDate,
							backCityId, backDate, pageindex, brandId, type1,
							trans, seat, minFee, maxFee);
					// 存入json对象中
					JSONArray selfCarList = goodsList.getJSONObject("data")
							.getJSONArray("selfDayFees");

					for (int j = 0; j < selfCarList.length(); j++) {

						JSONObject t = selfCarList.getJSONObject(j);
						Goods goods = new Goods();
						String p = t.getString("objPhoto");
						String photourl;
						if (p.indexOf("http://") < 0) {
							photourl = "http://www.rental-site.example" + p;
						} else {
							photourl = p;
						}
						goods.setPHOTO(p);

						goods.setImageURL(new URL(photourl));
						goods.setDayFee(t.getInt("dayFee"));
						goods.setObjId(t.getLong("objId"));
						goods.setSHOP(t.getLong("shopId"));
						goods.setObjName(t.getString("objName"));
						goods.setBrandId(t.getLong("brandId"));
						goods.setSALOONS(t.getInt("saloons"));
						goods.setBrandName(t.getString("brandName"));
						goods.setTRANS(t.getString("trans"));
						goods.setENGINE(t.getString("engine"));
						goods.setSEAT(t.getInt("seat"));
						goods.setCountCom(t.getInt("countCom"));

						page.add(goods);

					}
					Message m = new Message();
					m.obj = page;
					listHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					listHandler.sendMessage(new Message());
				}
			}
		}.start();
	}

	/**
	 * Loads a page of the filtered list with the current filter fields and the given page, behind
	 * the same modal dialog. The reply goes to listHandler3.
	 */
	private void getGoodsList3(final int pageindex) {
		myDialog = new ProgressDialog(zijiasous.this);
		myDialog.setCancelable(false);
		myDialog.setIndeterminate(true);// 设置进度条是否为不明确

		myDialog.show();
		// 在show后添加显示的内容
		myDialog.setContentView(R.layout.widget_dialog_load);

		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// This request closes its own dialog, even when another request has replaced myDialog.
		final ProgressDialog dialog = myDialog;

		new Thread() {
			@Override
			public void run() {
				try {

					ConnectWeb cw = new ConnectWeb();
					List<Goods> page = new ArrayList<Goods>();
					// 输入city,date,time,page等参数从服务器端获得数据
					goodsList = cw.getPopList1(takeCityId, takeDate,
							backCityId, backDate, pageindex, brandId, type1,
							trans, seat, minFee, maxFee);
					// 存入json对象中
					JSONArray selfCarList = goodsList.getJSONObject("data")
							.getJSONArray("selfDayFees");

					for (int j = 0; j < selfCarList.length(); j++) {

						JSONObject t = selfCarList.getJSONObject(j);
						Goods goods = new Goods();
						String p = t.getString("objPhoto");
						String photourl;
						if (p.indexOf("http://") < 0) {
							photourl = "http://www.rental-site.example" + p;
						} else {
							photourl = p;
						}
						goods.setPHOTO(p);

						goods.setImageURL(new URL(photourl));
						goods.setDayFee(t.getInt("dayFee"));
						goods.setObjId(t.getLong("objId"));
						goods.setSHOP(t.getLong("shopId"));
						goods.setObjName(t.getString("objName"));
						goods.setBrandId(t.getLong("brandId"));
						goods.setSALOONS(t.getInt("saloons"));
						goods.setBrandName(t.getString("brandName"));
						goods.setTRANS(t.getString("trans"));
						goods.setENGINE(t.getString("engine"));
						goods.setSEAT(t.getInt("seat"));
						goods.setCountCom(t.getInt("countCom"));

						page.add(goods);

					}
					dialog.dismiss();
					Message m = new Message();
					m.obj = page;
					listHandler3.sendMessage(m);
				} catch (Exception e) {
					dialog.dismiss();
					e.printStackTrace();
					listHandler3.sendMessage(new Message());
				}

			}
		}.start();
	}

	// 用户点击品牌时，去服务器端获得品牌列表的json形数据
	private void getBrandsList() {
		// This dialog is cancelable by default, unlike the list dialogs. The finally block
		// dismisses it whether the request succeeds or not.
		myDialog1 = new ProgressDialog(zijiasous.this);
		myDialog1.setIndeterminate(true);
		myDialog1.show();
		// 在show后添加显示的内容
		myDialog1.setContentView(R.layout.widget_dialog_load);

		new Thread() {
			@Override
			public void run() {
				try {

					ConnectWeb cw = new ConnectWeb();
					// 输入city,date,time,page等参数从服务器端获得数据
					goodsList1 = cw.getPopList(takeCityId, takeDate,
							backCityId, backDate, 1);
					List<Brands> got = new ArrayList<Brands>();
					// Parse errors in the brand array are caught here so the message is still
					// sent. brandsHandler then skips an empty list, which leaves the previous brand
					// list on screen.
					try {
						JSONArray brands = goodsList1.getJSONObject("data")
								.getJSONArray("brands");

						for (int i = 0; i < brands.length(); i++) {
							JSONObject t1 = brands.getJSONObject(i);
							Brands brand = new Brands();
							brand.setBrandName(t1.getString("brandName"));
							brand.setBrandId(t1.getLong("brandId"));
							got.add(brand);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					Message m1 = new Message();
					m1.obj = got;
					brandsHandler.sendMessage(m1);
				} catch (Exception e) {
					// A failed request sends no message, so the menu keeps its previous brands.
					e.printStackTrace();
				} finally {
					myDialog1.dismiss();
				}
			}
		}.start();
	}

	// 显示品牌列表
	public void showBrandsList() {
		// Rebuilds the adapter from listbrands each time new brands arrive, binding each map's
		// name to the row's text view.
		SimpleAdapter adapter = new SimpleAdapter(this, this.getBrandsRows(),
				R.layout.pingpairow, new String[] { "name" },
				new int[] { R.id.pingpai_tripname });
		listView.setAdapter(adapter);
		// 给listView绑定点击监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				List<Map<String, Object>> list = getBrandsRows();

				// Positions match listbrands because getBrandsRows rebuilds the list in the same
				// order. The long id becomes its decimal string.
				brandId = list.get(position).get("id").toString();
				// Choosing a brand resets every other filter to "null". Brand, trans and fee
				// filters are therefore never combined.
				trans = "null";
				seat = "null";
				type1 = "null";
				maxFee = "null";
				minFee = "null";
				// A fresh adapter map, a cleared dlist and page 1 start the filtered list over for
				// this brand.
				adpters1 = new HashMap<Integer, GoodsAdapter>();
				dlist.clear();
				index = 1;
				getGoodsList3(index);

			}
		});
	}

	/**
	 * Maps each brand to its name and id, in listbrands order; the id stays a Long.
	 */
	public List<Map<String, Object>> getBrandsRows() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listbrands.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Brands brand = listbrands.get(i);
			map.put("name", brand.getBrandName());
			map.put("id", brand.getBrandId());
			list.add(map);
		}
		return list;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. A null array, or no connected
	 * network, gives false.
	 */
	private boolean isNetworkAvailable() {
		Context context = getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Wires up the fee-range panel. jiagepaixu opens or closes it, and each of the four buttons
	 * plays a 500 ms click animation, then sets one fee range and reloads the filtered list from
	 * page 1.
	 */
	private void initListener() {
		jiagepaixu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mUgcIsShowing = !mUgcIsShowing;
				if (mUgcIsShowing) {
					UgcAnimations.startOpenAnimation(mUgcLayout, mUgcBg, mUgc, 500);
					
				} else {
					UgcAnimations
							.startCloseAnimation(mUgcLayout, mUgcBg, mUgc, 500);
				}
			}
		});

		mUgcVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = UgcAnimations.clickAnimation(500);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The filter is applied only when the animation ends, so the request
						// starts about 500 ms after the tap. This button sets 0 to 200; the others
						// set 200 to 300, 300 to 500, and 500 to 500000.
						trans = "null";
						seat = "null";
						minFee = "0";
						type1 = "null";
						brandId = "null";
						maxFee = "200";
						index = 1;
						dlist.clear();
						adpters1 = new HashMap<Integer, GoodsAdapter>();
						getGoodsList3(index);

					}
				});
				mUgcVoice.startAnimation(anim);
			}
		});

		mUgcPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = UgcAnimations.clickAnimation(500);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						trans = "null";
						seat = "null";
						type1 = "null";
						brandId = "null";
						maxFee = "300";
						minFee = "200";
						index = 1;
						adpters1 = new HashMap<Integer, GoodsAdapter>();
						dlist.clear();
						getGoodsList3(index);

					}
				});
				mUgcPhoto.startAnimation(anim);
			}
		});

		mUgcRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = UgcAnimations.clickAnimation(500);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						trans = "null";
						seat = "null";
						type1 = "null";
						brandId = "null";
						maxFee = "500";
						minFee = "300";
						index = 1;
						dlist.clear();
						adpters1 = new HashMap<Integer, GoodsAdapter>();
						getGoodsList3(index);

					}
				});
				mUgcRecord.startAnimation(anim);
			}
		});

		mUgcLbs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = UgcAnimations.clickAnimation(500);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						trans = "null";
						seat = "null";
						type1 = "null";
						brandId = "null";
						maxFee = "500000";
						minFee = "500";
						adpters1 = new HashMap<Integer, GoodsAdapter>();
						dlist.clear();
						index = 1;
						getGoodsList3(index);
					}
				});
				mUgcLbs.startAnimation(anim);
			}
		});
	}

	/**
	 * Forces the panel shut and clears the flag, so the next jiagepaixu click opens it again.
	 */
	public void closeUgc() {
		mUgcIsShowing = false;
		UgcAnimations.startCloseAnimation(mUgcLayout, mUgcBg, mUgc, 500);
	}

	/**
	 * The MobclickAgent calls are paired: onResume here and onPause below report each visit to
	 * this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/***** 友盟统计 *****/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Formats the current hour and minute without zero padding, so 9:05 gives "9:5".
	 */
	public String getCalendarString() {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		return new StringBuilder().append(hour).append(":").append(minute)
				.toString();
	}

	/**
	 * 停止刷新
	 */
	private void onLoad() {

		// Called right after a request is started rather than when it ends, so the indicators stop
		// before the data arrives.
		tripListView.stopRefresh();
		tripListView.stopLoadMore();
		tripListView.setRefreshTime(getCalendarString());
	}

	/**
	 * After a two-second delay on the main thread, refresh asks for the next page, not page 1.
	 * With index at 1, the first refresh asks for page 2.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				index++;
				// The literal string "null" and real null both mean "no filter".
				if (("null".equals(brandId) || brandId == null)
						&& ("null".equals(minFee) || minFee == null)
						&& ("null".equals(maxFee) || maxFee == null)
						&& ("null".equals(type1) || type1 == null) && ("null".equals(trans) || trans == null)) {
					// Reached only while no filter has been chosen, since every filter button sets
					// trans, brandId or the fee fields to a real value.
					getGoodsList2(index);
				} else {
					getGoodsList3(index);
				}
				onLoad();
			}
		}, 2000);

	}

	/**
	 * Works like onRefresh, and also points mAdapter1 or mAdapter2 at the adapter of the active
	 * path before asking for the next page.
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				index++;
				if (("null".equals(brandId) || brandId == null)
						&& ("null".equals(minFee) || minFee == null)
						&& ("null".equals(maxFee) || maxFee == null)
						&& ("null".equals(type1) || type1 == null) && ("null".equals(trans) || trans == null)) {
					mAdapter1 = adpters.get(post);
					getGoodsList2(index);
				} else {
					mAdapter2 = adpters1.get(post1);
					getGoodsList3(index);

				}
				onLoad();
			}
		}, 2000);

	}
}
