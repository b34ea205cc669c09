/*
 * Shows the order screen for a self-drive rental: it reads the dates, shops, car and price ids
 * from the starting intent, asks the server for a priced order, and fills the car, shop,
 * rental-period and fee views from the reply. getGoodsList runs the request and the car-photo
 * download on a worker thread, then sends message 90 to orderHandler, which updates the views on
 * the main thread. The selection fields such as gpsFee and comeTakeFee hold 0 or 1; each service
 * toggle sets one and calls getGoodsList again, so every change re-prices the whole order. The
 * confirm button passes those same fields and the chosen shop ids to the next screen. Other
 * buttons open a panorama of the shop, start phone-location based navigation to it, or place a
 * phone call.
 */
package com.selritec.zuyaya;

import Model.zengzhifuwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

/**
 * One screen instance keeps the whole order state in fields; the worker thread writes goodsList
 * and pngBM, and the main-thread handler reads them after message 90 arrives.
 */
public class zijiadingdang extends Activity {
	/**
	 * These toggles live in the separately inflated service panel (view), not in the activity
	 * layout, so they exist even while that panel is detached.
	 */
	private ToggleButton daohangfee;
	private ToggleButton shangmenquchefee;
	private ToggleButton shangmenhaichefee;
	private ToggleButton ertongzuoyifee;
	private ToggleButton yidihaichefee;
	private ToggleButton yidianhaichefee;
	private ToggleButton jiayoufuwufee;
	private ToggleButton mianpeifee;
	private ToggleButton laonianfee;
	private EditText shangmianquchedizhi;
	private EditText shangmianhaichedizhi;
	private String shangmianquchedizhi1;
	private String shangmianhaichedizhi1;
	/**
	 * Shop position in micro-degrees (degrees times 1E6), filled only when the panorama button is
	 * tapped.
	 */
	private int lat;
	double lng;

	Intent intent;

	public String day1;
	public int day2;
	public Double nLatitude;// 纬度
	public Double nLontitude;// 经度

	/**
	 * Filled once from the intent extras in onCreate and sent unchanged with every re-pricing
	 * request.
	 */
	private String takeDate;
	private String selfTakeTime;
	private String backDate;
	private String selfRepayTime;
	private String takeShopId;
	private String repayShopId;// 还车门店
	private String objId;
	private String ssdfId;
	/**
	 * Each of these is a 0/1 choice flag sent to the server, not a price; the prices are read into
	 * locals in orderHandler.
	 */
	private int gpsFee;
	private int childChairFee;
	private int jiayoufuwuFee;
	private int oldChairFee;
	private int comeSendFee;
	private int comeTakeFee;
	private JSONObject selfServiceDayFee;// 自驾按天服务费
	private JSONArray orderFeeArray;
	private LinearLayout layout;// 增值服务容器
	private int diffShopFee;
	private int diffCityFee;
	public JSONObject er;
	public JSONObject yi;
	public String zongjiaa;
	public int zongjiaa1;
	String dianmian;
	/**
	 * Overwritten for each shop in the reply loop, so after it ends it holds the last listed shop;
	 * the selected id is kept in the shop TextView's tag instead.
	 */
	private String dianmianqucheId;
	private TextView quchemendian;
	private TextView haichemendian;
	private String quchemendiandizhi;
	private ImageView myweizhi;
	private ImageView imageView; // 箭头
	private TextView daohang1;
	private ImageView mendiandizhi;
	private Double mLat1;
	private Double mLon1;
	private Double mLat2;
	private Double mLon2;
	/**
	 * Both start as "" and are filled only when the daohang extra is present; the panorama and
	 * navigation handlers test weidu against "" to tell whether a shop position is known.
	 */
	private String jindu = "";
	private String weidu = "";
	private JSONObject goodsList;
	private String daohang;
	private String dianmianhaicheId;
	private String haichemendiandizhi;
	private int exemptCompensationFee;
	private int exclusiveOfMileageFee;
	private String quchecs;
	private String haichecs;
	private String money;
	private int lon;

	/**
	 * Adapts the map rows built by getTripList to the service list, reading only the "desc" and
	 * "amount" keys.
	 */
	class GoodsAdapter extends BaseAdapter {

