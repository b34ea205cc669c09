/*
 * Shows a searchable list of rental vehicles for the trip described by the launching Intent's
 * extras, and lets the user sort and filter it. onCreate reads five trip parameters, then
 * getGoodsList fetches a JSON response on a worker thread, parses it into Goods and posts them to
 * listHandler. listHandler appends them to listgoods on the main thread and renders them through
 * GoodsAdapter. The price, transmission and brand controls each rebuild row maps from listgoods
 * and call showGoodsList, which swaps the adapter. The brand control also refetches the same
 * response to fill a sliding side menu of brands, and tapping a row opens songjimendian with that
 * row's details plus the trip parameters.
 */
package com.miveza.zuyaya;

import Model.Brands;
import Model.Goods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.zuyaya.R;
import com.main.zuyaya.wuwangluo;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.selritec.zuyaya.wucheliang;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AsyncBitmapLoader;
import util.AsyncBitmapLoader.ImageCallBack;
import util.ComparatorGoods;
import util.ConnectWeb;

public class songjisousuo extends Activity {
	private ListView tripListView;
	/**
	 * Raw JSON from the first fetch; it carries msgMiveZa and miveZaList.
	 */
	private JSONObject goodsList;
	private ProgressDialog myDialog;
	private ProgressDialog myDialog1;
	private LinearLayout miveza_jiage;
	private LinearLayout miveza_pingpaixz;
	/**
	 * Brands from the second fetch; cleared and refilled on every brand-button tap.
	 */
	private List<Brands> listbrands;
	String brandName;
	private ListView listView;
	private LinearLayout shoudong;
	private LinearLayout dangwxz;
	private ImageView miveza_ssfanhui;
	/**
	 * Master list that every sort and filter reads from; only listHandler adds to it.
	 */
	private List<Goods> listgoods;

