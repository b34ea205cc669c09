/*
 * Finds parking lots near the user and lists them, and a tapped row opens the route screen.
 * Start-up order: the map manager is initialised, the search listener is attached, then the
 * location client starts. The first fix reaches MyLocationListener, which stops the client and
 * searches for the keyword. The search result builds a Mapinfo per lot with its distance from that
 * fix, then shows the address and the list on the UI thread.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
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

/**
 * Parking lots around the current position, nearest first; a row opens the route to it.
 */
public class tingchechang extends Activity {
	private BMapManager manager;
	private LocationClient locationClient;
	private MyLocationListener myLocationListener;
	/**
	 * Filled by the search callback and read by the row click handler; the adapter is built from
	 * the same list, so row positions match.
	 */
	private final List<Mapinfo> list = new ArrayList<Mapinfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Initialised before setContentView, in the same order as the map screens.
		manager = new BMapManager(getApplication());
		manager.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.tingchechang);
		final ListView listView = (ListView) findViewById(R.id.listView1);
		final TextView info = (TextView) findViewById(R.id.refresh_info);
		findViewById(R.id.jiayoutingche_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Works only after the results have arrived, because rows exist only then.
				GeoPoint point = list.get(position).getPoint();
				Intent intent = new Intent(tingchechang.this, Map.class);
				intent.putExtra("维度", point.getLatitudeE6());
				intent.putExtra("经度", point.getLongitudeE6());
				// The user's fix is stored in degrees and is sent as E6 integers like the
				// destination.
				intent.putExtra("latitude3", (int) (myLocationListener.getLatitude() * 1E6));
				intent.putExtra("longitude3", (int) (myLocationListener.getLongitude() * 1E6));
				startActivity(intent);
			}
		});
		// myLocationListener is assigned after this init, but the callback runs only after that
		// listener has started the search, so it is set by then.
		MKSearch search = new MKSearch();
		search.init(manager, new MKSearchListener() {
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// A null result is ignored, leaving the list empty.
				if (res == null) {
					return;
				}
				for (MKPoiInfo poi : res.getAllPoi()) {
					// Distance is measured from the first fix to each lot, in whole metres through
					// Map.juli.
					list.add(new Mapinfo(poi.name, poi.address, poi.phoneNum, poi.pt,
							Map.juli(myLocationListener.getLatitude(), myLocationListener.getLongitude(),
									poi.pt.getLatitudeE6() / 1E6, poi.pt.getLongitudeE6() / 1E6)));
				}
				// The text and adapter are set on the UI thread, whichever thread delivers the
				// result.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						info.setText(myLocationListener.getAddress());
						listView.setAdapter(new MapAdapter(list, tingchechang.this));
					}
				});
			}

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
		});
		locationClient = new LocationClient(this);
		// Passing the client lets the listener stop it after the first fix.
		myLocationListener = new MyLocationListener(locationClient, search, "停车场");
		locationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for the address along with the position; getAddress shows it in the header.
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the client in case no fix has arrived yet, then releases the manager.
		locationClient.stop();
		manager.destroy();
		super.onDestroy();
	}
}