		List<Map<String, Object>> list;

		public GoodsAdapter(List<Map<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row map, so callers get an index back, not the
			// data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its Viewholder in the view tag, so findViewById runs only when
			// a row is first inflated.
			Viewholder vh = null;
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(zijiadingdang.this).inflate(R.layout.zengzhifuwurow,
						null);
				vh.miaosu = (TextView) convertView.findViewById(R.id.zijiadingd_miaosu);
				vh.feiyong = (TextView) convertView.findViewById(R.id.zijiadingd_feiyong);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}

			// toString() is called on the map values, so every row must carry both keys;
			// getTripList always puts them.
			vh.miaosu.setText(list.get(position).get("desc").toString());
			vh.feiyong.setText(list.get(position).get("amount").toString());
			return convertView;
		}

		class Viewholder {
			TextView miaosu, feiyong;
		}
	}

	/**
	 * Turns the parsed services into list rows; the amount column is composed from three fields,
	 * for example amount 20, count 1 and unit "天" give "20元/1天".
	 */
	public List<Map<String, Object>> getTripList(List<zengzhifuwu> services) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		zengzhifuwu zengzhi;
		for (int i = 0; i < services.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			zengzhi = services.get(i);
			map.put("desc", zengzhi.getDesc());
			map.put("amount", zengzhi.getAmount() + "元" + "/" + zengzhi.getCount() +
					zengzhi.getUnit());
			// The key is stored but the adapter does not display it.
			map.put("key", zengzhi.getKey());
			list.add(map);
		}
		return list;
	}

	/**
	 * A new adapter is created for each reply, replacing the previous list contents at once.
	 */
	public void showGoodsList(List<Map<String, Object>> list) {
		adapter = new GoodsAdapter(list);
		zengzhifuwulist.setAdapter(adapter);
	}

	private ListView zengzhifuwulist;
	GoodsAdapter adapter;
	private LayoutInflater inflater;
	private View view;
	private ProgressDialog myDialog;
	private String firstText, secondText;
	private LocationClient locationClient = null;
	/**
	 * Scan interval in milliseconds for the location client; gpsdw stops the client after the
	 * first fix anyway.
	 */
	private final static int UPDATETIME = 5000;
	private static int LOCATION_COUTNS = 0;
	/**
	 * Starts true because the service panel is not attached to the layout until the first tap.
	 */
	private boolean zengzhiHidden = true;
	private String shopId;
	private ImageView zjdingdtupian;
	private TextView zjdingdmain;
	private TextView zjdingddaohang;
	private TextView zjdingdcar;
	private TextView quchechengs, haichechengs;
	private TextView qucheriqi;
	private TextView quchedizi;
	private TextView haicheriqi;
	private TextView haichedizi;
	private TextView zuqi;// 按天的个数
	private TextView rixianlicheng;
	private TextView caofee;
	private TextView yajing;
	private TextView yangjingfangs;
	private TextView zuchefei;
	private TextView shouxufei;
	private TextView gongji;
	private TextView baoxianf;
	private ImageView zjdingdfanhui;
	private ImageView zjdingdqued;
	private Long objIdLong;
	private ConnectWeb connectWeb = null;
	private Spinner quchemendian_Spinner;
	private Spinner haichemendian_Spinner;
	Handler dHandler;
	String msg;
	List<String> MendianList;

	/**
	 * Cleared and refilled from chooseService on each reply, so it mirrors only the latest server
	 * answer.
	 */
	private List<zengzhifuwu> services = new ArrayList<zengzhifuwu>();

	String kezhuFlag;
	SharedPreferences sp;
	JSONArray car = null;
	JSONObject firstcar = null;
	private Bitmap pngBM; // 车辆图片, 由getGoodsList的线程下载

	/**
	 * Sends the current order fields to the server and shows a blocking progress dialog until the
	 * worker thread finishes; each toggle tap calls this again with one field changed.
	 */
	private void getGoodsList() { // 获取订单信息
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);
		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		// The network call and the image download both block, so they run off the main thread; the
		// result reaches the UI only through orderHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectWeb = new ConnectWeb();
				try {

					// All the current choice flags are sent, so the reply prices the order with
					// exactly the selected services.
					goodsList = connectWeb.getListdingdang(repayShopId, takeDate, selfTakeTime,
							takeShopId, backDate, selfRepayTime, objId, ssdfId, gpsFee,
							childChairFee, oldChairFee, exemptCompensationFee,
							exclusiveOfMileageFee, comeSendFee, comeTakeFee);

					// 图片在此线程解析成Bitmap对象, orderHandler只显示它
					JSONObject carObj = goodsList.getJSONObject("data").optJSONObject("carObj");
					if (carObj != null) {
						String photopath = carObj.getString("photo");

						String photourl;
						if (photopath.indexOf("http://") < 0) {
							photourl = "http://www.carrental.example" + photopath;
						} else {
							photourl = photopath;
						}

						Log.e("the uri is ","  -- "+photourl);
						pngBM = connectWeb.getimage(photourl);
					}
				} catch (JSONException e) {
					// On failure goodsList is cleared and message 90 is still sent, so the handler
					// reports the failure instead of redrawing an earlier reply.
					goodsList = null;
					e.printStackTrace();
				} // 取得JSON对象

				// The dialog is closed before the message is sent, so it disappears whether or not
				// parsing succeeded.
				myDialog.dismiss(); // 关闭ProgressDialog
				orderHandler.sendEmptyMessage(90); // 更新UI,显示商品列表
			}
		}).start();
	}

	/**
	 * Created as a field on the main thread, so it is bound to the main looper and its messages
	 * are handled after onCreate returns, when all views are bound.
	 */
	Handler orderHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) { // 判断标志位
				case 90:
					// A null goodsList means the request failed: the screen is left as it is and a
					// toast says so. The loading dialog was already dismissed by the worker thread.
					if (goodsList != null) {
						JSONObject data = goodsList.getJSONObject("data");

						String haveCar = data.getString("haveCar");
						// Only "1" counts as an available car; any other value shows the dialog in
						// the else branch.
						if (haveCar.equals("1")) {
							firstcar = data.getJSONObject("carObj");
							// The photo was downloaded by the worker thread.
							zjdingdtupian.setImageBitmap(pngBM);

							String info = firstcar.getString("brandName") + // 给TextView设置文字
									firstcar.getString("objName") + " /" + "厢数: "
									+ firstcar.getInt("saloons") + "/"
									+ firstcar.getString("trans");
							zjdingdcar.setText(info);

							quchechengs.setText(quchecs);
							haichechengs.setText(haichecs);

							// 取车门店
							JSONArray shops = data.getJSONArray("takeShops");
							// An empty takeShops array leaves the spinner without an adapter, so
							// no tag is set and confirm falls back to the shop id from the intent.
							if (shops.length() >= 1) {
								MendianList = new ArrayList<String>();
								for (int i = 0; i < shops.length(); i++) {
									JSONObject shopdianmian = shops
											.getJSONObject(i);
									String dianmian = shopdianmian
											.getString("shopName");
									dianmianqucheId = shopdianmian
											.getString("shopId");
									quchemendiandizhi = shopdianmian
											.getString("address");

									if (quchemendiandizhi.equals("")
											|| quchemendiandizhi.equals("null")) {
										quchemendiandizhi = dianmian;
									}
									// Name, address and id are joined with commas so one spinner
									// string carries all three; the selection listener splits it
									// back, index 0 for the name, 1 for the address and 2 for the
									// id.
									String entry = dianmian + ","
											+ quchemendiandizhi + ","
											+ dianmianqucheId;
									MendianList.add(entry);
								}
								ArrayAdapter<String> takeShopAdapter = new ArrayAdapter<String>(
										zijiadingdang.this,
										android.R.layout.simple_spinner_item,
										MendianList);
								quchemendian_Spinner.setAdapter(takeShopAdapter);
								quchemendian_Spinner
										.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

											@Override
											public void onItemSelected(
													AdapterView<?> parent,
													View view, int position,
													long id) {

												// The selected shop's id is kept as the tag of this
												// TextView, which the confirm button reads.
												quchemendian.setText(MendianList
														.get(position).split(",")[0]);
												quchedizi.setText(MendianList
														.get(position).split(",")[1]);
												quchemendian.setTag(MendianList
														.get(position).split(",")[2]);
											
											}

											@Override
											public void onNothingSelected(
													AdapterView<?> parent) {

											}
										});

							}

							// Dates come from the intent, not the reply; only the period and fees
							// are server values.
							haicheriqi.setText(backDate + " " + selfRepayTime); // 给TextView设置文字
							qucheriqi.setText(takeDate + " " + selfTakeTime);

							// 还车门店
							JSONArray repayShops = data.getJSONArray("repayShops");
							// Declared final because the selection listener below reads it after
							// this method returns.
							final List<String> MendianList2 = new ArrayList<String>();
							if (repayShops.length() >= 1) {
								for (int i = 0; i < repayShops.length(); i++) {
									JSONObject shopdianmian = repayShops
											.getJSONObject(i);
									String dianmian = shopdianmian
											.getString("shopName");
									// 地址
									haichemendiandizhi = shopdianmian
											.getString("address");
									dianmianhaicheId = shopdianmian
											.getString("shopId");

									// 如果haichemendiandizhi地址为空就显示门店名称

									if (haichemendiandizhi.equals("")
											|| haichemendiandizhi.equals("null")) {
										haichemendiandizhi = dianmian;
									}
									String entry = dianmian + ","
											+ haichemendiandizhi + ","
											+ dianmianhaicheId;
									MendianList2.add(entry);
								}

								ArrayAdapter<String> repayShopAdapter = new ArrayAdapter<String>(
										zijiadingdang.this,
										android.R.layout.simple_spinner_item,
										MendianList2);
								haichemendian_Spinner.setAdapter(repayShopAdapter);
								haichemendian_Spinner
										.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

											@Override
											public void onItemSelected(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												haichemendian
														.setText(MendianList2
																.get(position)
																.split(",")[0]);
												haichedizi
														.setText(MendianList2
																.get(position)
																.split(",")[1]);
												haichemendian.setTag(MendianList2
														.get(position)
														.split(",")[2]);
											}

											@Override
											public void onNothingSelected(
													AdapterView<?> parent) {

											}

										});
							}

							// Days and hours are shown as returned, for example days "2" and hours
							// "3" give "2天3小时".
							JSONObject daysMsg = data.getJSONObject("daysMsg");
							// 天
							day1 = daysMsg.getString("days");
							// 小时
							String hours = daysMsg.getString("hours");

							zuqi.setText(day1 + "天" + hours + "小时"); // 给TextView设置文字

							selfServiceDayFee = data
									.getJSONObject("selfServiceDayFee");
							// 租车费
							int zuchemoney = data.getInt("sumFee");
							zuchefei.setText(zuchemoney + "元");

							// 押金
							int advanceFee = selfServiceDayFee
									.getInt("advanceFee");
							yajing.setText(advanceFee + "元");
							// 押金方式
							String advanceType = selfServiceDayFee
									.getString("advanceType");

							// Only "1" and "2" are mapped to text; any other advanceType leaves
							// the field as it was.
							if (advanceType.equals("1")) {
								yangjingfangs.setText("现金");
							} else if (advanceType.equals("2")) {
								yangjingfangs.setText("信用卡");
							}
							int mileageMaxNum = selfServiceDayFee
									.getInt("mileageMaxNum");// 范围
							rixianlicheng.setText(mileageMaxNum + "公里");

							int overMileageFee = selfServiceDayFee
									.getInt("overMileageFee");// 超公里
							caofee.setText(overMileageFee + "元/公里");

							// The server's ssdfId replaces the one from the intent, so the next
							// request and the confirm screen use the value from the latest reply.
							ssdfId = selfServiceDayFee.getString("ssdfId");

							// countFee is the server's total; this screen shows it without adding
							// anything itself.
							zongjiaa1 = data.getInt("countFee");// 合计

							gongji.setText(zongjiaa1 + "元");

							// Stored from the reply; nothing in this file reads these two fields
							// afterwards.
							diffShopFee = selfServiceDayFee.getInt("diffShopFee");
							diffCityFee = selfServiceDayFee.getInt("diffCityFee");

							// Five services' prices from selfServiceDayFee are kept in their own
							// values; a price of 0 disables that service's toggle. The fee fields hold the
							// 0/1 selection: the chooseService loop below sets the field to 1 for
							// every key the server lists as chosen, and these same fields are sent
							// with the next request and passed to the confirm screen.
							int gpsPrice = selfServiceDayFee.getInt("gpsFee");// 导航
							int childChairPrice = selfServiceDayFee
									.getInt("childChairFee");// 儿童椅
							int oldChairPrice = selfServiceDayFee.getInt("oldChairFee");// 老人椅
							int exemptCompensationPrice = selfServiceDayFee
									.getInt("exemptCompensationFee");// 免赔
							int exclusiveOfMileagePrice = selfServiceDayFee
									.getInt("exclusiveOfMileageFee");// 加油服务
							if (gpsPrice == 0) {
								daohangfee.setEnabled(false);
							}
							if (childChairPrice == 0) {
								ertongzuoyifee.setEnabled(false);
							}
							if (oldChairPrice == 0) {
								laonianfee.setEnabled(false);
							}
							if (exemptCompensationPrice == 0) {
								mianpeifee.setEnabled(false);
							}
							if (exclusiveOfMileagePrice == 0) {
								jiayoufuwufee.setEnabled(false);
							}

							// Cleared first because this runs again on every re-pricing reply.
							services.clear();
							JSONArray chooseService = data.getJSONArray("chooseService");
							for (int j = 0; j < chooseService.length(); j++) {
								JSONObject serviceJson = chooseService
										.getJSONObject(j);
								zengzhifuwu zengzhi = new zengzhifuwu();
								zengzhi.setUnit(serviceJson.getString("unit"));
								zengzhi.setCount(serviceJson.getInt("count"));
								String key = serviceJson.getString("key");

								if (key.equals("gps")) {
									gpsFee = 1;
								}
								if (key.equals("childChair")) {
									childChairFee = 1;
								}
								if (key.equals("oldChair")) {
									oldChairFee = 1;
								}
								if (key.equals("exemptCompensation")) {
									exemptCompensationFee = 1;
								}
								if (key.equals("exclusiveOfMileage")) {
									exclusiveOfMileageFee = 1;
								}

								zengzhi.setKey(serviceJson.getString("key"));
								zengzhi.setDesc(serviceJson.getString("desc"));
								zengzhi.setAmount(serviceJson.getInt("amount"));
								services.add(zengzhi);
							}
							showGoodsList(getTripList(services));

							// Listeners are set on every reply; setOnClickListener replaces the
							// earlier one, so each tap still triggers one request.
							shangmenquchefee
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											// The flag is updated before getGoodsList so the new
											// request already carries the changed choice.
											if (shangmenquchefee.isChecked()) {
												comeTakeFee = 1;
												getGoodsList();
											} else {
												comeTakeFee = 0;
												getGoodsList();
											}
										}
									});
							shangmenhaichefee
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (shangmenhaichefee.isChecked()) {
												comeSendFee = 1;
												getGoodsList();
											} else {
												comeSendFee = 0;
												getGoodsList();
											}
										}
									});
							daohangfee
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											if (daohangfee.isChecked()) {
												gpsFee = 1;
												getGoodsList();
											} else {
												gpsFee = 0;
												getGoodsList();
											}
										}
									});
							ertongzuoyifee
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (ertongzuoyifee.isChecked()) {
												childChairFee = 1;
												getGoodsList();
											} else {
												childChairFee = 0;
												getGoodsList();
											}
										}
									});
							mianpeifee
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (mianpeifee.isChecked()) {
												exemptCompensationFee = 1;
												getGoodsList();
											} else {
												exemptCompensationFee = 0;
												getGoodsList();
											}

										}
									});
							jiayoufuwufee
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (jiayoufuwufee.isChecked()) {
												exclusiveOfMileageFee = 1;
												getGoodsList();
											} else {
												exclusiveOfMileageFee = 0;
												getGoodsList();
											}
										}
									});
							laonianfee
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (laonianfee.isChecked()) {
												oldChairFee = 1;
												getGoodsList();
											} else {
												oldChairFee = 0;
												getGoodsList();
											}

										}
									});
						} else {
							// Shown when haveCar is not "1"; confirming starts zijiazuche without
							// finishing this screen.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									zijiadingdang.this);
							builder.setTitle("易行汽车")
									.setMessage(
											"车库中暂无此车辆，请重新选择时间，选择时间，比如选择时间>今天的日期不少于5天")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													intent = new Intent();
													intent.setClass(
															zijiadingdang.this,
															zijiazuche.class);
													startActivity(intent);

												}
											});
							builder.create().show();

						}

					} else {
						Toast.makeText(zijiadingdang.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as the platform rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题 必须放在setContentView之上
		Intent intent = getIntent(); // 获得意图对象
		Bundle bundle = intent.getExtras(); // 获得Bundle对象
		// The extras become the order parameters for every request from this screen.
		takeDate = bundle.getString("takeDate");

		selfTakeTime = bundle.getString("selfTakeTime");
		backDate = bundle.getString("backDate");
		selfRepayTime = bundle.getString("selfRepayTime");
		takeShopId = bundle.getString("takeShopId");
		repayShopId = bundle.getString("repayShopId");
		objId = bundle.getString("objId");
		ssdfId = bundle.getString("ssdfId");
		daohang = bundle.getString("daohang");
		quchecs = bundle.getString("quchecs");
		haichecs = bundle.getString("haichecs");

		// Starts the request before the layout is set; the handler reads the views only after
		// onCreate returns.
		getGoodsList();
		setContentView(R.layout.zijiadingdan1);
		zjdingdcar = (TextView) findViewById(R.id.zjdingd_car);
		zjdingdtupian = (ImageView) findViewById(R.id.zjdingd_Img);

		// The extra is split on a comma; the first part is used as longitude (mLon2) and the
		// second as latitude (mLat2), for example "116.5,39.9" gives jindu "116.5" and weidu
		// "39.9".
		if (daohang != null && !"".equals(daohang)) {
			
			jindu = daohang.split(",")[0];
			weidu = daohang.split(",")[1];
		}

		quchemendian = (TextView) findViewById(R.id.zjdingdang_mendian); // 取车门店
		quchemendian_Spinner = (Spinner) findViewById(R.id.zjdingdang_mendian_spinner); // 取车门店
		quchechengs = (TextView) findViewById(R.id.zjdingdang_quchecs);

		qucheriqi = (TextView) findViewById(R.id.zjdingd_qucheriqi);
		quchedizi = (TextView) findViewById(R.id.zjdingd_quchediz);

		haichemendian = (TextView) findViewById(R.id.zjdingdhaiche_mendian);
		haichemendian_Spinner = (Spinner) findViewById(R.id.zjdingdhaiche_mendian_spinner);
		haichechengs = (TextView) findViewById(R.id.zjdangd_haiches);
		haicheriqi = (TextView) findViewById(R.id.zjdingd_haicheriqi);
		haichedizi = (TextView) findViewById(R.id.zjdingdhaiche_dizhi);

		zuqi = (TextView) findViewById(R.id.zjdd_zuqi); // 按天的个数
		rixianlicheng = (TextView) findViewById(R.id.zjdd_riqilicheng);
		caofee = (TextView) findViewById(R.id.zjdd_caogongli);
		yajing = (TextView) findViewById(R.id.zjdd_jiage);
		yangjingfangs = (TextView) findViewById(R.id.zjdd_yajingfangs);
		zuchefei = (TextView) findViewById(R.id.zjdd_zuchefei);
		gongji = (TextView) findViewById(R.id.zjdd_gongji);

		zjdingdfanhui = (ImageView) findViewById(R.id.zjdingd_fanhui); // 返回
		zjdingdqued = (ImageView) findViewById(R.id.zjdingd_queding); // 确定按钮

		daohang1 = (TextView) findViewById(R.id.daohang); // 门店导航
		mendiandizhi = (ImageView) findViewById(R.id.zj_jiagepaixu);

		daohang1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without the coordinate extra there is no shop position to show.
				if ("".equals(weidu)) {
					Toast.makeText(zijiadingdang.this, "暂无门店位置", Toast.LENGTH_SHORT).show();
					return;
				}
				mLat2 = Double.valueOf(weidu);
				mLon2 = Double.valueOf(jindu);
				// Degrees are scaled to integer micro-degrees and truncated by the cast, for
				// example 31.5 becomes 31500000.
				lat = (int) (mLat2 * 1E6);
				lon = (int) (mLon2 * 1E6);

				// 打开门店位置的全景页面
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putInt("lat", lat);
				b.putInt("lon", lon);
				intent.putExtras(b);
				intent.setClass(zijiadingdang.this,
						PanoramaDemoActivityMain.class);
				startActivity(intent);
			}
		});

		// This local view shadows the daohang string field within onCreate.
		TextView daohang = (TextView) findViewById(R.id.daohang1);
		ImageView callButton = (ImageView) findViewById(R.id.zjdingd_dianhua);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the call confirmation dialog; only its OK button places the call through
				// call().
				final dianhua iphone_dialog = new dianhua(
						zijiadingdang.this,
						R.style.iPone_dialogbg);
				Window win = iphone_dialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				win.setAttributes(params);
				iphone_dialog.setCancelable(true);
				iphone_dialog.show();

				Button bt_ok = (Button) iphone_dialog
						.findViewById(R.id.bt_exit_ok);
				bt_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						call();
						iphone_dialog.dismiss();
					}
				});
				Button bt_cancel = (Button) iphone_dialog
						.findViewById(R.id.bt_exit_cancle);
				bt_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						iphone_dialog.dismiss();

					}
				});
				return;
			}
		});

		daohang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Toast.makeText(zijiadingdang.this, "在使用导航前需要安装百度地图", Toast.LENGTH_SHORT).show();
				// The toast is shown on each tap before gpsdw runs, even when gpsdw then reports
				// there is no shop position.
				gpsdw();// 导航
			}
		});
		// 增值服务项目
		layout = (LinearLayout) findViewById(R.id.zengzhi);
		imageView = (ImageView) findViewById(R.id.imageView_but);
		// 点击展开或收起增值服务列表
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// zengzhiHidden is true while the service panel is detached. The same inflated view is
				// added and removed each time, so its toggles and list keep their state between
				// openings.
				if (zengzhiHidden) {
					// The panel is added with a fixed height of 666 pixels and 16-pixel side
					// margins.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 666);
					params.leftMargin = 16;
					params.rightMargin = 16;
					layout.addView(view, params);
					imageView.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_arrow_down));
					zengzhiHidden = false;
				} else {
					// Removing the view detaches it but keeps it in the field, so the next tap can
					// add the same instance back.
					layout.removeView(view);
					imageView.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_arrow_right));
					zengzhiHidden = true;
				}

			}
		});

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so it can be attached and detached by the expand handler.
		view = inflater.inflate(R.layout.zengzhifuwu, null);
		zengzhifuwulist = (ListView) view.findViewById(R.id.zijiadingd_list);

		// All seven toggles come from the detached panel view, so their listeners are set in
		// orderHandler once the reply arrives.
		daohangfee = (ToggleButton) view.findViewById(R.id.daohangfee);// 导航费用
		shangmenquchefee = (ToggleButton) view
				.findViewById(R.id.shangmenquchefee);
		shangmenhaichefee = (ToggleButton) view
				.findViewById(R.id.shangmenhaichefee);
		ertongzuoyifee = (ToggleButton) view.findViewById(R.id.ertongzuoyifee);
		mianpeifee = (ToggleButton) view.findViewById(R.id.mianpeifee);// 免赔
		jiayoufuwufee = (ToggleButton) view.findViewById(R.id.jiayoufuwufee);// 加油服务
		laonianfee = (ToggleButton) view.findViewById(R.id.laonianfei);// 老人椅
		zjdingdfanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zjdingdqued.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				// A tag is missing when a shop list came back empty or nothing was selected yet;
				// the shop from the intent is sent then.
				String takeShopId = quchemendian.getTag() == null ? zijiadingdang.this.takeShopId
						: "" + quchemendian.getTag();
				String repayShopId = haichemendian.getTag() == null ? zijiadingdang.this.repayShopId
						: "" + haichemendian.getTag();

				// The bundle carries the same order fields as the request, with the shop ids taken
				// from the spinner tags.
				b.putString("ssdfId", ssdfId);
				b.putString("takeShopId", takeShopId);
				b.putString("objId", objId);
				b.putString("repayShopId", repayShopId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("backDate", backDate);
				// Flags are passed as the 0/1 choices last sent to the server.
				b.putInt("gpsFee", gpsFee);
				b.putInt("childChairFee", childChairFee);

				b.putInt("exclusiveOfMileageFee", exclusiveOfMileageFee);
				b.putInt("oldChairFee", oldChairFee);
				b.putInt("exemptCompensationFee", exemptCompensationFee);
				b.putInt("comeSendFee", comeSendFee);
				b.putInt("comeTakeFee", comeTakeFee);

				b.putString("selfRepayTime", selfRepayTime);
				b.putString("ssdfId", ssdfId);
				it.putExtras(b);
				it.setClass(zijiadingdang.this,
						zijiadingdangqued.class);
				startActivity(it);
			}
		});

	}

	/**
	 * Uses ACTION_CALL, which dials at once instead of opening the dialer and needs the call-phone
	 * permission granted to the app.
	 */
	public void call() {
		String uri = "tel:" + "4000000000";
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse(uri));
		startActivity(intent);
	}

	// 导航定位
	public void gpsdw() {
		// Without the coordinate extra there is no shop to navigate to.
		if ("".equals(weidu)) {
			Toast.makeText(zijiadingdang.this, "暂无门店位置", Toast.LENGTH_SHORT).show();
			return;
		}
		// A previous client from an earlier tap is stopped first so only one location request is
		// live.
		if (locationClient != null) {
			locationClient.stop(); // 停止上一次点击的定位
		}
		// 设置百度地图定位手机当前位置
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Coordinates are requested in the "bd09ll" type so they match the shop position handed to
		// the navigation call.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		option.setProdName("LocationDemo"); // 设置产品线名称
		// Periodic scanning is configured, but the listener stops the client on the first non-null
		// fix, so each tap opens navigation once.
		option.setScanSpan(UPDATETIME); // 定时定位, 每隔5秒钟定位一次
		locationClient.setLocOption(option); // 设置定位参数

		// 注册位置监听器
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
				
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null location is ignored and the client keeps scanning until a fix arrives.
				if (location != null) {
					nLatitude = location.getLatitude(); // 纬度
					nLontitude = location.getLongitude();// 经度
					
					locationClient.stop();// 停止定位

					mLat2 = Double.valueOf(weidu);
					mLon2 = Double.valueOf(jindu);
					// Both points are converted to micro-degrees the same way as the panorama
					// button, truncated by the int cast.
					int lat = (int) (nLatitude * 1E6);
					int lon = (int) (nLontitude * 1E6);
					GeoPoint pt1 = new GeoPoint(lat, lon);
					int lat1 = (int) (mLat2 * 1E6);
					int lon1 = (int) (mLon2 * 1E6);
					GeoPoint pt2 = new GeoPoint(lat1, lon1);
					// 构建 导航参数
					NaviPara para = new NaviPara();
					para.startPoint = pt1; // 起点
					para.startName = "我的位置"; // 起点名称
					para.endPoint = pt2; // 终点
					para.endName = "门店位置"; // 终点名称
					try {
						// If the map app cannot navigate, the exception is only printed and the
						// user sees nothing beyond the earlier toast.
						BaiduMapNavigation.openBaiduMapNavi(para,
								zijiadingdang.this);
					} catch (BaiduMapAppNotSupportNaviException e) {
						e.printStackTrace();
					}
				}
			}

		});
		locationClient.start();
		locationClient.requestLocation();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any client started by gpsdw that has not yet received a fix.
		if (locationClient != null) {
			locationClient.stop(); // 离开页面时停止定位
		}
	}
}
