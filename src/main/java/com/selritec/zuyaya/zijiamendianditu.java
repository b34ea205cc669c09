/*
 * Shows the stores packed by zijiamendian as markers on a Baidu map, and lets the user find their
 * own position or open a store's order screen. onCreate starts the map manager, then ptdw reads
 * the "map" record strings, builds OverItemT from them and centres on the first record. Each
 * record is a comma-joined string that OverItemT splits by position: fields 0 and 1 give the
 * point, 2 and 3 the marker text, and 5 to 16 the ids forwarded when a marker is tapped. The
 * button runs gpsdw, which draws the first location fix it receives and then stops the client.
 */
package com.selritec.zuyaya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.zuyaya.R;

import java.util.ArrayList;
import java.util.List;

public class zijiamendianditu extends Activity {

	BMapManager mBMapMan = null; // 百度地图
	MapView mMapView = null;
	MapController mMapController = null;
	private LocationClient locationClient = null;
	/**
	 * Interval in milliseconds between repeated fixes; the listener stops the client after its
	 * first non-null fix.
	 */
	private static final int UPDATE_TIME = 5000;
	private static int LOCATION_COUTNS = 0;
	public Double nLatitude;
	public Double nLontitude;
	private Button button;
	/**
	 * Intent extras kept for ptdw; null if the activity was started without any.
	 */
	private Bundle extras;
	/**
	 * Filled by the OverItemT constructor and then handed to that same overlay's addItem in ptdw.
	 */
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>(); // 百度地图将标注点放在集合里面
	/**
	 * These fields hold the most recently tapped marker's record so the dialog button can forward
	 * it.
	 */
	private String daohang;
	private String quchecs;
	private String haichecs;
	private String money;
	private String takeCityId;
	private String takeShopId;
	private String ssdfId;
	private String backCityId;
	private String selfRepayTime;
	private String selfTakeTime;
	private String backDate;
	private String takeDate;
	private String objId;
	private String repayShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The manager is created and initialised ahead of setContentView, before the layout's
		// MapView is inflated; onPause, onResume and onDestroy then stop, start and release it.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		super.onCreate(savedInstanceState);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map);
		Intent intent = getIntent();
		extras = intent.getExtras();
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		button = (Button) findViewById(R.map.button1);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				gpsdw(); // 定位
			}
		});

		// Markers are placed straight away; the user's own position is only looked up when the
		// button is pressed.
		ptdw(); // 普通定位
	}

	public void ptdw() {
		// Throws if the extra is absent or empty, because the first record is read to centre the
		// map.
		ArrayList<String> records = extras.getStringArrayList("map");
		String first = records.get(0).toString();
		String fields[] = first.split(",");
		// GeoPoint takes latitude then longitude in millionths of a degree, so field 1 comes
		// first: a record starting "120.5,30.25" gives (30250000, 120500000).
		GeoPoint p1 = new GeoPoint(
				(int) (Double.parseDouble(fields[1]) * 1000000),
				(int) (Double.parseDouble(fields[0]) * 1000000));
		Drawable marker = getResources().getDrawable(R.drawable.icon_marka); // 需要标注的图片
		// Passes the same records again; the constructor fills GeoList from them.
		OverItemT itemOverlay = new OverItemT(marker, mMapView,
				extras.getStringArrayList("map")); // 自定义类，将url传过去
		mMapView.getOverlays().clear(); // 改变覆盖物之前需要清除全部图层
		mMapView.getOverlays().add(itemOverlay); // 添加标注图层
		itemOverlay.addItem(GeoList); // 将GeoList放入itemOverlay中
		mMapView.refresh();
		mMapController.setCenter(p1); // 设置聚焦到的点
		mMapController.setZoom(12); // 设置地图缩放级数
	}

	public void gpsdw() {
		// Each button press creates a new client with its own listener.
		locationClient = new LocationClient(this); // 新建定位客户端
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
		option.setProdName("LocationDemo"); // 设置产品线名称
		option.setScanSpan(UPDATE_TIME); // 设置定时定位的时间间隔。单位毫秒
		locationClient.setLocOption(option);
		locationClient
				.registerLocationListener(new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) { // 监听函数，有新位置的时候回调
						// A null fix is skipped and the client keeps running at the scan interval.
						if (location != null) {
							nLatitude = location.getLatitude();
							nLontitude = location.getLongitude();
							// 定义绘制图标
							MyLocationOverlay mlocationOverlay = new MyLocationOverlay(
									mMapView);
							LocationData locData = new LocationData();
							// 赋值经纬度
							locData.latitude = nLatitude;
							locData.longitude = nLontitude;
							// 图标方向
							locData.direction = 2.0f;
							mlocationOverlay.setData(locData); // 将locData放入mlocationOverlay中
							// A new location overlay is added for each fix, on top of the marker
							// overlay set in ptdw.
							mMapView.getOverlays().add(mlocationOverlay); // 将定位图层加入地图
							mMapView.refresh();
							mMapController
									.animateTo(new GeoPoint(
											(int) (nLatitude * 1e6),
											(int) (nLontitude * 1e6))); // 将地图移动到当前位置
							// Stopping on the first fix makes the timed client act as a single
							// lookup.
							locationClient.stop(); // 结束
						}
					}

					public void onReceivePoi(BDLocation poiLocation) {
					}
				});

		locationClient.start(); // 启动
		locationClient.requestLocation();
	}

	// 百度地图
	protected void onDestroy() {
		// The map view is released before the manager, and the manager field is set to null so any
		// later null checks skip it.
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	protected void onPause() {
		// The map view pauses and the manager stops along with the activity; onResume reverses
		// both.
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	protected void onResume() {

		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}

	// 当返回键点击时，返回页面
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Marker overlay built from the record strings; it keeps those records so that a tap can read
	 * the full record by marker index.
	 */
	public class OverItemT extends ItemizedOverlay<OverlayItem> {

		private ArrayList<String> records;

		// 用MapView构造ItemizedOverlay
		public OverItemT(Drawable marker, MapView mapView,
				ArrayList<String> records) {
			super(marker, mapView);
			this.records = records;
			try {
				for (int i = 0; i < records.size(); i++) {
					String[] str = records.get(i).toString().split(",");
					// The item title is the record index as a string, and its snippet is the name
					// followed by the shop, with no separator between them.
					GeoPoint p1 = new GeoPoint((int) (Double.valueOf(str[1]) * 1E6),(int) (Double.valueOf(str[0]) * 1E6));
					// The marker index is the record index. onTap(i) reads records.get(i), so the
					// two stay aligned only while no record before it failed.
					GeoList.add(new OverlayItem(p1, String.valueOf(i),str[2] + str[3]));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected boolean onTap(int i) { // 每个Item被点击后执行
			// Fields are read by fixed position, so a record with fewer than 17 fields throws
			// here.
			String[] str = records.get(i).toString().split(",");
			// Rejoins longitude and latitude into the same daohang form that the list screen sends
			// for this store.
			daohang = str[0] + "," + str[1];
			takeCityId = str[5];
			ssdfId = str[6];
			quchecs = str[7];
			haichecs = str[8];
			takeDate = str[9];
			backDate = str[10];
			selfTakeTime = str[11];
			selfRepayTime = str[12];
			objId = str[13];
			takeShopId = str[14];
			backCityId = str[15];
			repayShopId = str[16];
			// The title is the shop name (field 3) and the message is the company name (field 2).
			new AlertDialog.Builder(zijiamendianditu.this)
					.setTitle(str[3]) // 设置title
					.setMessage(str[2]) // 设置内容
					.setIcon(android.R.drawable.ic_dialog_info) // 设置图标
					.setNegativeButton("车辆信息详情搜车",
							new DialogInterface.OnClickListener() {
								// 设置监听
								public void onClick(DialogInterface dialog,
										int which) {
									// Sends the same thirteen keys as a row tap in zijiamendian,
									// so zijiadingdang gets the same extras from either screen.
									Intent it = new Intent();
									Bundle b = new Bundle();
									b.putString("ssdfId", ssdfId);
									b.putString("takeShopId", takeShopId);
									b.putString("daohang", daohang);
									b.putString("objId", objId);
									b.putString("takeCityId", takeCityId);
									b.putString("takeDate", takeDate);
									b.putString("selfTakeTime", selfTakeTime);
									b.putString("backCityId", backCityId);
									b.putString("backDate", backDate);
									b.putString("selfRepayTime", selfRepayTime);
									b.putString("quchecs", quchecs);
									b.putString("haichecs", haichecs);
									b.putString("repayShopId", repayShopId);
									it.putExtras(b);
									it.setClass(zijiamendianditu.this,
											zijiadingdang.class);
									startActivity(it);
								}
							}).show();
			// Returning true marks the tap as handled by this overlay.
			return true;
		}
	}

}