	GoodsAdapter adapter;
	String takeCityId;// 城市编号
	String takeDate;// 取车日期
	String selfTakeTime;// 取车时间
	String leave;
	String terminal;
	private List<Goods> goodsListBrand; // 品牌
	/**
	 * Overwritten with the newest activity on each onCreate.
	 */
	public static songjisousuo instance = null;
	private Long brandId;
	private PopupWindow btnGroupPopuWindow = null;
	/**
	 * Raw JSON from the brand fetch; read only for its brands array.
	 */
	private JSONObject goodsList1;
	AsyncBitmapLoader asyncBitmapLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listgoods = new ArrayList<Goods>();
		listbrands = new ArrayList<Brands>();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.songjisousuo);
		instance = this;
		// Only launches the no-network screen; onCreate keeps going and still starts the fetch
		// below.
		if (isNetworkAvailable() == false) {
			Intent intent = new Intent();
			intent.setClass(songjisousuo.this, wuwangluo.class);
			startActivity(intent);
		}
		tripListView = (ListView) findViewById(R.id.songjitripList);
		tripListView.setCacheColorHint(Color.WHITE);
		dangwxz = (LinearLayout) findViewById(R.id.zj_dangwxz);
		shoudong = (LinearLayout) findViewById(R.id.shoudong);
		miveza_ssfanhui = (ImageView) findViewById(R.id.miveza_ssfanhui);
		miveza_ssfanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		miveza_jiage = (LinearLayout) findViewById(R.id.zj_jiagepaixu);
		miveza_jiage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before sorting so that a list arriving later in listHandler is also shown
				// sorted. sortList reorders listgoods in place, so later filters keep price order.
				isSort = true;
				showGoodsList(getTripList(sortList(listgoods)));
			}
		});
		miveza_pingpaixz = (LinearLayout) findViewById(R.id.zj_pingpaixz);
		dangwxz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps goods whose TRANS equals this string exactly; with no matches the list
				// view becomes empty.
				showGoodsList(getDangweilist("自动"));
			}
		});
		shoudong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showGoodsList(getDangweilist("手动"));
			}
		});
		// Created early and final so the brand click listener below can capture it; it is
		// configured and attached after the listener is set.
		final SlidingMenu menu = new SlidingMenu(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// These five extras are sent to the web request and forwarded again when a row is opened.
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		leave = bundle.getString("leave");
		terminal = bundle.getString("terminal");

		getGoodsList();
		miveza_pingpaixz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tap, whether it opens or closes the menu, starts a new brand fetch with
				// its own progress dialog.
				menu.toggle();
				getBrandsList();

			}
		});
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(200);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.pingpai);
		// Looked up through the menu because the brand list lives in the menu's layout, not the
		// activity's.
		listView = (ListView) menu.findViewById(R.id.pingpai_tripList);

	}
	/**
	 * Each call builds a new adapter. The click listener closes over this same list, so position
	 * indexes the filtered or sorted rows being shown, not listgoods.
	 */
	public void showGoodsList(final List<Map<String, Object>> list) {
		adapter = new GoodsAdapter(list);
		tripListView.setAdapter(adapter);
		
		tripListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				// These are the display strings with their label prefixes; objId is the Goods id
				// turned into text.
				b.putString("objId", list.get(position).get("objId")
						.toString());
				b.putString("type", list.get(position).get("type")
						.toString());
				b.putString("name", list.get(position).get("name")
						.toString());
				// 加载门店需要的参数
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("leave", leave);
				b.putString("terminal", terminal);
				it.putExtras(b);
				it.setClass(songjisousuo.this, songjimendian.class);
				startActivity(it);
			}
		});
	}
	
	/**
	 * Once a returned activity has rendered a filtered list, isFirst stops listHandler from
	 * replacing it with the full list.
	 */
	boolean isFirst = false;
	boolean isSort = false;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("zyy", "the requestCode is  "+requestCode+"the resultcode is "+resultCode);
		// Brand result: both the request code and the result code must be 2222.
		if(resultCode==2222&&requestCode==2222){
			isFirst = true;
			// A local that shadows the brandName field, which is left unchanged.
			String brandName = data.getExtras().getString("name");
			Log.e("zyy", brandName);
			showGoodsList(getTripListBrand(brandName));
		}
		// Transmission result uses 3333 for both codes and filters by the returned "dang" extra.
		if(resultCode==3333&&requestCode==3333){
			isFirst = true;
			String dang = data.getExtras().getString("dang");
			Log.e("zyy", dang);
			showGoodsList(getDangweilist(dang));
		}
	}

	/**
	 * Turns each Goods into a row map in input order. For brandName A, objName B and dayFee 150,
	 * name becomes "品牌:A/B" and money "￥150起". GoodsAdapter reads ImageURL, name, type, money and
	 * shuliang; the click listener reads objId, type and name.
	 */
	public List<Map<String, Object>> getTripList(List<Goods> listgood) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		Goods goods;
		for (int i = 0; i < listgood.size(); i++) {
			map = new HashMap<String, Object>();
			goods = listgood.get(i);
			map.put("ImageURL", goods.getImageURL());
			map.put("name", "品牌:" + goods.getBrandName() + "/"
					+ goods.getObjName());
			map.put("type", "档位:" + goods.getTRANS());
			map.put("TRANS", "座位:" + goods.getSEAT() + "座");
			map.put("money", "￥" + goods.getDayFee() + "起");
			map.put("shuliang", "报价店面:" + goods.getCountCom());
			map.put("objId", goods.getObjId());
			list.add(map);
		}
		return list;
	}

	public List<Map<String, Object>> getTripListBrand(String brandname) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Goods> newList = new ArrayList<Goods>();
		Map<String, Object> map;
		Goods goods;
		for (Goods g : listgoods) {
			// Case-sensitive exact match on brand name. Matching goods keep their current
			// listgoods order, sorted if a price sort has run.
			if (g.getBrandName().equals(brandname)) {
				newList.add(g);
			}
		}
		for (int i = 0; i < newList.size(); i++) {
			map = new HashMap<String, Object>();
			goods = newList.get(i);
			map.put("ImageURL", goods.getImageURL());
			map.put("name", "品牌:" + goods.getBrandName() + "/"
					+ goods.getObjName());
			map.put("type", "档位:" + goods.getTRANS());
			map.put("TRANS", "座位:" + goods.getSEAT() + "座");
			map.put("money", "￥" + goods.getDayFee() + "起");
			map.put("shuliang", "报价店面:" + goods.getCountCom());
			map.put("objId", goods.getObjId());
			list.add(map);
		}
		return list;
	}

	public List<Map<String, Object>> getDangweilist(String dang) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Goods> newList = new ArrayList<Goods>();
		Map<String, Object> map;
		Goods goods;
		for (Goods g : listgoods) {
			// Compares against the raw TRANS value, before any label prefix is added.
			if (g.getTRANS().equals(dang)) {
				newList.add(g);
			}
		}
		for (int i = 0; i < newList.size(); i++) {
			map = new HashMap<String, Object>();
			goods = newList.get(i);
			map.put("ImageURL", goods.getImageURL());
			map.put("name", "品牌:" + goods.getBrandName() + "/"
					+ goods.getObjName());
			map.put("type", "档位:" + goods.getTRANS());
			map.put("TRANS", "座位:" + goods.getSEAT() + "座");
			map.put("money", "￥" + goods.getDayFee() + "起");
			map.put("shuliang", "报价店面:" + goods.getCountCom());
			map.put("objId", goods.getObjId());
			list.add(map);
		}
		return list;
	}

	// 加载列表
	private void getGoodsList() {
		// Shown on the main thread before the worker starts; both the success path and the catch
		// dismiss it.
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);
		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Network access and parsing run off the main thread; the result goes back only through
		// listHandler.
		new Thread() {
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					// The same request that getBrandsList makes, so one response holds both goods
					// and brands.
					goodsList = cw.getsongjiPopList(takeCityId, takeDate,
							selfTakeTime, leave, terminal);

					Goods goods;
					List<Goods> newList = new ArrayList<Goods>();
					// msgMiveZa is compared with the four-letter string "null", not with JSON
					// null. When it matches, the no-vehicle screen opens, listgoods stays empty,
					// and the handler below then draws nothing.
					if (goodsList.getString("msgMiveZa").equals("null")) {
						Intent intent = new Intent();
						intent.setClass(songjisousuo.this,
								wucheliang.class);
						startActivity(intent);

					} else {
						JSONArray miveZaList = goodsList
								.getJSONArray("miveZaList");
						JSONObject t;

						for (int j = 0; j < miveZaList.length(); j++) {
							t = miveZaList.getJSONObject(j);
							goods = new Goods();
							String p = t.getString("PHOTO");
							String photourl;
							if (p.indexOf("http://") < 0) {
								photourl = "http://www.rental-site.example" + p;
							} else {
								photourl = p;
							}
							// PHOTO keeps the raw value; ImageURL holds the absolute URL that
							// GoodsAdapter loads.
							goods.setPHOTO(p);
							goods.setImageURL(new URL(photourl));
							goods.setDayFee(t.getInt("fee"));
							goods.setObjId(t.getLong("objId"));
							goods.setObjName(t.getString("objName"));
							goods.setBrandId(t.getLong("brandId"));
							goods.setSALOONS(t.getInt("SALOONS"));
							goods.setBrandName(t.getString("brandName"));
							goods.setTRANS(t.getString("TRANS"));
							goods.setENGINE(t.getString("ENGINE"));
							goods.setSEAT(t.getInt("SEAT"));
							goods.setCountCom(t.getInt("countCom"));
							newList.add(goods);
						}
					}
					// Only obj is set; listHandler does not look at what.
					Message m = new Message();
					m.obj = newList;
					listHandler.sendMessage(m);
					// Any exception partway through the loop skips the message, so no goods reach
					// listgoods.
					myDialog.dismiss();
				} catch (Exception e) {
					myDialog.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Repeats the goods request and reads only its brands array into listbrands.
	 */
	private void getBrandsList() {
		myDialog1 = new ProgressDialog(this);
		myDialog1.setIndeterminate(true);
		myDialog1.show();
		myDialog1.setContentView(R.layout.widget_dialog_load);
		myDialog1.getWindow().getAttributes().gravity = Gravity.CENTER;
		new Thread() {
			public void run() {
				try {
					ConnectWeb cw1 = new ConnectWeb();
					goodsList1 = cw1.getsongjiPopList(takeCityId, takeDate,
							selfTakeTime, leave, terminal);
					// The inner try lets a missing or malformed brands array still send the
					// message; brandsHandler then finds an empty or partial list.
					listbrands.clear();
					Brands brand;
					try {
						JSONArray brands = goodsList1.getJSONArray("brands");
						for (int i = 0; i < brands.length(); i++) {
							JSONObject t1 = brands.getJSONObject(i);
							brand = new Brands();
							brand.setBrandName(t1.getString("brandName"));
							brand.setBrandId(t1.getLong("brandId"));
							listbrands.add(brand);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message m1 = new Message();
					// Carries no payload; the handler reads the shared listbrands field directly.
					brandsHandler.sendMessage(m1);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether the request succeeded or threw, so the dialog always closes.
					myDialog1.dismiss();
				}
			}

		}.start();

	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	Handler brandsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An empty brand list leaves the previous menu adapter in place.
			if (listbrands.size() != 0) {
				showBrandsList();
			}
		}
	};
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// listgoods is filled here on the main thread, so the sort and filter buttons never
			// read it while the worker is parsing.
			listgoods.addAll((List<Goods>) msg.obj);
			// An empty result draws nothing. When isFirst is set, the incoming goods are stored
			// but the filtered view a returned activity showed is kept.
			if (listgoods.size() != 0) {
				if(!isFirst){
					if(isSort){
						showGoodsList(getTripList(sortList(listgoods)));
					}else{
						showGoodsList(getTripList(listgoods));
					}
				}
			}
		}
	};

	public void showBrandsList() {
		// Binds only the name key of each brand row to the pingpai_tripname text view.
		SimpleAdapter adapter = new SimpleAdapter(this, getBrandsRows(),
				R.layout.pingpairow, new String[] { "name" },
				new int[] { R.id.pingpai_tripname });
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilt from listbrands on every tap, in the same order as the adapter's rows,
				// so position picks the tapped brand.
				List<Map<String, Object>> list = getBrandsRows();
				brandName = list.get(position).get("name").toString();
				showGoodsList(getTripListBrand(brandName));
			}
		});
	}

	public List<Map<String, Object>> getBrandsRows() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		Brands brandsleibie;
		for (int i = 0; i < listbrands.size(); i++) {
			map = new HashMap<String, Object>();
			brandsleibie = listbrands.get(i);
			map.put("name", brandsleibie.getBrandName());
			list.add(map);
		}
		return list;
	}

	/**
	 * Renders the row maps from getTripList and its variants; it does not read Goods objects.
	 */
	class GoodsAdapter extends BaseAdapter {
		List<Map<String, Object>> list;

		public GoodsAdapter(List<Map<String, Object>> list) {
			// Each new adapter replaces the activity's shared loader with a fresh one.
			asyncBitmapLoader = new AsyncBitmapLoader();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder vh;
			// View-holder pattern: views are inflated and looked up once, then reused through the
			// tag when a row is recycled.
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(songjisousuo.this)
						.inflate(R.layout.songjisousuorow, null);
				vh.img = (ImageView) convertView
						.findViewById(R.id.miveza_tripImg);
				vh.name = (TextView) convertView
						.findViewById(R.id.miveza_tripname);
				vh.type = (TextView) convertView
						.findViewById(R.id.miveza_triptype);
				vh.money = (TextView) convertView
						.findViewById(R.id.miveza_tripjiage);
				vh.shuliang = (TextView) convertView
						.findViewById(R.id.miveza_tripshuliang);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}

			// The code treats a null return as "not yet available": a placeholder is shown now,
			// and the callback later sets the bitmap on the view it is given.
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(vh.img, list.get(
					position).get("ImageURL").toString(),
					new ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bitmap == null) {
				vh.img.setImageResource(R.drawable.ic_launcher);
			} else {
				vh.img.setImageBitmap(bitmap);
			}

			vh.name.setText(list.get(position).get("name").toString());
			vh.type.setText((list.get(position).get("type").toString()));
			vh.money.setText(list.get(position).get("money").toString());
			vh.shuliang.setText(list.get(position).get("shuliang").toString());
			return convertView;
		}

		class Viewholder {
			ImageView img;
			TextView name;
			TextView type;
			TextView money;
			TextView shuliang;
		}

	}

	/**
	 * Sorts the passed list in place, with the order set by ComparatorGoods, and returns that same
	 * list.
	 */
	public List<Goods> sortList(List<Goods> list) {
		Collections.sort(list, new ComparatorGoods());
		return list;
	}
	/**
	 * 判断网络是否可用
	 */
	private boolean isNetworkAvailable() {
		Context context = getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象
		NetworkInfo info[] = connectivity.getAllNetworkInfo();
		// Returns true on the first network whose state is CONNECTED; a null array or no connected
		// network gives false.
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;

	}

	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library can track this screen's
		// visible time.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
