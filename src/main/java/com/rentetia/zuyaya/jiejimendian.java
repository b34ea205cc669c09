/*
 * Shows a priced list of companies fetched for the trip described by the launching intent, and
 * forwards the tapped one to jiejidingdang. onCreate reads the extras and calls getGoodsList,
 * whose background thread fills listgoods from the renteTiaDetailList array and then posts an
 * empty message to listHandler. The handler runs on the main thread, converts listgoods to row
 * maps with getTripList and hands them to showGoodsList, which binds GoodsAdapter and the click
 * listener. The extras stored in onCreate are reused unchanged in every outgoing intent.
 */
package com.rentetia.zuyaya;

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
import android.view.WindowManager.LayoutParams;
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

public class jiejimendian extends Activity {
	private ListView tripListView;
	private ProgressDialog myDialog;
	private JSONObject daijiagoodsList;
	private List<Company> listgoods = new ArrayList<Company>();
	/**
	 * Trip parameters copied from the launching intent; they serve both as the query for the
	 * company list and as the extras forwarded on a row tap.
	 */
	String leave, terminal, objId,takeCityId,takeDate,selfTakeTime;
	/**
	 * Checked by listHandler before building the list; while it stays false, every delivered
	 * message rebuilds the adapter.
	 */
	boolean isFirst = false;
	private TextView rentetia_chexinxi;
	private ImageView jiejimendian_fanhui;
	private String name,name1,type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiejimendian);
		tripListView = (ListView) findViewById(R.id.jiejixiangqing_listView1);
		tripListView.setCacheColorHint(Color.WHITE);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		name = bundle.getString("name");
		type = bundle.getString("type");
		// Requires name and type to be non-null and at least three characters long, or substring
		// throws; for example "ABCSedan" and "XYZAuto" give "Sedan/Auto".
		name1 = name.substring(3)+"/"+type.substring(3);             //去掉前三个字符
		rentetia_chexinxi = (TextView)findViewById(R.id.rentetia_chexinxi);
		rentetia_chexinxi.setText(name1);
		leave = bundle.getString("leave");
		terminal = bundle.getString("terminal");
		objId = bundle.getString("objId");
		// The fetch runs on its own thread, so onCreate returns right away and the back button
		// below is wired before any data arrives.
		getGoodsList();
		jiejimendian_fanhui = (ImageView)findViewById(R.id.jiejimendian_fanhui);
		jiejimendian_fanhui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jiejimendian.this.finish();
			}
		});
	}

	

	private void getGoodsList() {
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		// Called after show() so the custom loading layout replaces the default content installed
		// when the dialog is created.
		myDialog.setContentView(R.layout.widget_dialog_load);
		LayoutParams params = myDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// Network and parsing run off the main thread; listgoods is appended here and only read by
		// the handler after the message is posted.
		new Thread(){
			public void run(){
				try {
					ConnectWeb cw = new ConnectWeb();
					daijiagoodsList = cw.rentetiaListmendian(terminal,leave, objId);
					JSONArray renteTiaDetailList = daijiagoodsList.getJSONArray("renteTiaDetailList");
					for (int j=0;j<renteTiaDetailList.length();j++) {
						JSONObject t = renteTiaDetailList.getJSONObject(j);
						Company company = new Company();
						company.setCompanyName(t.getString("companyName"));
						company.setCompanyId(t.getInt("ID"));
						// ID and FEE are read as ints; a missing key or non-numeric value throws,
						// which ends the loop and skips the message, so nothing is displayed.
						company.setSumFee(t.getInt("FEE"));
						
						listgoods.add(company);
					}
					Message m = new Message();
					listHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Dismisses the dialog whether the fetch succeeded or threw.
					myDialog.dismiss();
				}
			}
		}.start();
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * safely touch the ListView.
	 */
	Handler listHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// An empty result leaves the ListView without an adapter.
			if (listgoods.size() == 0) {
			} else {
				if (isFirst == false) {
					showGoodsList(getTripList());
				}
			}
		}
	};

	public List<Map<String, Object>> getTripList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listgoods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Company company = listgoods.get(i);
			map.put("name", company.getCompanyName());
			// The fee gets a ￥ prefix, so FEE 120 becomes "￥120".
			map.put("money", "￥"+company.getSumFee());
			// Keeps the integer company ID; the click handler turns it back into a string for the
			// next screen.
			map.put("asfId", company.getCompanyId());
			list.add(map);
		}
		return list;
	}

	public void showGoodsList(final List<Map<String, Object>> list) {
		GoodsAdapter adapter = new GoodsAdapter(list);
		tripListView.setAdapter(adapter);
		// The listener captures the same list given to the adapter, so position indexes the tapped
		// row's map.
		tripListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("asfId", list.get(position).get("asfId")
						.toString());
				b.putString("objId", objId);
				b.putString("takeCityId",takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime",selfTakeTime);
				b.putString("leave", leave);
				b.putString("terminal", terminal);
				it.putExtras(b);
				it.setClass(jiejimendian.this, jiejidingdang.class);
				startActivity(it);
			}
		});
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder vh;
			// Rows are inflated once and their TextViews cached in a Viewholder tag, so recycled
			// views skip findViewById.
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(jiejimendian.this).inflate(
						R.layout.jiejimendianrow, null);
				vh.name = (TextView) convertView
						.findViewById(R.id.jiejimendiancom_tripname);
				vh.money = (TextView) convertView
						.findViewById(R.id.jiejidaijiamendiancom_tripjiage);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}
			vh.name.setText(list.get(position).get("name").toString());
			vh.money.setText(list.get(position).get("money").toString());
			return convertView;
		}

		class Viewholder {
			TextView name;
			TextView money;
		}

	}
	/**
	 * Pairs with onPause to report session time to Umeng analytics.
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
