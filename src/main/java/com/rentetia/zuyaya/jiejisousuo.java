/*
 * Shows rental cars returned by a search and lets the user narrow them by gearbox, brand or
 * ComparatorGoods order, then opens jiejimendian for the tapped car. onCreate reads the search
 * parameters from the intent extras and calls getGoodsList. That method parses the server JSON
 * into Goods on a background thread and posts them to listHandler, which appends them to listgoods
 * on the main thread and renders them through getTripList and GoodsAdapter. Every filter and sort
 * rebuilds row maps from the shared listgoods. Brand choice repeats the search in getBrandsList,
 * fills listbrands, and brandsHandler shows the names in the sliding menu's list.
 */
package com.rentetia.zuyaya;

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
import android.view.WindowManager.LayoutParams;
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

public class jiejisousuo extends Activity {
	private ListView tripListView;
	private PopupWindow btnGroupPopuWindow = null;
	/**
	 * The full result set, filled only by listHandler. Every filter reads from it, and sortList
	 * reorders it in place, so unfiltered views shown later keep the sorted order.
	 */
	private List<Goods> listgoods = new ArrayList<Goods>();
	private ProgressDialog myDialog;// 进度条
	private ProgressDialog myDialog1;
	private LinearLayout dangwxz;
	private ImageView rentetia_ssfanhui;
	private LinearLayout jiagepaixu;
	private LinearLayout rentetia_pingpaixz;
	/**
	 * Used as both the request code and the result code in onActivityResult; brand filtering
	 * happens there only when both equal 1815.
	 */
	public final int CODE = 1815;
	private List<Brands> listbrands = new ArrayList<Brands>();
	private String brandName;
	private JSONObject goodsList;
	private JSONObject goodsList1;
	private LinearLayout shoudong;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static jiejisousuo instance;
	/**
	 * The message carries no payload: the background thread has already filled listbrands, and an
	 * empty list leaves the menu untouched.
	 */
	Handler brandsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listbrands.size() != 0) {
				showBrandsList();
			}
		}
	};
	AsyncBitmapLoader asyncBitmapLoader;
	GoodsAdapter adapter;

	private ListView listView;

	String takeCityId;// 取车城市

	String takeDate;// 取车日期
	String selfTakeTime;
	String leave;// 时间长短
	String terminal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiejisousuo);
		instance = this;
		// 检查网络
		if (!isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(this, wuwangluo.class);
			startActivity(intent);
		}

		tripListView = (ListView) findViewById(R.id.jiejitripList);
		tripListView.setCacheColorHint(Color.WHITE);

		dangwxz = (LinearLayout) findViewById(R.id.zj_dangwxz);
		rentetia_ssfanhui = (ImageView) findViewById(R.id.rentetia_ssfanhui);
		jiagepaixu = (LinearLayout) findViewById(R.id.zj_jiagepaixu);
		shoudong = (LinearLayout) findViewById(R.id.shoudong);
		rentetia_ssfanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		jiagepaixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isSort stays true from now on, so later deliveries to listHandler also render
				// sorted.
				isSort = true;
				showGoodsList(getTripList(sortList(listgoods)));
			}

		});

		rentetia_pingpaixz = (LinearLayout) findViewById(R.id.zj_pingpaixz);
		dangwxz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps only goods whose TRANS text equals the given value exactly; the same
				// applies to the manual filter below.
				showGoodsList(getDangweilist("自动"));
			}
		});
		shoudong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showGoodsList(getDangweilist("手动"));
			}
		});

		final SlidingMenu menu = new SlidingMenu(this);

		Intent intent = getIntent();// 得到发送过来的信息
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras, because getString is called on the bundle
		// directly.
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		leave = bundle.getString("leave");
		terminal = bundle.getString("terminal");
		// The result arrives asynchronously through listHandler, so the menu setup below finishes
		// before any rows are shown.
		getGoodsList();
		// 品牌选择

		rentetia_pingpaixz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
				// Each tap toggles the menu and also sends a fresh request for the brand list.
				getBrandsList();

			}
		});

		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(200);
		menu.setFadeDegree(0.35f);

		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.pingpai);
		// The brand list inside the sliding menu, filled by showBrandsList.
		listView = (ListView) menu.findViewById(R.id.pingpai_tripList);
	}

	/**
	 * Builds a new adapter on each call. The click handler reads from the same list, so positions
	 * match the displayed rows. The name and type sent onward are the prefixed display strings,
	 * for example "品牌:" + brand + "/" + objName, and are passed together with the original search
	 * extras.
	 */
	public void showGoodsList(final List<Map<String, Object>> list) {
		adapter = new GoodsAdapter(list);
		tripListView.setAdapter(adapter);
		tripListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("objId", list.get(position).get("objId").toString());
				b.putString("name", list.get(position).get("name").toString());
				b.putString("type", list.get(position).get("type").toString());
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("leave", leave);
				b.putString("terminal", terminal);

				it.putExtras(b);
				it.setClass(jiejisousuo.this, jiejimendian.class);
				startActivity(it);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("zyy", "the requestCode is  " + requestCode + "the resultcode is "
				+ resultCode);
		// When both codes match, isFirst becomes true, which stops listHandler from replacing the
		// brand-filtered rows afterwards.
		switch (resultCode) {
		case CODE:
			switch (requestCode) {
			case CODE:
				isFirst = true;
				Bundle bundle = data.getExtras();
				String brandName = bundle.getString("name");
				Log.e("zyy", brandName);
				showGoodsList(getTripListBrand(brandName));

			}
		}
	}

	/**
	 * Turns each Goods into display strings; for example, a dayFee of 120 becomes "￥120起". The
	 * "TRANS" key holds the seat text, and GoodsAdapter does not display it.
	 */
	public List<Map<String, Object>> getTripList(List<Goods> listgood) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listgood.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = listgood.get(i);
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

	/**
	 * Matches the brand name exactly. If no goods match, the result is an empty list and the
	 * screen shows no rows.
	 */
	public List<Map<String, Object>> getTripListBrand(String brandName) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Goods> newList = new ArrayList<Goods>();
		for (Goods g : listgoods) {
			if (g.getBrandName().equals(brandName)) {
				newList.add(g);
			}
		}
		for (int i = 0; i < newList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = newList.get(i);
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
		for (Goods g : listgoods) {
			if (g.getTRANS().equals(dang)) {
				newList.add(g);
			}
		}
		for (int i = 0; i < newList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = newList.get(i);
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

	/**
	 * Once true, listHandler appends data but no longer re-renders the list.
	 */
	boolean isFirst = false;

	private void getGoodsList() {

		// The dialog is shown before the thread starts and is dismissed from the background thread
		// on both the success path and the failure path.
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);// 设置进度条是否不明确
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);

		LayoutParams params = myDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		new Thread() {
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					goodsList = cw.getjiejiPopList(takeCityId, takeDate,
							selfTakeTime, leave, terminal);
					List<Goods> newList = new ArrayList<Goods>();
					// The literal text "null" in msgRenteTia means no cars. The no-vehicle screen
					// opens, but the message below is still sent; with listgoods empty, the
					// handler shows nothing.
					if (goodsList.getString("msgRenteTia").equals("null")) {
						Intent intent = new Intent();
						intent.setClass(jiejisousuo.this, wucheliang.class);
						startActivity(intent);
					} else {
						JSONArray renteTiaList = goodsList.getJSONArray("renteTiaList");
						for (int j = 0; j < renteTiaList.length(); j++) {
							JSONObject t = renteTiaList.getJSONObject(j);
							Goods goods = new Goods();
							String p = t.getString("PHOTO");
							String photourl = "";
							if (p.indexOf("http://") < 0) {
								photourl = "http://www.carrental.example" + p;
							} else {
								photourl = p;
							}
							goods.setPHOTO(p);
							// A malformed URL or a missing JSON key throws into the outer catch.
							// That drops the whole batch, so no message is posted and listgoods
							// stays empty.
							goods.setImageURL(new URL(photourl));
							goods.setDayFee(t.getInt("fee"));
							goods.setObjId(t.getLong("objId"));
							goods.setObjName(t.getString("objName"));
							goods.setBrandId(t.getLong("brandId"));
							goods.setSALOONS(t.getInt("SALOONS")); // 乘坐人数
							goods.setBrandName(t.getString("brandName")); // 品牌名称
							goods.setTRANS(t.getString("TRANS")); // 变速箱档位
							goods.setENGINE(t.getString("ENGINE")); // 发动机
							goods.setSEAT(t.getInt("SEAT")); // 座位数
							goods.setCountCom(t.getInt("countCom"));
							// listHandler appends these to listgoods on the main thread without
							// clearing. This is only called once, from onCreate, so there are no
							// duplicates.
							newList.add(goods);
						}
					}
					// The message is sent even when newList is empty.
					Message m = new Message();
					m.obj = newList;
					listHandler.sendMessage(m);
					myDialog.dismiss();
				} catch (Exception e) {
					myDialog.dismiss();
					e.printStackTrace();
				}

			};
		}.start();
	}

	private void getBrandsList() {

		// Repeats the full search request only to read its "brands" array.
		myDialog1 = new ProgressDialog(this);
		myDialog1.setIndeterminate(true);// 设置进度条是否不明确
		myDialog1.show();
		myDialog1.setContentView(R.layout.widget_dialog_load);
		LayoutParams params = myDialog1.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		new Thread() {
			public void run() {
				try {
					ConnectWeb cw1 = new ConnectWeb();
					goodsList1 = cw1.getjiejiPopList(takeCityId, takeDate,
							selfTakeTime, leave, terminal);

					// The list is cleared and refilled on the background thread. A missing
					// "brands" array is caught by the inner catch and leaves the list empty, so
					// brandsHandler shows nothing.
					listbrands.clear();
					try {
						JSONArray brands = goodsList1.getJSONArray("brands");
						for (int i = 0; i < brands.length(); i++) {
							JSONObject t1 = brands.getJSONObject(i);
							Brands brand = new Brands();
							brand.setBrandName(t1.getString("brandName"));
							brand.setBrandId(t1.getLong("brandId"));
							listbrands.add(brand);

						}
					} catch (Exception e) {

						e.printStackTrace();

					}

					Message m1 = new Message();
					brandsHandler.sendMessage(m1);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// finally dismisses the dialog whether the request succeeded or threw.
					myDialog1.dismiss();
				}

			};
		}.start();
	}

	/**
	 * Each row carries only the "name" key, which is bound to pingpai_tripname.
	 */
	public void showBrandsList() {
		SimpleAdapter adapter = new SimpleAdapter(this, getBrandsRows(),
				R.layout.pingpairow, new String[] { "name" },
				new int[] { R.id.pingpai_tripname });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rebuilds the rows from listbrands at click time, so the position indexes the
				// same order the adapter displayed.
				List<Map<String, Object>> list = getBrandsRows();
				brandName = list.get(position).get("name").toString();
				showGoodsList(getTripListBrand(brandName));
			}

		});
	}

	public List<Map<String, Object>> getBrandsRows() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listbrands.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", listbrands.get(i).getBrandName());

			list.add(map);
		}
		return list;
	}

	/**
	 * Sorts the given list in place and returns that same list, not a copy.
	 */
	public List<Goods> sortList(List<Goods> list) {
		// 重点这行 comparator需要自行设定
		Collections.sort(list, new ComparatorGoods());
		return list;
	}

	boolean isSort = false;

	/**
	 * Returns true as soon as any network reports CONNECTED. If none does, or the array is null,
	 * it returns false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = mgr.getAllNetworkInfo();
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
	 * Runs on the main thread, so listgoods is only changed here. It renders only when there are
	 * goods and no brand result has come back through onActivityResult.
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listgoods.addAll((List<Goods>) msg.obj);
			if (listgoods.size() != 0 && !isFirst) {
				if (isSort) {
					showGoodsList(getTripList(sortList(listgoods)));
				} else {
					showGoodsList(getTripList(listgoods));
				}
			}

		}
	};

	/**
	 * Row maps come from getTripList, getTripListBrand or getDangweilist. Each construction
	 * replaces the activity-wide asyncBitmapLoader.
	 */
	class GoodsAdapter extends BaseAdapter {
		List<Map<String, Object>> list;

		public GoodsAdapter(List<Map<String, Object>> list) {
			asyncBitmapLoader = new AsyncBitmapLoader();
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			Viewholder vh;
			// A new row view is inflated only when there is none to reuse; reused rows get their
			// holder back from the tag.
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(jiejisousuo.this).inflate(
						R.layout.jiejisousuorow, null);
				vh.img = (ImageView) convertView
						.findViewById(R.id.jiejitripImg);
				vh.name = (TextView) convertView
						.findViewById(R.id.jiejitripname);
				vh.type = (TextView) convertView
						.findViewById(R.id.jiejitriptype);
				vh.money = (TextView) convertView
						.findViewById(R.id.jiejitripjiage);
				vh.shuliang = (TextView) convertView
						.findViewById(R.id.jiejitripshuliang);

				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}

			// When loadBitmap returns null, the launcher icon is shown and the callback sets the
			// delivered bitmap on the same ImageView.
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(vh.img,
					list.get(position).get("ImageURL").toString(),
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
			vh.type.setText(list.get(position).get("type").toString());
			vh.money.setText(list.get(position).get("money").toString());
			vh.shuliang.setText(list.get(position).get("shuliang").toString());
			return convertView;
		}

		class Viewholder {

			ImageView img;
			TextView name;
			TextView type;
			TextView shuliang;
			TextView money;
		}
	}

	/**
	 * Session tracking for analytics, paired with the onPause call below.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
