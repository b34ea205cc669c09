/*
 * Shows a car search result for the pickup and return parameters passed in the launching intent.
 * onCreate reads those extras and calls getGoodsList, whose worker thread calls
 * ConnectWeb.getyaoche, turns the "data" object into one Goods and adds it to listgoods.
 * listHandler then turns listgoods into display maps through getTripList and binds them with
 * GoodsAdapter. Tapping a row forwards that row's id, name and type, together with every trip
 * parameter, to zijiamendian.
 */
package com.main.zuyaya;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;
import com.selritec.zuyaya.zijiamendian;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import util.AsyncBitmapLoader;
import util.AsyncBitmapLoader.ImageCallBack;
import util.ComparatorGoods;
import util.ConnectWeb;

public class yaoche extends Activity {

	private ListView tripListView;
	GoodsAdapter adapter;
	private JSONObject goodsList;
	private List<Goods> listgoods = new ArrayList<Goods>();
	private List<Goods> goodsListBrand;
	private ProgressDialog myDialog;
	private ImageView fanhui;
	private TextView renshu;
	String takeCityId;
	String takeDate;
	String selfTakeTime;
	String backCityId;
	String backDate;
	String selfRepayTime;
	String quchecs;
	String haichecs;
	/**
	 * Holds the decimal text of a random number drawn in onCreate; it is not taken from server
	 * data.
	 */
	private String peopleCount = "";
	private PopupWindow btnGroupPopuWindow = null;
	/**
	 * Set in onCreate, so it points to the most recently created instance.
	 */
	public static yaoche instance = null;
	boolean isFirst = false;
	boolean isSort = false;
	AsyncBitmapLoader asyncBitmapLoader;
	ImageView iv;
	private String msgself;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yaochesousuo);
		instance = this;
		// When offline it starts wuwangluo but does not return, so the extras are still read and
		// the fetch is still started.
		if (!isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(yaoche.this, wuwangluo.class);//设置作用的文件
			startActivity(intent);
		}
		
		Random ran = new Random(System.currentTimeMillis());
		// nextInt(100) yields 0 to 99; for example, 42 makes the label read "同一时刻有42人在摇车".
		peopleCount = peopleCount + ran.nextInt(100);
		tripListView = (ListView) findViewById(R.id.yaoche_tripList);
		renshu = (TextView) findViewById(R.id.yaoche_chexinxi);
		renshu.setText("同一时刻有" + peopleCount + "人在摇车");
		tripListView.setCacheColorHint(Color.WHITE);
		fanhui = (ImageView) findViewById(R.id.yaoche_fanhui);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the intent carries no extras, so the launcher must supply
		// this bundle.
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		backCityId = bundle.getString("backCityId");
		backDate = bundle.getString("backDate");
		selfRepayTime = bundle.getString("selfRepayTime");
		quchecs = bundle.getString("quchecs");
		haichecs = bundle.getString("haichecs");
		getGoodsList();
		
	}

	/**
	 * Builds a fresh adapter on each call; the click listener captures this same list, and
	 * position indexes into it directly because the ListView has no header row here.
	 */
	public void showGoodsList(final List<Map<String, Object>> list) {
		adapter = new GoodsAdapter(list);
		tripListView.setAdapter(adapter);
		tripListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("objId", list.get(position).get("objId").toString());
				b.putString("name", list.get(position).get("name").toString());
				b.putString("type", list.get(position).get("type").toString());
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("backCityId", backCityId);
				b.putString("backDate", backDate);
				b.putString("selfRepayTime", selfRepayTime);
				b.putString("quchecs", quchecs);
				b.putString("haichecs", haichecs);
				it.putExtras(b);
				it.setClass(yaoche.this,
						zijiamendian.class); // 设置要跳转的主体
				startActivity(it);
			}
		});

	}

	/**
	 * Turns each Goods into a map of display strings; for example, dayFee 200 and countCom 3 give
	 * a money entry of "￥200起" followed by a newline and "当前报价店面3".
	 */
	public List<Map<String, Object>> getTripList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listgoods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Goods goods = listgoods.get(i);
			map.put("ImageURL", goods.getImageURL()); // 记录图片
			map.put("name", "品牌:" + goods.getBrandName() + "/" + goods.getObjName()); // 记录项目名称
			map.put("type", "档位:" + goods.getTRANS()); // 记录项目类型
			map.put("money", "￥" + goods.getDayFee() + "起" + "\n当前报价店面" + goods.getCountCom()); // 记录价格
			map.put("shuliang", "座位:" + goods.getSEAT() + ""); // 记录人数
			// objId is stored as a Long, and the row click listener converts it with toString.
			map.put("objId", goods.getObjId());
			list.add(map);
		}

		return list;
	}

	/**
	 * The dialog cannot be cancelled, so the user waits until the worker dismisses it on success
	 * or on failure.
	 */
	private void getGoodsList() {
		myDialog = new ProgressDialog(yaoche.this);
		myDialog.setCancelable(false); //返回键无效
		myDialog.setIndeterminate(true);
		myDialog.show();
		// Called after show(), because ProgressDialog builds its own layout during show and would
		// otherwise replace this one.
		myDialog.setContentView(R.layout.widget_dialog_load);
		WindowManager.LayoutParams lays = myDialog.getWindow()
				.getAttributes();
		lays.gravity = Gravity.CENTER;
		new Thread() {
			@Override
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					goodsList = cw
							.getyaoche(takeCityId, takeDate, selfTakeTime,
									backCityId, backDate, selfRepayTime);
					// "data" is read as a single object, so each call adds at most one Goods to
					// listgoods.
					JSONObject t = goodsList.getJSONObject("data");
					Goods goods = new Goods();
					String p = t.getString("objPhoto");
					String photourl;
					if (p.indexOf("http://") < 0)
						photourl = "http://www.zuyaya.com" + p;
					else
						photourl = p;
					// The raw path is kept as PHOTO, while the prefixed form goes into the image
					// URL.
					goods.setPHOTO(p);
					goods.setImageURL(new URL(photourl));
					goods.setDayFee(t.getInt("dayFee"));
					goods.setObjId(t.getLong("objId"));
					goods.setObjName(t.getString("objName"));
					goods.setBrandName(t.getString("brandName"));
					goods.setTRANS(t.getString("trans"));
					goods.setSEAT(t.getInt("seat"));
					goods.setCountCom(t.getInt("countCom"));
					listgoods.add(goods);
					listHandler.sendMessage(new Message());
					myDialog.dismiss();
				} catch (Exception e) {
					myDialog.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Nothing is bound while listgoods is empty or isFirst is true.
			if (listgoods.size() != 0 && !isFirst) {
				showGoodsList(getTripList());
			}
		}
	};

	class GoodsAdapter extends BaseAdapter {

		public GoodsAdapter(List<Map<String, Object>> list) {
			// Each new adapter replaces the activity-wide loader field.
			asyncBitmapLoader = new AsyncBitmapLoader();
			this.list = list;
		}

		List<Map<String, Object>> list;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map; callers use the list directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class Viewholder {
			ImageView img;
			TextView name;
			TextView type;
			TextView money;
			TextView shuliang;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder vh = null;
			// Inflates a row only when no recycled view is offered, and keeps its child views in
			// the tag so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(yaoche.this).inflate(
						R.layout.yaochesousuorow, null);
				vh.img = (ImageView) convertView
						.findViewById(R.id.yaoche_tripImg);
				vh.name = (TextView) convertView
						.findViewById(R.id.yaoche_tripname);
				vh.type = (TextView) convertView
						.findViewById(R.id.yaoche_triptype);
				vh.money = (TextView) convertView
						.findViewById(R.id.yaoche_tripjiage);
				vh.shuliang = (TextView) convertView
						.findViewById(R.id.yaoche_tripshuliang);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}
			// A non-null result is shown at once; otherwise the launcher icon is shown until the
			// callback sets the loaded bitmap on the ImageView it was given.
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(vh.img, list
					.get(position).get("ImageURL").toString(),
					new ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView,
								Bitmap bitmap) {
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
	}

	/**
	 * Sorts the given list in place using ComparatorGoods and returns that same list object.
	 */
	public List<Goods> sortList(List<Goods> list) {
		Collections.sort(list, new ComparatorGoods());
		return list;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the array is null or
	 * none are connected.
	 */
	private boolean isNetworkAvailable() {
		Context context = getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this );
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
	}
}
