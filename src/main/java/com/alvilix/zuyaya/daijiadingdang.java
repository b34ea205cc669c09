/*
 * Shows a chauffeured-rental order screen that reads booking strings from the launching Intent,
 * fetches a priced quote on a background thread and fills the page from it. getGoodsList calls
 * ConnectWeb, downloads the car photo, stores both in the shared fields goodsList and pngBM, then
 * posts message 90 to goodsHandler. goodsHandler reads those fields on the main thread to fill the
 * labels and the add-on list. Checking or unchecking the child or elderly seat toggle sets
 * childChair or oldChair and calls getGoodsList again, so each toggle re-requests the quote with
 * the new flags. The confirm image forwards the booking strings, the server total and the add-on
 * flags to daijiadingdanqued.
 */
package com.alvilix.zuyaya;

import Model.zengzhifuwu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.zuyaya.R;
import com.main.zuyaya.Main;
import com.umeng.analytics.MobclickAgent;
import com.selritec.zuyaya.dianhua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class daijiadingdang extends Activity {
	private ImageView djdingdfanhui;
	private ImageView djdingdqued;
	private TextView djdingdcar;
	private ImageView djdingdtupian;
	private Bitmap pngBM;
	private JSONObject goodsList;
	private ConnectWeb connectWeb = null;
	String takeDate;
	String takeCityId;
	String insteadTakeTime;
	String insteadRepayTime;
	String daijiaquchecity;
	String backDate;
	private TextView djdingdmain;
	String objId;
	String ssdfId;// 代驾方式id
	private TextView quchechengs;
	private TextView qucheriqi;
	private TextView zuqi;
	private String day1;// 租车几天 或几日
	private TextView rixianlicheng;
	private TextView djdd_rixianshijian;
	private TextView caofee;
	private TextView zuchefei;
	private TextView jiabanfei;
	private TextView gongji;
	/**
	 * sumFee holds the server's "sumFee" from the latest response and is what the confirm click
	 * forwards; it is 0 until the first response is handled.
	 */
	public int sumFee, sumFee1;
	private LinearLayout layout;

	private ToggleButton ertongzuoyifee;
	private ToggleButton jiayoufuwufee;
	private ToggleButton laonianfee;

	/**
	 * oldChair and childChair hold 0 or 1, set by the toggle listeners, and are sent with every
	 * quote request together with exclusiveOfMileage.
	 */
	private int oldChair;// 老人座椅
	private int exclusiveOfMileage;// 不计里程
	private int childChair;// 儿童座椅
	/**
	 * These three fees are read from the response; a zero childChairFee or oldChairFee disables
	 * the matching toggle.
	 */
	private int childChairFee;// 儿童座椅
	private int oldChairFee;// 老人座椅
	private int exclusiveOfMileageFee;// 不计里程
	private int ertongzuoyif = 0;
	private int bujilichengf = 0;
	private int laonianf = 0;

	private ListView zengzhifuwulist;
	private List<zengzhifuwu> services = new ArrayList<zengzhifuwu>();
	private android.view.LayoutInflater inflater;
	private View view;
	private ImageView imageView;
	/**
	 * True while the add-on panel view is detached from layout; the panel click listener flips it
	 * on each tap.
	 */
	private boolean zengzhiHidden = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daijiadingdan1);
		djdingdcar = (TextView) this.findViewById(R.id.djdingd_car);
		djdingdtupian = (ImageView) this.findViewById(R.id.djdingd_Img);
		// 取得从上一个Activity当中传递过来的Intent对象
		Intent intent = this.getIntent();
		// 从Intent当中根据key取得value
		Bundle bundle = intent.getExtras();
		// The launching Intent must carry extras; with none, getExtras returns null and these
		// reads throw.
		takeDate = bundle.getString("takeDate");
		takeCityId = bundle.getString("takeCityId");
		insteadTakeTime = bundle.getString("insteadTakeTime");
		insteadRepayTime = bundle.getString("insteadRepayTime");
		daijiaquchecity = bundle.getString("daijiaquchecity");
		backDate = bundle.getString("backDate");
		objId = bundle.getString("objId");
		ssdfId = bundle.getString("ssdfId");
		quchechengs = (TextView) this.findViewById(R.id.djdingdang_quchecs);
		qucheriqi = (TextView) this.findViewById(R.id.djdingd_qucheriqi);
		zuqi = (TextView) this.findViewById(R.id.djdd_zuqi);
		rixianlicheng = (TextView) this.findViewById(R.id.djdd_riqilicheng);
		djdd_rixianshijian = (TextView) this.findViewById(R.id.djdd_rixianshijian);
		caofee = (TextView) this.findViewById(R.id.djdd_caogongli);
		zuchefei = (TextView) this.findViewById(R.id.djdd_zuchefei);
		jiabanfei = (TextView) this.findViewById(R.id.djdd_jiabanfei);
		gongji = (TextView) this.findViewById(R.id.djdd_gongji);
		djdingdfanhui = (ImageView) this.findViewById(R.id.djdingd_fanhui);
		djdingdqued = (ImageView) this.findViewById(R.id.djdingd_queding);
		ImageView callButton = (ImageView) findViewById(R.id.djdingd_dianhua);
		// 事件监听
		callButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				final dianhua iphone_dialog = new dianhua(daijiadingdang.this,
						R.style.iPone_dialogbg);
				// 设置undialog的宽度为全屏
				Window win = iphone_dialog.getWindow();
				// A default WindowManager.LayoutParams has MATCH_PARENT width and height, so
				// setting it makes the dialog window span the screen.
				android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
				win.setAttributes(params);
				iphone_dialog.setCancelable(true);
				iphone_dialog.show();

				// 确定按钮的点击事件
				Button bt_ok = (Button) iphone_dialog
						.findViewById(R.id.bt_exit_ok);
				bt_ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						call();
						iphone_dialog.dismiss();
					}
				});
				// 取消按钮的点击事件
				Button bt_cancel = (Button) iphone_dialog
						.findViewById(R.id.bt_exit_cancle);
				bt_cancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						iphone_dialog.dismiss();
					}
				});
			}
		});
		layout = (LinearLayout) findViewById(R.id.daijiazengzhi);
		imageView = (ImageView) findViewById(R.id.imageView_but);
		//为布局设置监听事件当布局在点击一次收缩一次相反成倒三角
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// zengzhiHidden true means the add-on panel is collapsed. Expanding attaches the
				// inflated view with a fixed 260 px height and 16 px side margins. Collapsing
				// detaches it again, so it is never added twice.
				if (zengzhiHidden) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, 260);
					lp.leftMargin = 16;
					lp.rightMargin = 16;
					layout.addView(view, lp);
					imageView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_arrow_down));
					zengzhiHidden = false;
				} else {
					layout.removeView(view);
					imageView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_arrow_right));
					zengzhiHidden = true;
				}
			}
		});
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The panel view is inflated once with no parent, so the toggles and list inside it exist
		// and can be filled by the handler even while the panel is collapsed.
		view = inflater.inflate(R.layout.alvilix_zengzhifuwu, null);
		zengzhifuwulist = (ListView) view.findViewById(R.id.daijiadingd_list);
		ertongzuoyifee = (ToggleButton) view
				.findViewById(R.id.alvilix_ertongzuoyifee);
		jiayoufuwufee = (ToggleButton) view.findViewById(R.id.alvilix_mianpeifee);
		laonianfee = (ToggleButton) view.findViewById(R.id.alvilix_laonianfei);
		djdingdfanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it1 = new Intent();
				it1.setClass(daijiadingdang.this, Main.class);
				startActivity(it1);
			}
		});
		// 跳往下一个页面
		djdingdqued.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 用intent打开已定制好的activity类
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("objId", objId);
				b.putString("ssdfId", ssdfId);
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("insteadTakeTime", insteadTakeTime);
				b.putString("insteadRepayTime", insteadRepayTime);
				b.putString("daijiaquchecity", daijiaquchecity);
				b.putString("backDate", backDate);
				// If tapped before the first response is handled, this forwards 0.
				b.putInt("sumFee", sumFee);// 总费用
				// The seat flags go out under the keys ertongzuoyif and laonianf as 0 or 1, not as
				// fee amounts; bujilichengf is never assigned in this class, so it is sent as 0.
				b.putInt("ertongzuoyif", childChair);// 儿童座椅附加费用
				b.putInt("bujilichengf", bujilichengf);// 不计里程附加费用
				b.putInt("laonianf", oldChair);// 老年座椅附加费用

				// 把b传到下一个界面
				it.putExtras(b);
				it.setClass(daijiadingdang.this, daijiadingdanqued.class);
				startActivity(it);
			}
		});
		// 返回
		djdingdfanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁此Activity
				finish();

			}
		});
		// Runs after every view and toggle is looked up, since the handler writes to them when the
		// response arrives.
		getGoodsList();

	}

	public void call() {
		// ACTION_CALL dials the number directly rather than opening the dialer, which requires the
		// CALL_PHONE permission.
		String number = "tel:" + "5550100";
		Uri uri = Uri.parse(number);
		// 创建Intent意图
		Intent intent = new Intent();
		// 设置Intent Action 属性
		intent.setAction(Intent.ACTION_CALL);
		// 设置Intent Data属性
		intent.setData(uri);
		// 启动Intent
		startActivity(intent);
	}

	private ProgressDialog myDialog;

	private void getGoodsList() {
		// A new dialog is created on each call, so every toggle change shows a fresh loading
		// indicator until its request finishes.
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);
		// 让ProgressDialog显示在中央
		WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;

		// Network and image download run off the main thread; results reach the UI only through
		// goodsList, pngBM and the message posted at the end.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The car image is loaded here too, so the handler only sets it. A failed request
				// leaves goodsList null.
				connectWeb = new ConnectWeb();
				goodsList = null;
				try {
					goodsList = connectWeb.getdaijiaListdingdang(takeCityId,
							takeDate, insteadTakeTime, backDate, objId, ssdfId,
							insteadRepayTime, exclusiveOfMileage, oldChair,
							childChair);
					String srcpath = goodsList.getJSONObject("data")
							.getJSONObject("insteadServiceDayFee").getString("photo");
					String uri04 = "";
					if (srcpath.indexOf("http://") >= 0) {
						uri04 = srcpath;
					} else {
						uri04 = "http://www.carhire.example" + srcpath;
					}
					Log.e("the uri is ", "  -- " + uri04);
					pngBM = connectWeb.getimage(uri04);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				myDialog.dismiss();

				// Posted whether or not the request succeeded; the handler tells the cases apart
				// by checking goodsList for null.
				goodsHandler.sendEmptyMessage(90);
			}

		}).start();
	}

	/**
	 * Created with the Activity on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler goodsHandler = new Handler() {

		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				switch (what) {
				case 90:
					// A null result means the request failed; the toast is shown and the page
					// keeps whatever it showed before.
					if (goodsList == null) {
						Toast.makeText(daijiadingdang.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject de = goodsList.getJSONObject("data");
					JSONObject de1 = de.getJSONObject("insteadServiceDayFee");
					
					djdingdtupian.setImageBitmap(pngBM);
					// The title joins brand, model, saloon count and transmission, e.g. brandName
					// "A", objName "B", saloons 3, trans "auto" gives "AB /厢数: 3/auto".
					String cheming = de1.getString("brandName")
							+ de1.getString("objName") + " /" + "厢数: "
							+ de1.getInt("saloons") + "/" + de1.getString("trans");
					djdingdcar.setText(cheming);
					JSONObject tupian = de.getJSONObject("daysMsg");
					day1 = tupian.getString("days");
					zuqi.setText(day1 + "天");
					quchechengs.setText(daijiaquchecity);
					String shijian1 = takeDate + " " + insteadTakeTime;
					qucheriqi.setText(shijian1);
					int zuchemoney = de.getInt("countFee");
					zuchefei.setText(zuchemoney + "元");
					// Assigns the shared field as well as the local, so the confirm click forwards
					// the latest total.
					int countfee = sumFee = de.getInt("sumFee");
					gongji.setText(countfee + "元");
					int OVER_TIME_FEE = de1.getInt("overTimeFee");
					jiabanfei.setText(OVER_TIME_FEE + "元/小时");
					int MILEAGE_MAX_NUM = de1.getInt("mileageMaxNum");
					rixianlicheng.setText(MILEAGE_MAX_NUM + "公里");
					int OVER_MILEAGE_FEE = de1.getInt("overMileageFee");
					caofee.setText(OVER_MILEAGE_FEE + "元/公里");
					int DAY_MAX_TIME = de1.getInt("dayMaxTime");
					djdd_rixianshijian.setText(DAY_MAX_TIME + "小时");
					childChairFee = de1.getInt("childChairFee");
					oldChairFee = de1.getInt("oldChairFee");
					exclusiveOfMileageFee = de1.getInt("otherFee");
					// A zero fee from the server disables the toggle so that add-on cannot be
					// chosen; the third toggle is disabled regardless of the response.
					if (childChairFee == 0) {
						ertongzuoyifee.setEnabled(false);
					}
					if (oldChairFee == 0) {
						laonianfee.setEnabled(false);
					}
						jiayoufuwufee.setEnabled(false);
					// Cleared first because each toggle triggers a new response; without this,
					// rows from earlier responses would pile up.
					services.clear();
					JSONArray b = de.getJSONArray("chooseService");
					for (int i = 0; i < b.length(); i++) {
						JSONObject t = b.getJSONObject(i);
						zengzhifuwu zengzhi = new zengzhifuwu();
						zengzhi.setUnit(t.getString("unit"));
						zengzhi.setCount(t.getInt("count"));
						String key = t.getString("key");
						// Listed keys set the fee fields to 1 only after the zero checks above
						// have run, so this does not re-enable a toggle disabled by a zero fee.
						if (key.equals("childChair")) {
							childChairFee = 1;// 儿童座椅
						}
						if (key.equals("oldChair")) {
							oldChairFee = 1;// 老人座椅
						}
						if (key.equals("exclusiveOfMileage")) {
							exclusiveOfMileageFee = 1;// 不计里程
						}
						zengzhi.setKey(t.getString("key"));
						zengzhi.setDesc(t.getString("desc"));
						zengzhi.setAmount(t.getInt("amount"));
						services.add(zengzhi);
					}
					// A new adapter is built on every response, replacing the previous rows.
					showGoodsList(getTripList(services));

					// Listeners are set again on each response; by the time onClick runs the
					// toggle has already flipped, so isChecked reports the new state that gets
					// sent with the next request.
					ertongzuoyifee
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (ertongzuoyifee.isChecked()) {
										childChair = 1;
										getGoodsList();

									} else {
										childChair = 0;
										getGoodsList();

									}
								}
							});
					laonianfee.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (laonianfee.isChecked()) {
								oldChair = 1;
								getGoodsList();

							} else {
								oldChair = 0;
								getGoodsList();

							}
						}
					});
					break;
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	};

	/**
	 * Turns each service into a map for the adapter; amount, count and unit form the price text,
	 * e.g. amount 30, count 1, unit "天" gives "30元/1天".
	 */
	public List<Map<String, Object>> getTripList(List<zengzhifuwu> services) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < services.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			zengzhifuwu zengzhi = services.get(i);
			map.put("desc", zengzhi.getDesc());
			map.put("amount", zengzhi.getAmount()+"元/"+zengzhi.getCount()+zengzhi.getUnit());
			map.put("key", zengzhi.getKey());

			list.add(map);
		}
		return list;
	}

	GoodsAdapter adapter;

	public void showGoodsList(List<Map<String, Object>> list) {
		adapter = new GoodsAdapter(list);
		zengzhifuwulist.setAdapter(adapter);
	}

	/**
	 * Serves the maps from getTripList; getItem and getItemId both return the position, so callers
	 * cannot get the map through getItem.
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Viewholder vh;
			// Rows are inflated only when no recycled view is offered; a recycled row reuses the
			// holder stored in its tag, skipping the findViewById calls.
			if (convertView == null) {
				vh = new Viewholder();
				convertView = LayoutInflater.from(daijiadingdang.this).inflate(
						R.layout.zengzhifuwurow, null);
				vh.miaosu = (TextView) convertView
						.findViewById(R.id.zijiadingd_miaosu);
				vh.feiyong = (TextView) convertView
						.findViewById(R.id.zijiadingd_feiyong);
				convertView.setTag(vh);
			} else {
				vh = (Viewholder) convertView.getTag();
			}
			// Each map must contain "desc" and "amount"; getTripList always puts both keys, but if
			// a service's desc getter returns null, toString throws here.
			vh.miaosu.setText(list.get(position).get("desc").toString());
			vh.feiyong.setText(list.get(position).get("amount").toString());

			return convertView;
		}

		class Viewholder {
			TextView miaosu;
			TextView feiyong;

		}
	}

	@Override
	public void onResume() {
		super.onResume();// 监听活动跳转
		// The analytics library pairs this with onPause below to record when this screen is
		// visible; both calls are needed for the session to be measured.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();// 监听活动跳转
		MobclickAgent.onPause(this);
	}
}
