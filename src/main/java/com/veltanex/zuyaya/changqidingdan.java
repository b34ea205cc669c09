/*
 * Shows a long-term rental order summary before the user confirms it. onCreate reads the order
 * parameters from the launching Intent's extras, binds the views, wires the call, back and confirm
 * buttons, then calls getGoodsList. getGoodsList fetches the order JSON and the car photo on a
 * background thread, stores them in goodsList and pngBM, then sends message 90 to orderHandler.
 * The handler fills the car, monthly-rate, fee and mileage views from that JSON and sets countFee,
 * which the confirm button passes on to changqidingdanqued.
 */
package com.veltanex.zuyaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;
import com.selritec.zuyaya.dianhua;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ConnectWeb;

public class changqidingdan extends Activity {

	private TextView djdingdcar;
	private ImageView djdingdtupian;

	private TextView quchechengs;
	private TextView qucheriqi;
	private TextView qucheyongcheshichang;

	private TextView one;
	private TextView five;
	private TextView ba;
	private TextView shiyi;
	private TextView yinian;
	private TextView liangnian;
	private TextView sannian;

	private TextView zuqi;
	private TextView rixianlicheng;
	private TextView caofee;

	private TextView yajing;
	private TextView yangjingfangs;
	private TextView zuchefei;
	private TextView baoxianf;
	private TextView shouxufei;
	private TextView gongji;

	private ImageView zjdingdfanhui;
	private ImageView zjdingdqued;
	private TextView zjdingddaohang;

	private TextView zjdingdmain;
	private TextView djdingdmain;
	private TextView djdingdqued;
	JSONObject firstcar = null;
	Bitmap pngBM;
	private ConnectWeb connectWeb = null;
	String takeCityId;
	String takeDate;
	String objId;
	String ssmfId;
	String money;
	private ProgressDialog myDialog = null;
	private JSONObject goodsList;
	String daijiaquchecity;
	int rentTime;
	int MONTH_FEE;
	int MONTH_FEE1;
	Handler dHandler;
	private int countFee;
	private int rentTime1;
	List<String> MendianList;
	String zongjiaa;

