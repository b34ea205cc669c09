/*
 * Lists the rental stores that match a search passed in through the Intent extras, and lets the
 * user open one store or all of them on a map. onCreate copies the search values into fields and
 * starts getGoodsList, which fetches and parses the reply on a worker thread into listgoods and
 * then posts to listHandler. The handler turns listgoods into row maps with getTripList and binds
 * them with showGoodsList. The list field that getTripList fills is also what qdmap reads, so the
 * map button does nothing until rows have been built. Tapping a row, or a marker on the map
 * screen, forwards the search values plus that store's ids to zijiadingdang.
 */
package com.selritec.zuyaya;

import Model.Company;
import Model.Goods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AsyncBitmapLoader;
import util.ConnectWeb;

public class zijiamendian extends Activity {
	/**
	 * Row maps built by getTripList; it stays null until a reply with at least one store has been
	 * shown, and qdmap checks for that.
	 */
	private List<Map<String, Object>> list;
	private String name;
	private String type;
	private TextView selritec_chexinxi;
	private String name1;
	private Goods goods;
	/**
	 * Filled only by the worker thread in getGoodsList and read on the main thread after the
	 * handler message; entries are only ever added to it here.
	 */
	private List<Company> listgoods = new ArrayList<Company>();
	private ProgressDialog myDialog;
	/**
	 * Raw reply; the worker sets it back to null when no store could be read, and the handler then
	 * treats the request as a network failure.
	 */
	private JSONObject goodsList;
	private ListView tripListView;
	String takeCityId;
	String selfTakeTime;
	String backCityId;
	String backDate;
	String selfRepayTime;
	String objId;
	String quchecs;
	boolean isFirst = false;
	String haichecs;
	String day;
	String takeDate;
	AsyncBitmapLoader asyncBitmapLoader;
	/**
	 * Created with the Activity, so it runs on the main thread and can touch the ListView. The
	 * worker thread in getGoodsList posts to it once parsing ends, also when it failed. A failed
	 * request, or a reply whose first store cannot be read, shows a toast; otherwise nothing is
	 * shown when no store came back, which leaves list null.
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (goodsList == null) {
				Toast.makeText(zijiamendian.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			if (listgoods.size() != 0 && isFirst == false) {
				showGoodsList(getTripList());
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zijiamendian);
		tripListView = (ListView) findViewById(R.id.zijiaxiangqing_listView1);
		// 防止出现灰色背景
		tripListView.setCacheColorHint(0xffffffff);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the Intent carries no extras, so this screen must be started
		// with a Bundle; a missing key just gives null.
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		backCityId = bundle.getString("backCityId");
		backDate = bundle.getString("backDate");
		selfRepayTime = bundle.getString("selfRepayTime");
		quchecs = bundle.getString("quchecs");
		haichecs = bundle.getString("haichecs");
		name = bundle.getString("name");
		type = bundle.getString("type");
		// Drops the first three characters of both name and type, e.g. "12 Sedan" and "34 Auto"
		// show as "Sedan/Auto"; a null value or one shorter than three characters throws here.
		name1 = name.substring(3) + "/" + type.substring(3);
		selritec_chexinxi = (TextView) findViewById(R.id.selritec_chexinxi);
		selritec_chexinxi.setText(name1);
		objId = bundle.getString("objId");
		ImageView zijiamendian_fanhui = (ImageView) findViewById(R.id.zijiamendianbutton_return);
		zijiamendian_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zijiamendian.this.finish();

			}
		});
		// Results arrive later through listHandler, so the map button wired below can be tapped
		// while the list is still null.
		getGoodsList();
		ImageView ditu = (ImageView) findViewById(R.id.zijiamendianditu);
		ditu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				qdmap();

			}
		});
	}

	private void getGoodsList() {
		// The dialog is shown on the main thread before the worker starts and is dismissed from
		// the worker in the finally block, whether parsing succeeded or failed.
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);
		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		new Thread() {

			@Override
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					// Blocking network call, which is why it runs on the worker thread; every
					// argument comes straight from the Intent extras.
					goodsList = cw.getListmendian(takeCityId, takeDate,
							selfTakeTime, backCityId, backDate, selfRepayTime,
							objId);
					// A null reply or one without a "data" array throws here and lands in the
					// catch with listgoods empty.
					JSONArray selfCarDetailList = goodsList
							.getJSONArray("data");
					// Any missing key throws and ends the loop. Companies added before that stay
					// in listgoods, and the catch still sends the message, so they are shown. The
					// finally block still closes the dialog.
					for (int i = 0; i < selfCarDetailList.length(); i++) {
						JSONObject t = selfCarDetailList.getJSONObject(i);
						Company c = new Company();
						JSONObject company = t.getJSONObject("company");
						c.setCompanyName(company.getString("companyName"));// 设置公司名称
						JSONArray repayShops = t.getJSONArray("repayShops");
						// Only the first return store and the first fee entry of each item are
						// used; an empty array throws and ends parsing at this item.
						JSONObject repayShop = repayShops.getJSONObject(0);
						JSONArray shopFees = t.getJSONArray("shopFees");
						JSONObject shopFee = shopFees.getJSONObject(0);
						c.setShopName(shopFee.getString("shopName"));// 设置门店名
						c.setTakeShopId(shopFee.getString("shopId"));
						// Kept so it can also serve as the return store when pickup and return
						// cities match.
						String shopId = shopFee.getString("shopId");
						c.setSsdfId(shopFee.getString("ssdfId"));
						c.setSumFee(shopFee.getInt("sumFee"));
						String fix = repayShop.getString("fix");
						// An empty fix or the literal "str1str2" falls back to a fixed coordinate
						// pair, so for those cases the split below finds two parts.
						if ("".equals(fix) || fix == null || fix == ""||"str1str2".equals(fix)||fix ==
										"str1str2") {
							fix = "116.431953,39.941665";
						}
						// fix holds longitude then latitude, e.g. "120.5,30.25" gives jingdu
						// "120.5" and weidu "30.25"; the map screen depends on this order when it
						// builds points.
						String jingdu = fix.split(",")[0];
						String weidu = fix.split(",")[1];
						c.setJinweidu(jingdu + "," + weidu);
						// Same pickup and return city means returning to the pickup store;
						// otherwise the first return store's id is used. A null takeCityId throws
						// here.
						if(takeCityId.equals(backCityId)){
							c.setRepayShopId(shopId);
						}else{
							c.setRepayShopId(repayShop.getString("shopId"));
						}						
						JSONObject daysMsg = t.getJSONObject("daysMsg");
						String days = daysMsg.getString("days");
						String hours = daysMsg.getString("hours");
						// e.g. days "2" and hours "5" give "2天5小时", which getTripList appends to
						// the price.
						c.setDay(days + "天" + hours + "小时");
						listgoods.add(c);// 添加到arraylist
					}
					listHandler.sendMessage(new Message());
					myDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					// With no store read, the reply is as good as none.
					if (listgoods.size() == 0) {
						goodsList = null;
					}
					listHandler.sendMessage(new Message());
				} finally {
					myDialog.dismiss();
				}
			}

		}.start();
	}

	/**
	 * The final list parameter is the same object the click listener indexes by position, so a row
	 * tap reads the map behind that row.
	 */
	public void showGoodsList(final List<Map<String, Object>> list) {
		GoodsAdapter myListAdapter = new GoodsAdapter(list);
		tripListView.setAdapter(myListAdapter);
		tripListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				// toString throws if the Company getter gave null for this key.
				b.putString("takeShopId", list.get(position).get("takeShopId")
						.toString());
				b.putString("repayShopId", list.get(position).get("repayShopId")
						.toString());
				b.putString("daohang", list.get(position).get("daohang").toString());
				b.putString("objId", objId);
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);								
				b.putString("backCityId", backCityId);
				b.putString("backDate", backDate);
				b.putString("selfRepayTime", selfRepayTime);
				b.putString("quchecs", quchecs);
				b.putString("haichecs", haichecs);
				b.putString("ssdfId", list.get(position).get("ssdfId").toString());
				it.putExtras(b);
				it.setClass(zijiamendian.this, zijiadingdang.class);
				startActivity(it);
			}

		});
	}

	/**
	 * Keeps its own reference to the rows it was given, so a later getTripList call, which
	 * replaces the list field, does not change an adapter already set.
	 */
	class GoodsAdapter extends BaseAdapter {
		List<Map<String, Object>> list;

		public GoodsAdapter(List<Map<String, Object>> list) {
			this.list = list;
			asyncBitmapLoader = new AsyncBitmapLoader();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder vh = null;
			// Rows are recycled: a row is inflated and its three text views are cached in a
			// Viewholder tag only when no old row is passed in.
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(zijiamendian.this).inflate(
						R.layout.zijiamendianrow, null);
				vh.name = (TextView) convertView
						.findViewById(R.id.mendiancom_tripname);
				vh.type = (TextView) convertView
						.findViewById(R.id.mendiancom_tripdizhi);
				vh.money = (TextView) convertView
						.findViewById(R.id.mendiancom_tripjiage);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}
			vh.name.setText(list.get(position).get("name").toString());
			System.out.println("list.get(position).get().toString():"+ list.get(position).get("name").toString());
			vh.type.setText(list.get(position).get("type").toString());
			vh.money.setText(list.get(position).get("money").toString());
			return convertView;
		}

		class Viewholder {
			TextView name, type, money, ditu;
		}

	}

	/**
	 * Rebuilds the list field from listgoods on each call, one map per Company. The search values
	 * are copied into every map so that qdmap can pack a whole record from a single map.
	 */
	public List<Map<String, Object>> getTripList() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listgoods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Company com = listgoods.get(i);
			map.put("ImageURL", com.getImageURL());
			map.put("name", com.getCompanyName());
			map.put("type", com.getShopName());
			// e.g. sumFee 300 and day "2天5小时" give "￥300(2天5小时)".
			map.put("money", "￥" + com.getSumFee() + "(" + com.getDay() + ")");
			map.put("takeShopId", com.getTakeShopId());
			map.put("repayShopId", com.getRepayShopId());
			map.put("daohang", com.getJinweidu());
			map.put("ssdfId", com.getSsdfId());
			map.put("objId", objId);
			map.put("takeCityId", takeCityId);
			map.put("quchecs", quchecs);
			map.put("haichecs", haichecs);
			map.put("takeDate", takeDate);
			map.put("backDate", backDate);
			map.put("selfTakeTime", selfTakeTime);
			map.put("selfRepayTime", selfRepayTime);
			map.put("backCityId", backCityId);
			list.add(map);
		}
		return list;
	}

	/**
	 * Packs each row that has a non-empty daohang into one comma-joined string and opens
	 * zijiamendianditu with them under the "map" key.
	 */
	private void qdmap() {
		// 门店列表尚未加载或为空时地图页无点可显示
		if (list == null || list.isEmpty()) {
			return;
		}
		ArrayList<String> records = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (!"".equals(list.get(i).get("daohang").toString())) {
				// Field order is a contract with OverItemT.onTap: 0 and 1 are longitude and
				// latitude, 2 name, 3 shop, 4 money, 5 takeCityId, 6 ssdfId, 7 quchecs, 8
				// haichecs, 9 takeDate, 10 backDate, 11 selfTakeTime, 12 selfRepayTime, 13 objId,
				// 14 takeShopId, 15 backCityId, 16 repayShopId. A comma inside any value shifts
				// every later field.
				records.add(list.get(i).get("daohang").toString()+ ","
								+ list.get(i).get("name").toString()
								+ ""
								+ ","
								+ list.get(i).get("type").toString()
								+ ""
								+ ","
								+ list.get(i).get("money").toString()
								+ ","
								+ list.get(i).get("takeCityId")
								.toString()
								+ ","
								+ list.get(i).get("ssdfId").toString()
								+ ","
								+ list.get(i).get("quchecs").toString()
								+ ","
								+ list.get(i).get("haichecs").toString()
								+ ","
								+ list.get(i).get("takeDate").toString()
								+ ","
								+ list.get(i).get("backDate").toString()
								+ ","
								+ list.get(i).get("selfTakeTime").toString()
								+ ","
								+ list.get(i).get("selfRepayTime").toString()
								+ ","
								+ list.get(i).get("objId").toString()
								+ ","
								+ list.get(i).get("takeShopId").toString()
								+ ","
								+ list.get(i).get("backCityId").toString()
								+ ","
								+ list.get(i).get("repayShopId")
								.toString());
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, zijiamendianditu.class);
		bundle.putStringArrayList("map", records);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 友盟分析
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
