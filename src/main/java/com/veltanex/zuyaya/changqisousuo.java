/*
 * Shows a list of rentable goods for the city, date and rent time taken from the starting intent,
 * and lets the user reorder or narrow that list. getGoodsList fetches on a worker thread, parses
 * the JSON into Goods and hands them to listHandler, which appends them to listgoods on the UI
 * thread and draws them through GoodsAdapter. The sort button and the two getTRANS filter buttons
 * rebuild rows from listgoods. The right-hand sliding menu refetches through getBrandsList, fills
 * listbrands via brandsHandler and filters by brand name on tap. A tapped row starts
 * changqidingdan with that row's ids and price plus the search extras.
 */
package com.veltanex.zuyaya;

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

public class changqisousuo extends Activity{
	/**
	 * Public and static; onCreate points it at the most recently created instance.
	 */
	public static changqisousuo instance=null;
	private Long brandId;
	private String brandName;
	/**
	 * Holds the raw response of the goods request and is written on the worker thread in
	 * getGoodsList; goodsList1 holds the same endpoint's response for the brand menu.
	 */
	private JSONObject goodsList;
	private JSONObject goodsList1;
	private ProgressDialog myDialog,myDialog1;
	private PopupWindow btnGroupPopuWindow = null;
	/**
	 * Collects every goods batch delivered to listHandler. The filters, the sort and brand taps
	 * all read from it, and sortList reorders it in place.
	 */
	private List<Goods> listgoods = new ArrayList<Goods>();
	private List<Brands> listbrands = new ArrayList<Brands>();
	Handler brandsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The worker's brands replace listbrands here, on the UI thread, and only when some
			// came back, so listbrands always matches the shown rows.
			List<Brands> got = (List<Brands>) msg.obj;
			if (got.size() != 0) {
				listbrands.clear();
				listbrands.addAll(got);
				showBrandsList();
			}
		};
	};
	/**
	 * Becomes true once onActivityResult shows a brand result. After that, listHandler still
	 * appends new goods but no longer redraws.
	 */
	boolean isFirst=false;
	/**
	 * Set by the price-sort button; once true, each later goods batch is drawn sorted.
	 */
	boolean isSort=false;
	AsyncBitmapLoader asyncBitmapLoader;
	String takeCityId,takeDate,daijiaquchecity;
	int rentTime;
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listgoods.addAll((List<Goods>) msg.obj);
			// Draws only when there is something to show and no brand result has taken over the
			// view. It redraws the whole accumulated list, not just the new batch.
			if (listgoods.size() != 0&&isFirst==false) {
				if (isSort) {
				// sortList sorts listgoods itself, so later filters also see goods in sorted
				// order.
				showGoodsList(getTripList(sortList(listgoods)));
				}
				else
				{
				showGoodsList(getTripList(listgoods));
				}
			}
		};
	};
	GoodsAdapter adapter;
	private ListView listView,tripListView;
	private LinearLayout dangwxz;
	private LinearLayout shoudong;
	private ImageView dj_ssfanhui;
	private LinearLayout jiagepaixu;
	private LinearLayout dj_pingpaixz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changqisousuo);
		instance=this;
		// Without a connection, wuwangluo is started on top, but the setup below still runs,
		// including the goods request.
		if (!isNetworkAvailable()) {
			Intent intent=new Intent();
			intent.setClass(this, wuwangluo.class);
			startActivity(intent);
		}
		tripListView = (ListView) findViewById(R.id.veltanex_tripList);
		tripListView.setCacheColorHint(Color.WHITE);
		dangwxz = (LinearLayout) findViewById(R.id.zj_dangwxz);
		dj_ssfanhui = (ImageView) findViewById(R.id.veltanex_ssfanhui);
		jiagepaixu = (LinearLayout) findViewById(R.id.zj_jiagepaixu);
		shoudong=(LinearLayout) findViewById(R.id.shoudong);
		dj_ssfanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		jiagepaixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSort = true;
				// Reorders listgoods in place with ComparatorGoods and redraws all goods,
				// replacing any brand or getTRANS filter on screen.
				showGoodsList(getTripList(sortList(listgoods)));
			}
		});
		dj_pingpaixz = (LinearLayout) findViewById(R.id.zj_pingpaixz);

		
		dangwxz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String dang = "自动";
				// Rows come from the full listgoods on each tap, so this replaces an earlier brand
				// filter rather than narrowing it; any sorted order is kept.
				showGoodsList(getDangweilist(dang));
			}
		});
		shoudong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String dang = "手动";
				showGoodsList(getDangweilist(dang));
			}
		});
		
				final SlidingMenu menu = new SlidingMenu(this);
				Intent intent=getIntent();
				Bundle bundle=intent.getExtras();
				// getExtras is used without a null check, so the starting intent must carry
				// extras. A missing key gives a null string, or 0 for rentTime.
				takeCityId=bundle.getString("takeCityId");
				takeDate=bundle.getString("takeDate");
				daijiaquchecity=bundle.getString("daijiaquchecity");
				rentTime=bundle.getInt("rentTime");
				// Runs in the background; rows appear only when listHandler receives the batch.
				getGoodsList();
				dj_pingpaixz.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						// Opening the menu refetches brands. The menu list fills when brandsHandler
						// runs.
						menu.toggle();	
						getBrandsList();
						
					 }
					});
				// brand filter menu slides in from the right
				menu.setMode(SlidingMenu.RIGHT);
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				menu.setShadowWidthRes(R.dimen.shadow_width);
				menu.setShadowDrawable(R.drawable.shadow);
				menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
				menu.setBehindWidth(200);
				menu.setFadeDegree(0.35f);
				menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
				menu.setMenu(R.layout.pingpai);
				 // The menu's ListView exists only after setMenu inflates pingpai; showBrandsList
				 // fills it later.
				 listView = (ListView) menu.findViewById(R.id.pingpai_tripList);
			
				
				
	}
	
	/**
	 * Replaces the adapter on every call. The click listener captures this same list, so a tapped
	 * position maps to the rows currently shown. Each row must carry objId, ssmfId and money, as
	 * all three row builders below provide.
	 */
	public void showGoodsList(final List<Map<String, Object>> list) { 

	adapter = new GoodsAdapter(list);
		tripListView.setAdapter(adapter);
		tripListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("objId", list.get(position)
						.get("objId").toString());
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putInt("rentTime", rentTime);
				b.putString("ssmfId", list.get(position)
						.get("ssmfId").toString());
				// money is passed on as the formatted display text, for example "￥1200/月起", not as
				// a number.
				b.putString("money", list.get(position)
						.get("money").toString());
				b.putString("daijiaquchecity", daijiaquchecity);
				it.putExtras(b);
				it.setClass(changqisousuo.this, changqidingdan.class);
				startActivity(it);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("zyy", "the requestCode is  "+requestCode + "the resultcode is "+resultCode);
	// Acts only when both codes equal 2222. The result Intent must then carry extras with a name
	// entry, because data is read without a null check.
	if(resultCode==2222&&requestCode == 2222){
		isFirst=true;
	String brandName = data.getExtras().getString("name");
	Log.e("zyy", brandName);
	showGoodsList(getTripListBrand(brandName));
	}
	}
	/**
	 * Turns each Goods into a row map keyed by the names that GoodsAdapter and the click listener
	 * read, keeping input order. For a Goods with dayFee 1200 and SEAT 5, money becomes "￥1200/月起"
	 * and shuliang becomes "座位:5". An empty list gives no rows.
	 */
	public List<Map<String, Object>> getTripList(List<Goods> listgood) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listgood.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = listgood.get(i);

			map.put("ImageURL", goods.getImageURL());
			map.put("name", "品牌:" + goods.getCarObjName() + "/"
					+ goods.getTRANS());
			map.put("type", "车型:" + goods.getBrandName());
			map.put("money", "￥" + goods.getDayFee() + "/月起");
			map.put("shuliang", "座位:" + goods.getSEAT());
			map.put("objId", goods.getObjId());
			map.put("ssmfId", goods.getSsmfId());
			list.add(map);
		}

		return list;
	}

	/**
	 * Keeps the goods whose brand name equals brandName exactly, then builds the same row maps as
	 * getTripList. No match gives an empty list, and the screen shows no rows.
	 */
	public List<Map<String, Object>> getTripListBrand(String brandName) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Goods> newList = new ArrayList<Goods>();
		for (Goods g : listgoods) {
			if (g.getBrandName().equals(brandName))
				newList.add(g);
		}
		for (int i = 0; i < newList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = newList.get(i);

			map.put("ImageURL", goods.getImageURL());
			map.put("name", "品牌:" + goods.getCarObjName() + "/"
					+ goods.getTRANS());
			map.put("type", "车型:" + goods.getBrandName());
			map.put("money", "￥" + goods.getDayFee() + "/月起");
			map.put("shuliang", "座位:" + goods.getSEAT());
			map.put("objId", goods.getObjId());
			map.put("ssmfId", goods.getSsmfId());
			list.add(map);
		}

		return list;
	}
	/**
	 * Builds rows the same way, matching getTRANS() against dang exactly.
	 */
	public List<Map<String, Object>> getDangweilist(String dang) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Goods> newList = new ArrayList<Goods>();
		for (Goods g : listgoods) {
			if (g.getTRANS().equals(dang))
				newList.add(g);
		}
		for (int i = 0; i < newList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = newList.get(i);

			map.put("ImageURL", goods.getImageURL());
			map.put("name", "品牌:" + goods.getCarObjName() + "/"
					+ goods.getTRANS());
			map.put("type", "车型:" + goods.getBrandName());
			map.put("money", "￥" + goods.getDayFee() + "/月起");
			map.put("shuliang", "座位:" + goods.getSEAT());
			map.put("objId", goods.getObjId());
			map.put("ssmfId", goods.getSsmfId());
			list.add(map);
		}

		return list;
	}
	private void getGoodsList() {
		// The dialog is shown on the UI thread before the worker starts. The worker dismisses it
		// after sending, or on any exception.
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);
		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		new Thread() {
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					goodsList = cw.changqigetPopList(takeCityId,takeDate,rentTime);
					// Parsed into a list of this thread's own; listHandler adds it to listgoods on the
					// UI thread.
					List<Goods> list = new ArrayList<Goods>();
					// When msgLong is the text "null", wucheliang is opened. The list stays empty
					// but is still sent, so listHandler has nothing new to draw.
					if (goodsList.getString("msgLong").equals("null")) {
						Intent intent = new Intent();
						intent.setClass(changqisousuo.this, wucheliang.class);
						startActivity(intent); 
						// 无车
					} else {
						// Any missing key or malformed photo URL throws, so no message is sent at
						// all; the catch only dismisses the dialog.
						JSONArray selfMonthFees = goodsList.getJSONObject(
								"selfFeeMap").getJSONArray("selfMonthFees");
						for (int j = 0; j < selfMonthFees.length(); j++) {
							JSONObject t = selfMonthFees.getJSONObject(j);
							Goods goods = new Goods();
							String p=t.getString("photo");
							String photourl;
							// relative photo paths are prefixed with the site host
							if(p.indexOf("http://")<0)
							 photourl="http://www.carrental.example"+p;
							else photourl=p;
							
								// PHOTO keeps the raw path, while ImageURL holds the full address
								// that GoodsAdapter loads.
								goods.setPHOTO(p);
								goods.setCarObjName(t.getString("objName"));
								goods.setImageURL(new URL(photourl));
								// MONTH_FEE is stored through setDayFee; the row builders read it
								// back with getDayFee and label it per month.
								goods.setDayFee(t.getInt("MONTH_FEE"));
								goods.setObjId(t.getLong("objId"));
								goods.setBrandId(t.getLong("brandId"));
								goods.setBrandName(t.getString("brandName"));
								goods.setTRANS(t.getString("TRANS"));
								goods.setSsmfId(t.getString("ssmfId"));
								goods.setSEAT(t.getInt("SEAT"));
								list.add(goods);
							

						}
						
					}
					Message m = new Message();
					m.obj = list;
					// The handler runs later on the UI thread, so the dialog may be dismissed
					// before the rows appear.
					listHandler.sendMessage(m);
					myDialog.dismiss();
				} catch (Exception e) {
					myDialog.dismiss();
					e.printStackTrace();
				}
			}

		}.start();

	}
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
					// Same request as getGoodsList; only the brands array of the answer is read
					// here.
					goodsList1 = cw1.changqigetPopList(takeCityId,takeDate,rentTime);
					// 品牌信息
					List<Brands> got = new ArrayList<Brands>();
					 try {
						JSONArray brands = goodsList1.getJSONArray("brands");
						// The brand menu refetches on every toggle. A new list each time keeps
						// repeated opens from duplicating brands.
						for (int i = 0; i < brands.length(); i++) {
							JSONObject t1 = brands.getJSONObject(i);
							Brands brand = new Brands();
							brand.setBrandName(t1.getString("brandName"));
							brand.setBrandId(t1.getLong("brandId"));
							got.add(brand);
						}
						 }
					catch (Exception e) {
					e.printStackTrace();
					}
					 Message m1 = new Message();
					 m1.obj = got;
						brandsHandler.sendMessage(m1);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Dismisses the dialog whether the request, the parse or the send failed.
					myDialog1.dismiss();
				}
			}

		}.start();

	}

	/**
	 * Builds a fresh adapter from listbrands each time brandsHandler delivers brands.
	 */
	public void showBrandsList() {
		SimpleAdapter adapter = new SimpleAdapter(this, getBrandsRows(),
				R.layout.pingpairow, new String[] { "name" },
				new int[] { R.id.pingpai_tripname });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				List<Map<String, Object>> list = getBrandsRows();
				brandName = list.get(position).get("name").toString();
				
			
				// The brand filter reads listgoods, so it shows matches among every goods batch
				// fetched so far, in any order left by sortList.
				showGoodsList(getTripListBrand(brandName));
				
			}
		});
	}

	/**
	 * Only the name key is filled, so brand taps filter by name and brandId plays no part.
	 */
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
	 * Sorts the given list in place with ComparatorGoods and returns the same list object.
	 */
	public List<Goods> sortList(List<Goods> list) {
	  Collections.sort(list,new ComparatorGoods()); 
		return list;
	}
	class GoodsAdapter extends BaseAdapter {
		List<Map<String, Object>> list;

		public GoodsAdapter(List<Map<String, Object>> list) {
			// Each new adapter replaces the activity-wide asyncBitmapLoader, so every
			// showGoodsList call starts with a new loader.
			asyncBitmapLoader = new AsyncBitmapLoader();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map; the code here reads rows from
			// list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Viewholder vh = null;
			// New rows get a Viewholder tag, so recycled rows skip the findViewById calls.
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(changqisousuo.this).inflate(
						R.layout.changqisousuorow, null);
				vh.img = (ImageView) convertView
						.findViewById(R.id.veltanex_tripImg);
				vh.name = (TextView) convertView
						.findViewById(R.id.veltanex_tripname);
				vh.type = (TextView) convertView
						.findViewById(R.id.veltanex_triptype);
				vh.money = (TextView) convertView
						.findViewById(R.id.veltanex_tripjiage);
				vh.shuliang = (TextView) convertView
						.findViewById(R.id.veltanex_tripzhuowei);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}
			// A non-null return is drawn at once, and a null return shows the launcher icon.
			// imageLoad sets whatever bitmap the callback later delivers.
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(vh.img, list
					.get(position).get("ImageURL").toString(),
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
	 * Returns true as soon as any network reports CONNECTED. A null array, or no connected entry,
	 * gives false.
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
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below for the analytics session.
		MobclickAgent.onResume(this);
    }
    
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