	/**
	 * Created in a field initializer, so it is bound to the main thread's looper and may touch
	 * views that the loader thread must not.
	 */
	Handler orderHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// 90 is the only message handled; the loader sends it after every fetch attempt,
				// whether or not the fetch succeeded.
				if (msg.what == 90) {
					// A null goodsList means the fetch returned nothing, so a toast is shown and
					// every view keeps its layout text.
					if (goodsList == null) {
						Toast.makeText(changqidingdan.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// When "carMap" is absent, the car line and photo stay empty and the fees below
					// are still shown.
					if(goodsList.has("carMap")){
					firstcar = goodsList.getJSONObject("carMap");
					String info = firstcar.getString("brandName") + "/"
							+ firstcar.getString("NAME") + " /厢数: "
							+ firstcar.getInt("SALOONS") + "/"
							+ firstcar.getString("TRANS") + "";
					djdingdcar.setText(info);
					qucheriqi.setText(takeDate);
					quchechengs.setText(daijiaquchecity);
					// The loader thread downloads the photo before it sends message 90.
					djdingdtupian.setImageBitmap(pngBM);}
					quchechengs.setText(daijiaquchecity);
					qucheriqi.setText(takeDate);
					qucheyongcheshichang.setText(rentTime + "个月");
					// Each getJSONObject or getInt below throws JSONException on a missing key, so
					// filling stops at that field and the views already set keep their new values.
					JSONObject yue = goodsList.getJSONObject("selfMonthFeeMap");
					//1个月以上租金
					MONTH_FEE = yue.getInt("MONTH_FEE");
					one.setText(MONTH_FEE + "元/月");
					//5个月以上租金
					int MONTH_FIVE_FEE = yue.getInt("MONTH_FIVE_FEE");
					five.setText(MONTH_FIVE_FEE + "元/月");
					//8个月以上租金
					int MONTH_EIGHT_FEE = yue.getInt("MONTH_EIGHT_FEE");
					ba.setText(MONTH_EIGHT_FEE + "元/月");
					//11个月以上租金
					int MONTH_ELEVN_FEE = yue.getInt("MONTH_ELEVN_FEE");
					shiyi.setText(MONTH_ELEVN_FEE + "元/月");
					//12个月以上租金
					int MONTH_ONEYEAR_FEE = yue.getInt("MONTH_ONEYEAR_FEE");
					yinian.setText(MONTH_ONEYEAR_FEE + "元/月");
					//24个月以上租金
					int MONTH_TWOYEAR_FEE = yue.getInt("MONTH_TWOYEAR_FEE");
					liangnian.setText(MONTH_TWOYEAR_FEE + "元/月");
					//36个月以上租金
					int MONTH_THREEYEAR_FEE = yue.getInt("MONTH_THREEYEAR_FEE");
					sannian.setText(MONTH_THREEYEAR_FEE + "元/月");
					zuqi.setText(rentTime + "月");
					// The server's countFee is a monthly figure multiplied by the rental length,
					// e.g. 3000 × 6 months = 18000. The product is stored back in the field, so
					// the confirm button forwards this total.
					countFee = goodsList.getInt("countFee");
					countFee = countFee * rentTime;
					gongji.setText(countFee + "元");
					// The rent line always uses the one-month rate MONTH_FEE, whatever rentTime
					// is, e.g. 2500 × 6 = 15000.
					zuchefei.setText((MONTH_FEE * rentTime) + "元");

					JSONObject dingdanfei = goodsList
							.getJSONObject("selfServiceMonthFeeMap");
					//租车保险费用
					int INSURE = dingdanfei.getInt("INSURE");
					baoxianf.setText(INSURE + "元");
					//租车服务费用
					int shouxuf = dingdanfei.getInt("SERVICE_FEE");
					shouxufei.setText(shouxuf + "元");
					//租车押金费用
					int ADVANCE_FEE = dingdanfei.getInt("ADVANCE_FEE");
					yajing.setText(ADVANCE_FEE + "元");
					//押金方式
					int ADVANCE_TYPE = dingdanfei.getInt("ADVANCE_TYPE");
					// Any ADVANCE_TYPE other than 1 or 2 leaves the deposit-method text as the
					// layout set it.
					if (ADVANCE_TYPE == 1) {
						yangjingfangs.setText(":现金");
					} else if (ADVANCE_TYPE == 2) {
						yangjingfangs.setText(":信用卡");
					}
					//租车里程和超公里费用
					int MILEAGE_MAX_NUM = dingdanfei.getInt("MILEAGE_MAX_NUM");
					rixianlicheng.setText(MILEAGE_MAX_NUM + "公里");
					int OVER_MILEAGE_FEE = dingdanfei.getInt("OVER_MILEAGE_FEE");
					caofee.setText(OVER_MILEAGE_FEE + "元/公里");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changzudingdan);
		djdingdcar = (TextView) findViewById(R.id.veltanex_car);
		djdingdtupian = (ImageView) findViewById(R.id.veltanex_Img);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// All order parameters arrive as extras from the launching screen. rentTime is read with
		// getInt, which returns 0 when the key is absent, and that makes every rent total 0.
		takeCityId = bundle.getString("takeCityId");
		takeDate = bundle.getString("takeDate");
		daijiaquchecity = bundle.getString("daijiaquchecity");
		rentTime = bundle.getInt("rentTime");
		objId = bundle.getString("objId");
		ssmfId = bundle.getString("ssmfId");
		money = bundle.getString("money");
		quchechengs = (TextView) findViewById(R.id.veltanex_quchecs);
		qucheriqi = (TextView) findViewById(R.id.veltanex_qucheriqi);
		qucheyongcheshichang = (TextView) findViewById(R.id.veltanex_yongcheshichang);
		one = (TextView) findViewById(R.id.veltanex_one);
		five = (TextView) findViewById(R.id.veltanex_five);
		ba = (TextView) findViewById(R.id.veltanex_ba);
		shiyi = (TextView) findViewById(R.id.veltanex_shiyi);
		yinian = (TextView) findViewById(R.id.veltanex_yinian);
		liangnian = (TextView) findViewById(R.id.veltanex_liangnian);
		sannian = (TextView) findViewById(R.id.veltanex_sannian);
		zuqi = (TextView) findViewById(R.id.veltanex_zuqi);
		rixianlicheng = (TextView) findViewById(R.id.veltanex_riqilicheng);
		caofee = (TextView) findViewById(R.id.veltanex_caogongli);
		yajing = (TextView) findViewById(R.id.veltanex_jiage);
		yangjingfangs = (TextView) findViewById(R.id.veltanex_yajingfangs);
		zuchefei = (TextView) findViewById(R.id.veltanex_zuchefei);
		baoxianf = (TextView) findViewById(R.id.veltanex_baoxianfei);
		shouxufei = (TextView) findViewById(R.id.veltanex_shouxufei);
		gongji = (TextView) findViewById(R.id.veltanex_gongji);
		zjdingdfanhui = (ImageView) findViewById(R.id.veltanex_fanhui);
		zjdingdqued = (ImageView) findViewById(R.id.veltanex_queding);
		ImageView callButton = (ImageView) findViewById(R.id.veltanex_dianhua);
		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog's OK button places the call and its cancel button only closes the
				// dialog.
				final dianhua iphone_dialog = new dianhua(changqidingdan.this,
						R.style.iPone_dialogbg);

				Window win = iphone_dialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// Applies fresh default LayoutParams to the dialog window before show.
				win.setAttributes(params);
				iphone_dialog.setCancelable(true);// 设置Dialog可取消
				iphone_dialog.show();

				// 确定按钮事件
				Button bt_ok = (Button) iphone_dialog
						.findViewById(R.id.bt_exit_ok);
				bt_ok.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						call();
						iphone_dialog.dismiss();

					}
				});
				// 取消按钮事件
				Button bt_cancel = (Button) iphone_dialog
						.findViewById(R.id.bt_exit_cancle);
				bt_cancel.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						iphone_dialog.dismiss();
					}
				});

			}
		});
		// 返回按钮
		zjdingdfanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// countFee stays 0 until message 90 has been handled, so a tap before loading finishes
		// forwards 0 as the total.
		zjdingdqued.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("objId", objId);
				b.putString("takeCityId", takeCityId);
				b.putString("takeDate", takeDate);
				b.putInt("rentTime", rentTime);
				b.putString("ssmfId", ssmfId);
				b.putInt("countFee", countFee);
				it.putExtras(b);
				it.setClass(changqidingdan.this, changqidingdanqued.class);
				startActivity(it);
			}

		});

		getGoodsList();
	}

	/**
	 * ACTION_CALL dials at once without showing the dialer, which on Android needs the CALL_PHONE
	 * permission.
	 */
	public void call() {
		String data = "tel:" + "4000000000";
		Uri uri = Uri.parse(data);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");
		intent.setData(uri);
		startActivity(intent);
	}

	// 加载订单信息
	private void getGoodsList() {

		// The loading dialog is shown first and then given a custom layout; setContentView comes
		// after show because the dialog's content is set up when it is first shown.
		myDialog = new ProgressDialog(this);
		myDialog.setIndeterminate(true);
		myDialog.show();
		myDialog.setContentView(R.layout.widget_dialog_load);
		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		new Thread(new Runnable() {

			@Override
			public void run() {

				// A new ConnectWeb is created on each load, so every request uses its own
				// instance.
				connectWeb = new ConnectWeb();

				try {
					goodsList = connectWeb.getchangqiListdingdang(ssmfId);
					String p = goodsList.getJSONObject("carMap").getString("PHOTO");
					if (p.indexOf("http://") < 0) {
						p = "http://www.rental-site.example" + p;
					}
					// pngBM may stay null if the download fails; setImageBitmap(null) then just
					// leaves the image empty.
					pngBM = connectWeb.getimage(p);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a JSON failure as well, so the dialog closes and the handler is
				// always signalled.
				myDialog.dismiss();
				orderHandler.sendEmptyMessage(90);
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls must pair with onPause below so the time spent on this
		// screen is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
