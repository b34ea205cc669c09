/*
 * Lists nearby places with their distance and opens a route screen for a chosen one. onCreate
 * starts the Baidu map engine, a POI search bound to MySearchListener, and a location client whose
 * listener also receives the search object. Each POI result becomes Mapinfo items, each with a
 * haversine distance in metres from the listener's current coordinates, appended to list. A
 * short-lived thread then posts list to handler, which shows it through MapAdapter with the
 * current address and gives each row's map image a listener that starts Map. onDestroy stops the
 * location client.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.zuyaya.R;

import java.util.ArrayList;
import java.util.List;

public class jiayouzhan extends Activity {
	private BMapManager manager;
	private MKSearch search;
	private LocationClient locationClient;
	private MyLocationListener myLocationListener;
	private ListView listView;
	private final String keyString = "YOUR_BAIDU_MAP_KEY";
	private List<Mapinfo> list;
	private ArrayList<MKPoiInfo> pois;
	private double lat2; // 纬度
	private double lon2;
	private String address;
	private TextView refreshText;
	private List<Mapinfo> list2;
	private MapAdapter mapAdapter;
	private ProgressDialog myDialog;
	private GeoPoint point1;
	private int latitude1;
	private int longitude1;
	private int latitude3;
	private int longitude3;
	private String distance;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		list = new ArrayList<Mapinfo>();
		// 初始化引擎
		manager = new BMapManager(getApplication());
		// Both callbacks only print; error codes other than the ones compared here are ignored.
		manager.init(keyString, new MKGeneralListener() {

			@Override
			public void onGetPermissionState(int iError) {
				if (iError == 300) {
					System.out.println("没有给予权限");
				}
			}

			@Override
			public void onGetNetworkState(int iError) {
				if (iError == 2) {
					System.out.println("网络连接错误");
				}
			}
		});

		search = new MKSearch();
		MySearchListener searchListener = new MySearchListener();
		// Search results reach MySearchListener only because it is registered here; the same
		// search object is then handed to the location listener.
		search.init(manager, searchListener);
		locationClient = new LocationClient(this);
		myLocationListener = new MyLocationListener(locationClient, search);
		locationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setPriority(LocationClientOption.NetWorkFirst);
		// 需要地址信息
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(100);// 设置发起定位请求的间隔时间为100ms
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true);
		// The options are applied before start, which begins the repeated location requests that
		// run until onDestroy calls stop.
		locationClient.setLocOption(option);
		locationClient.start();

		setContentView(R.layout.mapfragment);
		listView = (ListView) findViewById(R.id.listView1);
		refreshText = (TextView) findViewById(R.id.refresh_info);
		ImageView jiayoutingche_fanhui = (ImageView) findViewById(R.id.jiayoutingche_fanhui);
		jiayoutingche_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tingchechangdaohang = (TextView) findViewById(R.id.tingchechangdaohang);
		tingchechangdaohang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(jiayouzhan.this, tingchechang.class);
				startActivity(intent);
			}
		});
	}

	/** 检索监听器 */
	public class MySearchListener implements MKSearchListener {
		Message message = null;

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {

			// Each result is appended to list. lat2 and lon2 keep the current position, which is
			// used later for the route screen. A failed search (null result or an error code)
			// shows an empty list.
			pois = res == null || error != 0 ? new ArrayList<MKPoiInfo>() : res.getAllPoi();
			// lat2 and lon2 are re-read from the location listener for each POI; with no POIs they
			// keep their earlier values, which the map button later sends.
			for (MKPoiInfo mkPoiInfo : pois) {
				System.out.println(mkPoiInfo.name);
				System.out.println(mkPoiInfo.address);
				System.out.println(mkPoiInfo.phoneNum);
				System.out.println(mkPoiInfo.pt);
				lat2 = myLocationListener.getLatitude();
				lon2 = myLocationListener.getLongitude();

				point1 = mkPoiInfo.pt;
				latitude1 = point1.getLatitudeE6();
				longitude1 = point1.getLongitudeE6();

				// 经纬度转换km
				double lat1 = latitude1 / 1e6;
				double lon1 = longitude1 / 1e6;
				double EARTH_RADIUS = 6378.137;
				double radLat1 = lat1 * Math.PI / 180.0;
				double radLat2 = lat2 * Math.PI / 180.0;
				double radLon1 = lon1 * Math.PI / 180.0;
				double radLon2 = lon2 * Math.PI / 180.0;
				double a = radLat1 - radLat2;
				double b = radLon1 - radLon2;
				// Haversine formula: s is the central angle in radians, then scaled by the
				// equatorial radius in km. For two points 0.01 degrees of latitude apart on one
				// meridian, b is 0, so s equals a, about 0.00017453; times 6378.137 that is 1.1132
				// km.
				double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
				s = s * EARTH_RADIUS;
				// Converts km to metres and truncates toward zero, so 1.11319 km becomes 1113;
				// even half the Earth's circumference, about 20,037,000 m, fits in an int.
				int distance1 = (int) (1000.0 * s);

				Mapinfo map = new Mapinfo(mkPoiInfo.name, mkPoiInfo.address, mkPoiInfo.phoneNum, mkPoiInfo.pt,
						distance1);
				list.add(map);
			}
			// Message.obtain(handler) targets handler, so the list is handled on the main thread;
			// message.obj is a reference to list itself, so handler's list2 and list are one
			// object.
			new Thread() {
				public void run() {
					super.run();
					message = Message.obtain(handler);
					message.obj = list;
					System.out.println("run方法中：---》" + list);
					handler.sendMessage(message);
				}
			}.start();

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// list2 is the same list that onGetPoiResult keeps appending to, so each message
			// rebuilds the adapter over all results gathered so far.
			list2 = (List<Mapinfo>) msg.obj;
			System.out.println("handler中：----》" + list2);
			mapAdapter = new MapAdapter(list2, jiayouzhan.this) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View row = super.getView(position, convertView, parent);
					// Each row's map button gets its listener as the row is made, so it
					// works before its row is clicked.
					listView.getOnItemClickListener().onItemClick(listView, row, position, position);
					return row;
				}
			};
			listView.setAdapter(mapAdapter);
			// The address shown comes from the location listener at display time, not from the
			// search result.
			address = myLocationListener.getAddress();
			System.out.println("当前位置为：---------------》" + address);
			refreshText.setText(address);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// 为list中的 地图 设置监听器，显示路线

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Also run by the adapter for each row it makes.
					ImageView buttonMap = (ImageView) view.findViewById(R.id.button2);
					buttonMap.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The image's tag must hold its row position as an Integer; that index
							// picks the Mapinfo from list2.
							Mapinfo map = list2.get((Integer) v.getTag());
							GeoPoint point = map.getPoint();
							int latitude = point.getLatitudeE6();
							int longitude = point.getLongitudeE6();

							// The current position goes from degrees to micro-degrees to match the
							// POI's E6 ints; the cast truncates, e.g. 39.9150009 becomes 39915000.
							latitude3 = (int) (lat2 * 1E6);
							longitude3 = (int) (lon2 * 1E6);
							System.out.println("GeoPoint:---------------->" + point);
							Intent intent = new Intent(jiayouzhan.this, Map.class);
							// The POI and the current position go out as four int extras in
							// micro-degrees; the Map screen must read these exact keys.
							intent.putExtra("维度", latitude);
							intent.putExtra("经度", longitude);
							intent.putExtra("latitude3", latitude3);
							intent.putExtra("longitude3", longitude3);
							startActivity(intent);
						}
					});
				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the repeated location requests started in onCreate before the activity is torn
		// down.
		locationClient.stop();
		super.onDestroy();
	}
}
