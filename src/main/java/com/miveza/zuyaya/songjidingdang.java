/*
 * Shows the order details for a selected car and service before the order is confirmed, then
 * forwards the collected fields to songjidingdanqd. onCreate reads the search fields, objId and
 * asfId from the intent extras. getGoodsList then fetches the order data and the car photo on a
 * background thread while a progress dialog is shown. That thread stores its results in goodsList
 * and pngBM and posts message 90, and carInfoHandler, running on the main thread, uses them to
 * fill the views. The confirm button requires a non-blank flight number and address and passes
 * them on together with every incoming extra.
 */
package com.miveza.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;
import com.selritec.zuyaya.dianhua;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class songjidingdang extends Activity implements View.OnClickListener {
	List<String> MendianList;
	Handler dHandler;
	private TextView songjidingdmain;
	private TextView songjidingdcar;
	private ImageView songjidingdfanhui;
	private ImageView songjidingdqued;
	private TextView yajing;
	private TextView quchejichang;
	private TextView quchechongdian;
	private TextView qucheriqi;
	private TextView quchehangban;
	private TextView caolichengfee;
	private TextView rixianlicheng;
	private TextView caoshifei;
	private TextView caoshifeiyong;
	private TextView wufushichang;
	private TextView gongji;
	private TextView xiachediqu;
	/**
	 * Stays null until the worker thread assigns it; the handler treats null as a network failure.
	 */
	private JSONObject goodsList;
	private EditText quchehangban_Spinner;
	private EditText xiachediqu_Spinner;
	private ProgressDialog myDialog;
	String flightNumber;
	JSONArray car = null;
	JSONObject firstcar = null;
	String takeCityId;
	String takeDate;
	String selfTakeTime;
	String leave;
	String terminal;
	private ImageView songjidingdtupian;
	String address;
	String objId;
	String asfId;
	private ConnectWeb cw = null;
	private Bitmap pngBM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.songjidingdan1);
		songjidingdcar = (TextView) findViewById(R.id.songjidingd_car);
		songjidingdtupian = (ImageView) findViewById(R.id.songjidingd_Img);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		selfTakeTime = bundle.getString("selfTakeTime");
		leave = bundle.getString("leave");
		terminal = bundle.getString("terminal");

		// asfId is included in the order request, and both objId and asfId are passed on when the
		// order is confirmed.
		objId = bundle.getString("objId");

		asfId = bundle.getString("asfId");

		
		quchehangban_Spinner = (EditText) findViewById(R.id.songjidingd_hangban_spinner);
		quchejichang = (TextView) findViewById(R.id.songjidangd_jichang);
		quchechongdian = (TextView) findViewById(R.id.miveza_qidian);
		qucheriqi = (TextView) findViewById(R.id.miveza_haicheriqi);
		xiachediqu_Spinner = (EditText) findViewById(R.id.shangchedingd_hangban_spinner);
		ImageView callBtn = (ImageView) findViewById(R.id.miveza_dianhua);
		// 拨打客服电话
		callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final dianhua iphone_dialog = new dianhua(songjidingdang.this,
						R.style.iPone_dialogbg);
				Window win = iphone_dialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				win.setAttributes(params);
				iphone_dialog.setCancelable(true);
				iphone_dialog.show();

				Button buttOut = (Button) iphone_dialog
						.findViewById(R.id.bt_exit_ok);
				buttOut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// call() dials directly with ACTION_CALL, so this dialog is the only
						// confirmation step before the call is placed.
						call();
						iphone_dialog.dismiss();

					}

				});
				Button buttCancel = (Button) iphone_dialog
						.findViewById(R.id.bt_exit_cancle);
				buttCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iphone_dialog.dismiss();

					}
				});

			}
		});
		caoshifeiyong = (TextView) findViewById(R.id.miveza_caochefei);
		rixianlicheng = (TextView) findViewById(R.id.miveza_riqilicheng);
		caolichengfee = (TextView) findViewById(R.id.miveza_caogongli);

		wufushichang = (TextView) findViewById(R.id.miveza_wufushichang);
		gongji = (TextView) findViewById(R.id.miveza_gongji);

		

		songjidingdfanhui = (ImageView) findViewById(R.id.miveza_fanhui);
		songjidingdfanhui.setOnClickListener(this);
		songjidingdqued = (ImageView) findViewById(R.id.miveza_queding);
		songjidingdqued.setOnClickListener(this);
		// The request starts as soon as the views are bound; the detail fields stay as laid out
		// until the handler fills them.
		getGoodsList();

	}

	@Override
	public void onClick(View view) {
		if (view == songjidingdfanhui) {

			finish();
		} else if (view == songjidingdqued) {
			flightNumber = quchehangban_Spinner.getText().toString();

			address = xiachediqu_Spinner.getText().toString();
			// trim() is used only for the check; the untrimmed text is what gets forwarded.
			if (flightNumber.trim().equals("")) {
				Toast.makeText(this, "航班不能为空!", Toast.LENGTH_SHORT).show();
			} else if (address.trim().equals("")) {
				Toast.makeText(this, "下车不能为空!", Toast.LENGTH_SHORT).show();
			} else {

				Intent it = new Intent();

				Bundle b = new Bundle();
				b.putString("asfId", asfId);
				b.putString("objId", objId);
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putString("selfTakeTime", selfTakeTime);
				b.putString("leave", leave);
				b.putString("terminal", terminal);
				b.putString("flightNumber", flightNumber);
				b.putString("address", address);

				it.putExtras(b); // put是向Intent对象添加新数据的方法
				// 以"key-value"的形式添加，这里添加的数据类型为String类型。
				it.setClass(this, songjidingdanqd.class);
				// Started with startActivity rather than for a result, so this screen stays on the
				// back stack under the next one.
				startActivity(it);
			}

		}
	}

	Handler carInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 90 is the only message this handler reacts to; the worker thread posts it once per
			// getGoodsList call.
			if (msg.what == 90) {
				if (goodsList == null) {
					Toast.makeText(songjidingdang.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				try {

					car = goodsList.getJSONArray("carObjList");
					// Only the first car, shop and fee entry are used. An empty or missing array
					// throws a JSONException, which is caught below, so views set before the
					// failing step keep their new text and the rest stay unchanged.
					firstcar = car.getJSONObject(0);
					// For example, NAME "X", SALOONS 4 and TRANS "AT" produce "X /厢数: 4/AT".
					String Info = firstcar.getString("NAME") + " /厢数: "
							+ firstcar.getInt("SALOONS") + "/"
							+ firstcar.getString("TRANS");
					songjidingdcar.setText(Info);
					JSONArray shops = goodsList.getJSONArray("shops");
					JSONObject shop = shops.getJSONObject(0);
					qucheriqi.setText(takeDate + "   " + selfTakeTime);

					// pngBM is downloaded on the worker thread in getGoodsList before message 90
					// is sent.
					songjidingdtupian.setImageBitmap(pngBM);
					String fromLeaveName = goodsList.getString("fromLeaveName");
					quchejichang.setText(fromLeaveName);

					String fromTerminalName = goodsList
							.getString("fromTerminalName");
					quchechongdian.setText(fromTerminalName);

					JSONArray dingdanfei = goodsList
							.getJSONArray("miveZaServiceFeeList");
					JSONObject dingd = dingdanfei.getJSONObject(0);

					// Each fee is read as an int and shown with a unit suffix, e.g. OVER_TIME_FEE
					// 50 is shown as "50元/小时".
					int DAY_MAX_TIME = dingd.getInt("DAY_MAX_TIME");
					wufushichang.setText(DAY_MAX_TIME + "小时");

					int COMPANY = dingd.getInt("COMPANY");
					gongji.setText(COMPANY + "元");
					int MILEAGE_MAX_NUM = dingd.getInt("MILEAGE_MAX_NUM");
					rixianlicheng.setText(MILEAGE_MAX_NUM + "公里");
					int OVER_MILEAGE_FEE = dingd.getInt("OVER_MILEAGE_FEE");
					caolichengfee.setText(OVER_MILEAGE_FEE + "元/公里");
					int OVER_TIME_FEE = dingd.getInt("OVER_TIME_FEE");
					caoshifeiyong.setText(OVER_TIME_FEE + "元/小时");

				} catch (JSONException e) {
					
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * ACTION_CALL places the call without opening the dialer, which on Android requires the
	 * CALL_PHONE permission.
	 */
	public void call() {
		String number = "tel:" + "4000000000";

		Uri uri = Uri.parse(number);

		Intent it = new Intent();

		it.setAction(Intent.ACTION_CALL);

		it.setData(uri);

		startActivity(it);
	}

	private void getGoodsList() {
		myDialog = new ProgressDialog(songjidingdang.this);

		myDialog.setIndeterminate(true);

		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);

		WindowManager.LayoutParams params = myDialog.getWindow()
				.getAttributes();

		params.gravity = Gravity.CENTER;
		// The request and the car photo's download run off the main thread. Results reach the
		// views only through carInfoHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				cw = new ConnectWeb();
				try {
					goodsList = cw.getsongjiListdingdang(takeCityId, takeDate,
							selfTakeTime, leave, terminal, asfId);
					String uri = goodsList.getJSONArray("carObjList")
							.getJSONObject(0).getString("PHOTO");
					if (uri.indexOf("http://") >= 0) {

					} else {
						uri = "http://www.rentals.example" + uri;
					}
					Log.e("the uri is ", "  -- " + uri);
					// The download runs only after parsing succeeds; if a JSONException is thrown
					// first, pngBM keeps its previous value, which is null on the first load.
					pngBM = cw.getimage(uri);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissing the dialog and sending message 90 happen after the try block, so the
				// handler is notified whether or not a JSONException was caught.
				myDialog.dismiss();
				carInfoHandler.sendEmptyMessage(90);
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same pairing of MobclickAgent onResume and onPause as the search screen, so that the
		// analytics library tracks this screen's session.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
