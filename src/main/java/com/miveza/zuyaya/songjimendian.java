/*
 * Lists the companies that offer an airport drop-off trip and opens the order screen for the one
 * tapped. onCreate reads the trip details from the intent, then calls getGoodsList, which shows a
 * loading dialog. A worker thread fetches and parses the companies into listgoods, then signals
 * listHandler. On the UI thread the handler turns listgoods into row maps with getTripList and
 * passes them to showGoodsList. A row tap forwards that row's company ID and the trip fields to
 * songjidingdang.
 */
package com.miveza.zuyaya;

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
import android.view.WindowManager;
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

public class songjimendian extends Activity {

	private ListView tripListView;

	String takeCityId;
	String takeDate;
	String leave;
	String terminal;
	String objId;
	String selfTakeTime;
	private ProgressDialog myDialog;// 进度对话框
	/**
	 * Written only by the worker thread in getGoodsList and read on the UI thread once listHandler
	 * has been signalled.
	 */
	private List<Company> listgoods = new ArrayList<Company>();
	private JSONObject daijiagoodsList;
	private TextView miveza_chexinxi;
	private String name;
	private String type;
	private String name1;
	private ImageView songjimendian_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.songjimendian);
		tripListView = (ListView) findViewById(R.id.songjixiangqing_listView1);
		tripListView.setCacheColorHint(Color.WHITE);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		name = bundle.getString("name");
		type = bundle.getString("type");
		// Drops the first three characters of each extra, e.g. name "abcSedan" and type "xyzSUV"
		// give "Sedan/SUV"; each must be at least three characters long or substring throws.
		name1 = name.substring(3) + "/" + type.substring(3);
		miveza_chexinxi = (TextView) findViewById(R.id.miveza_chexinxi);
		miveza_chexinxi.setText(name1);
		selfTakeTime = bundle.getString("selfTakeTime");
		leave = bundle.getString("leave");
		terminal = bundle.getString("terminal");
		objId = bundle.getString("objId");
		getGoodsList();

		songjimendian_fanhui = (ImageView) findViewById(R.id.miveza_mendianfanhui);
		songjimendian_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getGoodsList() {
		// The dialog is shown before the thread starts and dismissed in finally, so it closes
		// whether the fetch succeeds or fails.
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);
		Window dialogWindow = myDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;

		// 子线程获取数据
		new Thread() {
			public void run() {
				try {
					ConnectWeb cw = new ConnectWeb();
					// A failed request, a missing miveZaDetailList, or an item lacking
					// companyName, ID or FEE jumps to the catch. No message is sent then, so the
					// list is never shown.
					daijiagoodsList = cw.mivezaListmendian(terminal, leave,
							objId);
					JSONArray renteTiaDetailList = daijiagoodsList
							.getJSONArray("miveZaDetailList");
					for (int j = 0; j < renteTiaDetailList.length(); j++) {

						JSONObject item = renteTiaDetailList.getJSONObject(j);
						Company company = new Company();
						company.setCompanyName(item.getString("companyName"));
						company.setCompanyId(item.getInt("ID"));
						company.setSumFee(item.getInt("FEE"));
						listgoods.add(company);
					}

					// An empty Message is enough, because listHandler ignores its content and only
					// inspects listgoods.
					Message msg = new Message();
					listHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
			}
		}.start();
	}

	boolean isFirst = false;

	/** 数据加载完成后显示门店列表 **/
	Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			// An empty result leaves the list blank with no notice to the user.
			if (listgoods.size() != 0 && isFirst != true) {
				showGoodsList(getTripList());
			}
		}

	};

	public void showGoodsList(final List<Map<String, Object>> list) {
		GoodsAdapter adapter = new GoodsAdapter(list);
		tripListView.setAdapter(adapter);

		tripListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The position indexes the same list the adapter displays, so the forwarded asfId
				// matches the tapped row; the Integer company ID is sent as its decimal string,
				// e.g. 12 becomes "12".
				bundle.putString("asfId", list.get(position).get("asfId")
						.toString());
				bundle.putString("objId", objId);
				bundle.putString("takeCityId", takeCityId);
				bundle.putString("takeDate", takeDate);
				bundle.putString("selfTakeTime", selfTakeTime);
				bundle.putString("leave", leave);
				bundle.putString("terminal", terminal);
				intent.putExtras(bundle);
				intent.setClass(songjimendian.this, songjidingdang.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * 打包门店列表数据的方法
	 * 
	 * @return 门店信息的打包列表
	 */

	public List<Map<String, Object>> getTripList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < listgoods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Company company = listgoods.get(i);
			map.put("name", company.getCompanyName());
			// The fee gets a yuan sign for display only, e.g. FEE 150 gives "￥150"; the numeric
			// fee is not passed on to the next screen.
			map.put("money", "￥" + company.getSumFee());
			map.put("asfId", company.getCompanyId());

			list.add(map);
		}
		return list;
	}

	/**
	 * 填充门店列表信息
	 * 
	 */
	class GoodsAdapter extends BaseAdapter { // 覆写BaseAdapter定义的方法

		List<Map<String, Object>> list;

		public GoodsAdapter(List<Map<String, Object>> list) {
			this.list = list;

		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position rather than the row map; the click listener reads rows from the
		 * captured list instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// vh是包裹当前视图的控件类
			Viewholder vh = null;

			if (convertView == null) { // 如果当前行的视图还没有生成
				// 建立单行相关对象
				vh = new Viewholder();

				// 将当前行的list_row的视图填充到convertView中
				convertView = LayoutInflater.from(songjimendian.this).inflate(
						R.layout.songjimendianrow, null);
				// 设置公司名称和价格的TextView
				vh.name = (TextView) convertView
						.findViewById(R.id.miveza_tripname);
				vh.money = (TextView) convertView
						.findViewById(R.id.miveza_tripjiage);
				// 将vh作为convertView的tag，这样视图内部的各个子控件就被包装了起来
				convertView.setTag(vh);

			} else { // 如果当前行视图已经渲染过了
				// getTag取出当前item行的vh对象
				vh = (Viewholder) convertView.getTag();
			}
			// Both keys are set for every row by getTripList, so each row shows its company name
			// and formatted fee.
			vh.name.setText(list.get(position).get("name").toString());
			vh.money.setText(list.get(position).get("money").toString());

			return convertView;
		}

		/** 当前item行的视图包装类 */
		class Viewholder { // 封装一行视图所需要显示的所有内容
			TextView name;
			TextView money;
		}
	}

	/**
	 * Reports the session start to Umeng analytics, paired with the pause reported in onPause.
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
