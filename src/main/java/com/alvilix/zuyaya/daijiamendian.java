/*
 * Shows the companies that can serve a booking and forwards the chosen one to daijiadingdang.
 * onCreate reads the trip extras, shows a name/type header and calls getGoodsList. Its worker
 * thread requests the list, parses each "data" entry into a Company in listgoods and posts an
 * empty message. listHandler then turns listgoods into row maps with getTripList and hands them to
 * showGoodsList. That method installs GoodsAdapter and an item listener that starts daijiadingdang
 * with the trip extras and the tapped row's ssdfId.
 */
package com.alvilix.zuyaya;

import Model.Company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ConnectWeb;

public class daijiamendian extends Activity {

	/**
	 * Filled only by the worker thread in getGoodsList, and read by the handler after its message
	 * arrives.
	 */
	private List<Company> listgoods = new ArrayList<Company>();
	String takeCityId, takeDate, insteadTakeTime, daijiaquchecity, backDate,
			insteadRepayTime, objId;
	private JSONObject daijiagoodsList;
	private ProgressDialog myDialog;

	boolean isFirst = false;
	private ListView tripListView;
	private ImageView diajiamendianfanhui;
	private String type;
	private String name;
	private String name1;
	private String day;
	private TextView alvilix_chexinxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daijiamendian);

		tripListView = (ListView) findViewById(R.id.daijiaxiangqing_listView1);
		tripListView.setCacheColorHint(Color.WHITE);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		insteadTakeTime = bundle.getString("insteadTakeTime");
		daijiaquchecity = bundle.getString("daijiaquchecity");
		backDate = bundle.getString("backDate");
		insteadRepayTime = bundle.getString("insteadRepayTime");

		name = bundle.getString("name");
		type = bundle.getString("type");

		// The first three characters of each extra are dropped before joining, e.g. name "xyzCar"
		// and type "xyzSUV" show "Car/SUV". A missing value, or one shorter than three characters,
		// throws.
		name1 = name.substring(3)+"/"+type.substring(3);
		alvilix_chexinxi = (TextView) findViewById(R.id.alvilix_chexinxi);
		alvilix_chexinxi.setText(name1);

		objId = bundle.getString("objId");

		diajiamendianfanhui = (ImageView) findViewById(R.id.daijiamendian_fanhui);
		diajiamendianfanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		getGoodsList();
	}

	private void getGoodsList() {
		// The indeterminate dialog covers the request and is dismissed in the worker's finally
		// block, whether parsing succeeds or fails.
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
					daijiagoodsList = cw.daijiagetListmendian(takeCityId,
							takeDate, insteadTakeTime, insteadRepayTime,
							backDate, objId);
					// Any failure here, including a missing "data" array or entry key, skips the
					// message below, so nothing is shown. Entries added before the failure stay in
					// listgoods.
					JSONArray selfCarDetailList = daijiagoodsList
							.getJSONArray("data");
					for (int j = 0; j < selfCarDetailList.length(); j++) {
						JSONObject t = selfCarDetailList.getJSONObject(j);
						Company company = new Company();
						company.setCompanyName(t.getString("companyName"));
						company.setSumFee(t.getInt("sumFee"));
						company.setXiaoshi(t.getInt("dayMaxTime"));
						// The server's "isdfId" is stored as ssdfId and is later passed on under
						// the "ssdfId" key.
						company.setSsdfId(t.getString("isdfId"));
						listgoods.add(company);
					}
					// An empty message is enough, because the handler reads listgoods directly
					// rather than the message.
					Message m = new Message();
					listHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
			}
		}.start();
	}

	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// An empty result leaves the ListView without an adapter, so the list shows nothing.
			if (listgoods.size() != 0 && !isFirst) {
				showGoodsList(getTripList());
			}
		}
	};

	public void showGoodsList(final List<Map<String, Object>> list) {
		GoodsAdapter adapter = new GoodsAdapter(list);
		tripListView.setAdapter(adapter);
		tripListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("objId", objId);
				// Only the tapped row's ssdfId comes from the list; the other extras are the trip
				// values this screen received.
				b.putString("ssdfId", list.get(position).get("ssdfId")
						.toString());
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("insteadTakeTime", insteadTakeTime);
				b.putString("daijiaquchecity", daijiaquchecity);
				b.putString("backDate", backDate);
				b.putString("insteadRepayTime", insteadRepayTime);
				it.putExtras(b);
				it.setClass(daijiamendian.this, daijiadingdang.class);
				startActivity(it);
			}
		});
	}

	public List<Map<String, Object>> getTripList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listgoods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Company company = listgoods.get(i);
			map.put("name", company.getCompanyName());
			map.put("daohang", company.getJinweidu());
			map.put("ssdfId", company.getSsdfId());
			map.put("objId", objId);
			map.put("money", "\uffe5" + company.getSumFee() + "元" + "(0"
					+ "-" + company.getXiaoshi() + "小时)");
			list.add(map);
		}
		return list;
	}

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
			// Returns the position rather than the row map; the click listener reads rows from the
			// list it was given instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class Viewholder {
			TextView name;
			TextView money;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Viewholder vh = null;
			// Row views are inflated once and then reused. The holder keeps the two text views, so
			// findViewById runs only for new rows.
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(daijiamendian.this).inflate(
						R.layout.daijiamendianrow,
						null);
				vh.name = (TextView) convertView
						.findViewById(R.id.daijiamendiancom_tripname);
				vh.money = (TextView) convertView
						.findViewById(R.id.daijiamendiancom_tripjiage);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}
			vh.name.setText(list.get(position).get("name").toString());
			vh.money.setText(list.get(position).get("money").toString());
			return convertView;
		}

	}

	/**
	 * Paired with onPause so the analytics library can track each visit to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
