/*
 * Runs the app's home screen: seven tiles that open other screens, a rotating banner whose first
 * three items open a detail screen with fixed ids, and a voice search dialog. A touch on a tile
 * plays a press animation, and only the end of the release animation calls onClick, so navigation
 * waits for that animation. Voice results from the recognizer dialog build up in mResultText.
 * Pressing OK hands that text to searchtext, which picks out a city, dates and a car brand by
 * character filters and keyword matches, keeps them in fields and starts a search screen with
 * them. The back key asks for confirmation, then closes every activity registered with
 * ExitManager.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanex.zuyaya.veltanex;
import com.example.zuyaya.R;
import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechRecognizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;
import com.selritec.zuyaya.zijiasous;
import com.selritec.zuyaya.zijiasous1;
import com.selritec.zuyaya.zijiazuche;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

import util.ExitManager;
import util.JsonParser;
import util.LoadUtil;

/**
 * Serves as the touch listener of every tile, set in onCreate. No click listener is put on the
 * tiles, so onTouch and the animation it starts are the only path from a tile to onClick.
 */
public class MainActivity1 extends Activity implements View.OnTouchListener{

	/**
	 * Filled in onCreate index by index from ids, so both arrays must keep the same length; a
	 * longer ids array would leave extra ids unused, a shorter one would throw while looking them
	 * up.
	 */
	private RelativeLayout[] relativeLayouts = new RelativeLayout[7];
	/**
	 * Each id here is also a case in onClick. An id added here without a matching case there still
	 * animates on touch but opens nothing.
	 */
	private int[] ids = new int[] { R.id.selritec, R.id.alvilix, R.id.changzhu,
			R.id.shenbian, R.id.yaoyiyao, R.id.tuijian, R.id.youhui };

	private Context context;

	/*********************** 首页广告轮播 ***********************/
	private MyAdGallery gallery;
	/**
	 * Four local images and three remote addresses are handed to the banner together. Only banner
	 * indexes 0 to 2 have a click target in onCreate.
	 */
	private int[] imageId = new int[] { R.drawable.img01, R.drawable.img02,
			R.drawable.img03, R.drawable.img04 };
	private String[] mris = new String[] {
			"http://www.carrental.example/tupian/android/ad1.png",
			"http://www.carrental.example/tupian/android/ad2.png",
			"http://www.carrental.example/tupian/android/ad3.png" };
	LinearLayout ovalLayout; // 包小圆点的线性布局
	ImageView myImageView;

	/*********************** 语音控件 ***********************/
	private Button ImageView1, ImageView2, ImageView3, ImageView4;
	private TextView mCategoryText;

	private PopupWindow menuWindow;
	private LayoutInflater inflater;
	private View layout;

	/**
	 * Created once in onCreate and reused by showTip, so each new tip replaces the text of the
	 * same toast instead of queuing another one. onStop cancels it.
	 */
	private Toast mToast;
	private LinearLayout mCloseBtn;
	private LinearLayout mClose;
	private EditText mResultText;
	private Button iatButton;
	private String textString = "";
	private SharedPreferences mSharedPreferences;
	private RecognizerDialog iatDialog;// 语音听写UI

	/** 语音 **/
	public static MainActivity1 instance = null;
	private SpeechRecognizer iatRecognizer;
	private MenuInflater mi;

	private long exitTime = 0;
	private static final String TAG = "IatDemoActivity";

	/**
	 * Set by searchtext and sent to the search screen. Every path through searchtext ends with
	 * backCityId equal to takeCityId, so pick-up and return use the same city.
	 */
	private String takeCityId, backCityId;
	private boolean menu_display = false;
	private String cityname;
	private String prandname;
	private String str1;

	/**
	 * Kept between calls. searchtext only assigns them when the spoken text matches one of its
	 * date or duration patterns, so otherwise the values from an earlier search, or null on the
	 * first one, are sent on.
	 */
	String takeDate, backDate;
	/**
	 * Shared by the tile cases in onClick; each case overwrites it before starting its activity.
	 */
	Intent intent = null;

	/**
	 * Maps message codes 0 to 3 onto the four banner images in myImageView; any other code changes
	 * nothing. The handler is built with the activity, so it runs on the main thread and may touch
	 * the view.
	 */
	public Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only the message code is read; any object or arguments in the message are ignored.
			switch (msg.what) {
			case 0:
				myImageView.setImageResource(R.drawable.img01);
				break;
			case 1:
				myImageView.setImageResource(R.drawable.img02);
				break;
			case 2:
				myImageView.setImageResource(R.drawable.img03);
				break;
			case 3:
				myImageView.setImageResource(R.drawable.img04);
				break;
			}
			super.handleMessage(msg);
		}

	};

	/** 初始化Activity **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title window feature has to be requested before setContentView, so these two
		// calls must keep their order. The activity is then registered with ExitManager so that
		// the exit confirmation in onKeyDown can close it with the others.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		this.context = this;
		ExitManager.getInstance().addActivity(this);

		// Looks up each tile by ids[i] and makes this activity its touch listener. A missing view
		// in activity_main would give null here and the call on it would throw.
		for (int i = 0; i < relativeLayouts.length; i++) {
			relativeLayouts[i] = (RelativeLayout) findViewById(ids[i]);
			relativeLayouts[i].setOnTouchListener(this);
		}

		// 追加用户登录功能
		SpeechUser.getUser().login(MainActivity1.this, null, null,
				"appid=" + getString(R.string.app_id), listener);

		// The login call above reports back through listener, which shows a toast only on error.
		// The empty toast made here is the one showTip reuses for every later message.
		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		// Preferences come from the file named after the package. The microphone button reads
		// whether to show the dialog from it, and showIatDialog reads the engine and sample-rate
		// keys.
		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);

		/************************* 自动轮播控件的实现 *******************************/
		FinalBitmap.create(this);
		// The banner gets the remote addresses, the local images, the value 3000, the dot layout
		// and the focused and normal dot drawables; how it uses them is decided inside
		// MyAdGallery.
		gallery = (MyAdGallery) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		gallery.start(this, mris, imageId, 3000, ovalLayout,
				R.drawable.dot_focused, R.drawable.dot_normal);

		// 点击广告跳转到对应的优惠详情
		gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				// Banner indexes 0, 1 and 2 each open youhuixiangq with their own fixed string
				// under the key id. Any other index, such as the fourth local image, is ignored.
				// The three tests are separate ifs, but only one can match a given index.
				if (curIndex == 0) {
					Intent it = new Intent();
					Bundle b = new Bundle();
					b.putString("id", "443");
					it.putExtras(b);
					it.setClass(MainActivity1.this, youhuixiangq.class);
					startActivity(it);
				}
				if (curIndex == 1) {
					Intent it = new Intent();
					Bundle b = new Bundle();
					b.putString("id", "465");
					it.putExtras(b);
					it.setClass(MainActivity1.this, youhuixiangq.class);
					startActivity(it);
				}
				if (curIndex == 2) {
					Intent it = new Intent();
					Bundle b = new Bundle();
					b.putString("id", "466");
					it.putExtras(b);
					it.setClass(MainActivity1.this, youhuixiangq.class);
					startActivity(it);
				}
			}
		});

		mi = new MenuInflater(this);

	}

	/************************ 点击事件的监听 ****************************/
	private void onClick(View view) {
		// Called from onTouch when the release animation ends, with the touched tile; the view id
		// picks the screen. Ids that match no case do nothing.
		switch (view.getId()) {
		case R.id.selritec:
			intent = new Intent(this, zijiazuche.class);
			startActivity(intent);
			break;
		case R.id.alvilix:
			intent = new Intent(this, Main.class);
			startActivity(intent);
			break;
		case R.id.changzhu:

			intent = new Intent(this, veltanex.class);
			startActivity(intent);
			break;
		case R.id.shenbian:
			intent = new Intent(this, LocationNetworkActivity.class);
			startActivity(intent);
			break;
		case R.id.yaoyiyao:

			// 窗口布局设置
			final IPhoneDialog1 iphone_dialog = new IPhoneDialog1(this,
					R.style.iPone_dialogbg1);
			// The yaoyiyao tile opens a voice dialog instead of a screen. Fresh default layout
			// parameters replace the window's attributes, the dialog may be cancelled with back,
			// and the views inside are looked up only after show.
			Window win = iphone_dialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			win.setAttributes(params);
			iphone_dialog.setCancelable(true);
			iphone_dialog.show();

			// Held in a field because the recognizer callbacks, showIatDialog and searchtext all
			// read or write this one text box. Opening the dialog again points the field at the
			// new dialog's box.
			mResultText = (EditText) iphone_dialog
					.findViewById(R.id.yuyingeditText1);

			iatButton = (Button) iphone_dialog
					.findViewById(R.id.yuyingimageButton1);
			// A tap on the microphone button opens the recognizer dialog through showIatDialog;
			// the words arrive later through recognizerDialogListener and are appended to
			// mResultText.
			iatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The whole click runs while holding mSynObj. The switch only has the
					// microphone case, so any other view id does nothing.
					synchronized (mSynObj) {
						switch (view.getId()) {
						case R.id.yuyingimageButton1: {

							// The show-dialog setting defaults to true when it was never stored.
							// When it is false, the tap does nothing, since no other way to start
							// recognition is taken here.
							boolean isShowDialog = mSharedPreferences
									.getBoolean(
											getString(R.string.preference_key_iat_show),
											true);
							if (isShowDialog) {

								showIatDialog();
							}
							break;
						}

						default:
							break;
						}
					}

				}
			});

			Button bt_ok = (Button) iphone_dialog
					.findViewById(R.id.yuyingbt_exit_ok);
			// OK closes the dialog first and then runs searchtext, which reads the recognized text
			// from mResultText and ends by starting another activity.
			bt_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iphone_dialog.dismiss();

					searchtext(mResultText.getText().toString());

				}

			});
			Button bt_cancel = (Button) iphone_dialog
					.findViewById(R.id.yuyingbt_exit_cancle);
			// Cancel only closes the dialog; the recognized text stays in the box and is never
			// searched.
			bt_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iphone_dialog.dismiss();

				}
			});

			break;
		case R.id.tuijian:
			intent = new Intent(this, jiayouzhan.class);
			startActivity(intent);
			break;
		case R.id.youhui:
			intent = new Intent(this, youhui2.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Animation anim;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On press, scale_in starts and the shared listener is bound to this view and armed.
			// When scale_in ends, that listener keeps replaying scale_in_static, so the tile stays
			// pressed however long the finger rests.
			anim = AnimationUtils.loadAnimation(context, R.anim.scale_in);
			v.startAnimation(anim);
			// 防止动画不能执行完直接重复按下
			myAnimationListener.setView(v);
			myAnimationListener.startAnimation();
			anim.setAnimationListener(myAnimationListener);
			break;
		case MotionEvent.ACTION_UP:
			// On release the loop is disarmed first, so the shared listener's end callback no
			// longer restarts the static animation; then scale_out plays.
			myAnimationListener.stopAnimation();
			anim = AnimationUtils.loadAnimation(context, R.anim.scale_out);
			v.startAnimation(anim);
			// A fresh listener whose end callback calls onClick, so the screen change happens only
			// once scale_out has finished playing on the tile.
			anim.setAnimationListener(new MyAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					onClick(v);
				}
			});
			break;
		// Moves and other actions change nothing; the pressed loop keeps running until a release
		// arrives.
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		mSharedPreferences.getString(
				getString(R.string.preference_key_iat_engine),
				getString(R.string.preference_default_iat_engine));
	}

	@Override
	protected void onStop() {
		// Stops what may still be running when the activity leaves the screen: the shared toast,
		// the recognizer and the recognizer dialog. The null checks cover the cases where either
		// was never created.
		mToast.cancel();

		if (null != iatRecognizer) {
			// 退出时释放连接
			iatRecognizer.cancel();
		}
		if (null != iatDialog) {
			iatDialog.cancel();
		}
		super.onStop();
	}

	/**
	 * Callbacks for a recognizer session: tips mark the start and end of speech and report the
	 * volume, and each result is appended to mResultText.
	 */
	RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			showTip("开始说话");
		}

		@Override
		public void onError(SpeechError err) {
			// Shows the error's plain description as a tip and then resets the button label and
			// enables the microphone button again.
			showTip(err.getPlainDescription(true));
			((Button) findViewById(R.id.button1))
					.setText(getString(R.string.text_iat));
			findViewById(R.id.yuyingimageButton1).setEnabled(true);
		}

		@Override
		public void onEndOfSpeech() {
			showTip("结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each result is parsed by JsonParser and appended, never replacing earlier text, so a
			// phrase split over several results ends up whole. The cursor is then moved to the end
			// of the box.
			String text = JsonParser.parseIatResult(results.getResultString());
			mResultText.append(text);
			mResultText.setSelection(mResultText.length());

			// Only the final result restores the microphone button's label and enables it again.
			if (isLast) {
				// 最后的结果
				((Button) findViewById(R.id.yuyingimageButton1))
						.setText(getString(R.string.text_iat));
				findViewById(R.id.yuyingimageButton1).setEnabled(true);
			}
		}

		@Override
		public void onVolumeChanged(int volume) {
			showTip("当前正在说话，音量大小：" + volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}

	};

	/**
	 * Listener given to the dialog in showIatDialog. Results are appended to mResultText the same
	 * way as above; errors are ignored and leave the box as it is.
	 */
	RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		public void onResult(RecognizerResult results, boolean isLast) {

			// Partial results keep adding to what the dialog already produced; the box is cleared
			// only when showIatDialog opens a new dialog.
			String text = JsonParser.parseIatResult(results.getResultString());
			mResultText.append(text);
			mResultText.setSelection(mResultText.length());

		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {

		}

	};

	/**
	 * Receives the result of the login started in onCreate. Data and events are ignored, and only
	 * a non-null error shows the login-failed toast.
	 */
	private SpeechListener listener = new SpeechListener() {
		@Override
		public void onData(byte[] arg0) {
		}

		@Override
		public void onCompleted(SpeechError error) {

			// A null error means the login succeeded, and nothing is shown.
			if (error != null) {
				Toast.makeText(MainActivity1.this,
						getString(R.string.text_login_fail), Toast.LENGTH_SHORT)
						.show();

			}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};

	/**
	 * Lock held by the microphone button's click handler while it reads the preference and opens
	 * the dialog.
	 */
	protected Object mSynObj = new Object();

	/**
	 * 显示语音听写的UI
	 */
	public void showIatDialog() {
		// 初始化听写Dialog
		iatDialog = new RecognizerDialog(this);

		// The engine name from preferences, or the default resource when none is stored, goes to
		// the dialog as its domain parameter.
		String engine_type = mSharedPreferences.getString(
				getString(R.string.preference_key_iat_engine),
				getString(R.string.preference_default_iat_engine));
		// cloud_grammar is cleared before the other parameters are set.
		iatDialog.setParameter("cloud_grammar", null);

		// 设置参数
		iatDialog.setParameter("domain", engine_type);
		String rate = mSharedPreferences.getString(
				getString(R.string.preference_key_iat_rate),
				getString(R.string.preference_default_iat_rate));
		// Only the exact stored value rate8k selects 8000; every other value, including the
		// default resource, selects 16000.
		if (rate.equals("rate8k")) {
			iatDialog.setParameter("sample_rate", "8000");
		} else {
			iatDialog.setParameter("sample_rate", "16000");
		}
		// The text box is emptied before the dialog opens, so the search later sees only what was
		// said in this session; the appending listeners build on this empty start.
		mResultText.setText(null);

		// 设置监听器
		iatDialog.setListener(recognizerDialogListener);
		// The dialog reports through recognizerDialogListener, set just above, and the starting
		// tip is shown as it opens.
		iatDialog.show();
		showTip(getString(R.string.text_iat_begin));
	}

	/** 显示Toast **/
	private void showTip(String str) {
		// Null and empty strings are skipped, so the shared toast is never shown blank.
		if (!TextUtils.isEmpty(str)) {
			mToast.setText(str);
			mToast.show();
		}
	}

	/***************************** 语音匹配 ****************************/
	private String city_str;
	/**
	 * Holds the mrsoft preferences, read in searchtext only when no city id could be found from
	 * the spoken text.
	 */
	SharedPreferences sp;
	/**
	 * City names sent to the search screen. Both always end up as the name looked up for
	 * takeCityId at the end of the city step.
	 */
	private String quchecs, haichecs;
	/**
	 * Replaced by a new LoadUtil at the start of every search.
	 */
	LoadUtil loadUtil = null;

	/**
	 * Turns the recognized text into search parameters. Empty text opens zijiazuche, and text with
	 * 加油站 or 停车场 opens jiayouzhan. Otherwise it finds a city id, takes dates from an explicit date
	 * or a 明天 or 后天 phrase with a number of days, fixes both times at 10:00, and starts zijiasous1
	 * with a brand when one is named, or zijiasous without one. Results go through fields that are
	 * shared across calls.
	 */
	public void searchtext(final String text) {

		// souche is read from mResultText rather than from the text parameter; from the OK button
		// both come from the same box.
		final String souche = mResultText.getText().toString();
		// This LoadUtil does the city id and city name lookups below.
		loadUtil = new LoadUtil(this);
		// An empty box skips all parsing and goes straight to the plain rental screen at the end.
		if (!"".equals(souche)) {

			// These keywords win over everything else: no city, date or brand is parsed when
			// either occurs.
			if (souche.contains("加油站") || souche.contains("停车场")) {

				Intent it = new Intent();
				it.setClass(this, jiayouzhan.class);
				startActivity(it);
			} else {

				// Lookup set of characters for the city step: only characters of souche that occur
				// in this string survive into same, so other words drop out before any city
				// lookup.
				final String city = "\u963f\u575d \u5b89\u5eb7 \u963f\u514b \u963f\u91cc\u963f\u62c9\u963f\u62c9\u5584\u76df \u6fb3\u95e8\u5b89\u5e86\u5b89\u987a\u978d\u5c71\u5b89\u9633\u868c\u57e0\u767d\u57ce\u4fdd\u5b9a\u535a\u5c14\u5854\u62c9\u5317\u6d77\u5317\u4eac\u5b9d\u9e21\u6bd5\u8282\u767e\u8272\u4fdd\u5c71\u767d\u6c99\u767d\u5c71\u5305\u5934\u4fdd\u4ead\u672c\u6eaa\u767d\u94f6\u5df4\u97f3\u90ed\u695e\u5df4\u5f66\u6dd6\u5c14\u6ee8\u5dde\u5df4\u4e2d\u957f\u6625\u6210\u90fd\u660c\u90fd\u627f\u5fb7\u5e38\u5fb7\u8d64\u5cf0\u5de2\u6e56\u660c\u5409\u660c\u6c5f\u6f84\u8fc8\u91cd\u5e86\u957f\u6c99\u695a\u96c4\u671d\u9633\u6c60\u5dde\u6ec1\u5dde\u957f\u6cbb\u6f6e\u5dde\u5d07\u5de6\u6ca7\u5dde\u90f4\u5dde\u5e38\u5dde\u5b9a\u5b89\u4e39\u4e1c\u4e1c\u65b9\u4e1c\u839e\u5fb7\u5b8f\u5927\u7406\u5927\u8fde\u8fea\u5e86\u5927\u5e86\u5927\u540c\u5b9a\u897f\u5927\u5174\u5b89 \u5cad\u4e1c\u8425\u5fb7\u9633\u5fb7\u5dde\u8fbe\u5dde\u6069\u65bd\u9102\u5c14\u591a\u65af\u9102\u5dde\u9632\u57ce\u4f5b\u5c71\u629a\u987a\u961c\u65b0\u961c\u9633\u798f\u5dde\u629a\u5dde\u5e7f\u5b89\u8d35\u6e2f\u679c\u6d1b\u6842\u6797\u7518\u5357\u56fa\u539f\u5e7f\u5143\u8d35\u9633\u7518\u5b5c\u5e7f\u5dde\u8d63\u5dde\u6dee\u5b89\u6d77\u5317\u6dee\u5317\u9e64\u58c1\u6cb3\u6c60\u6d77\u4e1c\u90af\u90f8\u5408\u80a5\u9e64\u5c97\u9ec4\u5188\u7ea2\u6cb3\u9ed1\u6cb3\u6000\u5316\u547c\u548c\u6d69\u7279\u6d77\u53e3\u547c\u4f26\u8d1d\u5c14\u846b\u82a6\u5c9b\u54c8\u5bc6\u6d77\u5357\u9ec4\u5357\u6dee\u5357\u9ec4\u5c71\u8861\u6c34\u9ec4\u77f3\u548c\u7530\u6d77\u897f\u6cb3\u6e90\u8861\u9633\u83cf\u6cfd\u6c49\u4e2d\u60e0\u5dde\u8d3a\u5dde\u676d\u5dde\u6e56\u5dde\u5409\u5b89\u664b\u57ce\u91d1\u660c\u666f\u5fb7\u9547\u91d1\u534e\u4e5d\u6c5f\u5409\u6797\u6c5f\u95e8\u8346\u95e8\u4f73\u6728\u65af\u6d4e\u5357\u6d4e\u5b81\u9152\u6cc9\u5609\u5174\u9e21\u897f\u6d4e\u6e90\u5609\u5cea\u5173\u63ed\u9633\u664b\u4e2d\u7126\u4f5c\u8346\u5dde\u9526\u5dde\u5f00\u5c01\u514b\u62c9\u739b\u4f9d\u6606\u660e\u5580\u4ec0\u514b\u5b5c\u52d2\u82cf\u516d\u5b89\u6765\u5bbe\u804a\u57ce\u4e34\u6ca7\u4e50\u4e1c\u5a04\u5e95\u4e34\u6c7e\u5eca\u574a\u4e34\u9ad8\u53bf\u6f2f\u6cb3\u4e3d\u6c5f\u5415\u6881\u9647\u5357\u516d\u76d8\u6c34\u4e50\u5c71\u51c9\u5c71\u62c9\u8428\u9675\u6c34\u4e3d\u6c34\u83b1\u829c\u4e34\u590f\u4e34\u6c82\u9f99\u5ca9\u6d1b\u9633\u8fbd\u6e90\u8fbd\u9633\u8fde\u4e91\u6e2f\u5170\u5dde\u6cf8\u5dde\u6797\u829d\u67f3\u5dde\u9a6c\u978d\u5c71\u7261\u4e39\u6c5f\u8302\u540d\u7709\u5c71\u7ef5\u9633\u6885\u5dde\u5b81\u6ce2\u5357\u5145\u5357\u660c\u5b81\u5fb7\u5185\u6c5f\u6012\u6c5f\u5357\u4eac\u5357\u5b81\u5357\u5e73\u90a3\u66f2\u5357\u901a\u5357\u9633\u5e73\u9876\u5c71\u666e\u6d31\u76d8\u9526\u5e73\u51c9\u8386\u7530\u840d\u4e61\u6fee\u9633\u6500\u679d\u82b1\u9752\u5c9b\u9ed4\u4e1c\u5357\u743c\u6d77\u79e6\u7687\u5c9b\u4e03\u53f0\u6cb3\u66f2\u9756\u6f5c\u6c5f\u9ed4\u5357\u9f50\u9f50\u54c8\u5c14\u9ed4\u897f\u5357\u5e86\u9633\u6e05\u8fdc\u6cc9\u5dde\u94a6\u5dde\u743c\u4e2d\u8862\u5dde\u65e5\u5580\u5219\u65e5\u7167\u97f6\u5173\u4e0a\u6d77\u7ee5\u5316\u77f3\u6cb3\u5b50\u77f3\u5bb6\u5e84\u5546\u6d1b\u795e\u519c\u67b6\u6797\u533a\u4e09\u660e\u4e09\u95e8\u5ce1\u9042\u5b81\u5c71\u5357\u56db\u5e73\u5546\u4e18\u5bbf\u8fc1\u4e0a\u9976\u6c55\u5934\u6c55\u5c3e\u7ecd\u5174\u4e09\u4e9a\u5341\u5830\u90b5\u9633\u677e\u539f\u6c88\u9633\u53cc\u9e2d\u5c71\u5bbf\u5dde\u6714\u5dde\u6df1\u5733\u968f\u5dde\u82cf\u5dde\u77f3\u5634\u5c71\u6cf0\u5b89\u94dc\u5ddd\u5c6f\u660c\u53bf\u901a\u5316\u5929\u6d25\u94c1\u5cad\u901a\u8fbd\u94dc\u9675\u5410\u9c81\u756a\u56fe\u6728\u8212\u514b\u5929\u95e8\u94dc\u4ec1\u5929\u6c34\u5510\u5c71\u53f0\u6e7e\u592a\u539f\u53f0\u5dde\u6cf0\u5dde\u6587\u660c\u6f4d\u574a\u4e4c\u6d77\u5a01\u6d77\u829c\u6e56\u6b66\u6c49\u4e94\u5bb6\u6e20\u4e4c\u5170\u5bdf\u5e03\u5e02\u4e4c\u9c81\u6728\u9f50\u6e2d\u5357\u4e07\u5b81\u6587\u5c71\u6b66\u5a01\u65e0\u9521\u5434\u5fe0\u68a7\u5dde\u6e29\u5dde\u4e94\u6307\u5c71\u897f\u5b89\u5174\u5b89\u76df\u5ba3\u57ce\u8bb8\u660c\u8944\u6a0a\u9999\u6e2f\u5b5d\u611f\u9521\u6797\u90ed\u52d2\u53a6\u95e8\u897f\u5b81\u54b8\u5b81\u897f\u53cc\u7248\u7eb3\u90a2\u53f0\u4ed9\u6843\u6e58\u6f6d\u65b0\u4e61\u6e58\u897f\u54b8\u9633\u4fe1\u9633\u65b0\u4f59\u5ffb\u5dde\u5f90\u5dde\u5ef6\u5b89\u96c5\u5b89\u5b9c\u5bbe\u5ef6\u8fb9\u94f6\u5ddd\u8fd0\u57ce\u4f0a\u6625\u5b9c\u660c\u76d0\u57ce\u5b9c\u6625\u4e91\u6d6e\u9633\u6c5f\u8425\u53e3\u6986\u6797\u7389\u6797\u4f0a\u7281\u9633\u6cc9\u7389\u6811\u70df\u53f0\u9e70\u6f6d\u7389\u6eaa\u76ca\u9633\u5cb3\u9633\u6c38\u5dde\u626c\u5dde\u6dc4\u535a\u81ea\u8d21\u73e0\u6d77\u5f20\u5bb6\u53e3\u6e5b\u6c5f\u9547\u6c5f\u5f20\u5bb6\u754c\u5468\u53e3\u9a7b\u9a6c\u5e97\u8087\u5e86\u4e2d\u5c71\u821f\u5c71\u662d\u901a\u4e2d\u536b\u5f20\u6396\u8d44\u9633\u9075\u4e49\u67a3\u5e84\u6f33\u5dde\u510b\u5dde\u90d1\u5dde\u682a\u6d32";

				// same keeps souche's order and repeats each character once per occurrence in
				// city, so characters that are common in city come out many times.
				String same = theSame(souche, city);
				// The regex drops each character that occurs again later, keeping one copy of each
				// at its last position: abab becomes ab, aba becomes ba. The order of cityname can
				// therefore differ from the spoken order.
				cityname = same.replaceAll("(?s)(.)(?=.*\\1)", "");
				// Reset so that a city id from an earlier call is never reused; it stays null
				// unless a marker block or a lookup below sets it.
				takeCityId = null;
				// Markers 三 to 十 cut cityname just after the first marker, keeping it: ab三c gives
				// ab三. The marker blocks are independent ifs, so when several markers occur the
				// last block in this order sets the id.
				if (cityname.contains("三")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("三") + 1);
					// The lookup gets the cut part, not all of cityname, and its id is copied to
					// backCityId at once.
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
					quchecs = cityPart;
					haichecs = cityPart;
				}
				if (cityname.contains("四")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("四") + 1);
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
					quchecs = cityPart;
					haichecs = cityPart;
				}

				if (cityname.contains("五")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("五") + 1);
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
					quchecs = cityPart;
					haichecs = cityPart;
				}

				if (cityname.contains("六")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("六") + 1);
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
					quchecs = cityPart;
					haichecs = cityPart;
				}
				// From 七 to 十 the cut is the same, but quchecs and haichecs are not set here; all
				// of them are replaced at the end by the name looked up for takeCityId.
				if (cityname.contains("七")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("七") + 1);
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;

				}
				if (cityname.contains("八")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("八") + 1);
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;

				}
				if (cityname.contains("九")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("九") + 1);
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;

				}
				if (cityname.contains("十")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("十") + 1);
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;

				}

				// From 迪 on, the cut ends just before the marker, dropping it and everything after
				// it: ab迪c gives ab. If the marker is the first character, the cut part is empty.
				if (cityname.contains("迪")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("迪"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				// 中 cuts before the marker as well; a later block such as 大 or 长 can still replace
				// this id when its marker also occurs.
				if (cityname.contains("中")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("中"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				if (cityname.contains("大")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("大"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}

				if (cityname.contains("福")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("福"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}

				if (cityname.contains("雪")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("雪"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				if (cityname.contains("现")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("现"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}

				if (cityname.contains("本")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("本"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				if (cityname.contains("比")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("比"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				if (cityname.contains("金")) {
					String cityPart = cityname.substring(0,
							cityname.indexOf("金"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				if (cityname.contains("丰")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("丰"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				if (cityname.contains("凯")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("凯"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}

				if (cityname.contains("马")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("马"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				if (cityname.contains("荣")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("荣"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}

				// 长 cuts before the marker; with both 中 and 长 in cityname, this later block
				// decides the id.
				if (cityname.contains("长")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("长"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}
				if (cityname.contains("宝")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("宝"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}

				if (cityname.contains("奔")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("奔"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				}

				// This else pairs with the 别 test alone. When 别 is absent and no marker block
				// above found a city, takeCityId is looked up from the whole cityname.
				if (cityname.contains("别")) {
					String	cityPart = cityname.substring(0,
							cityname.indexOf("别"));
					takeCityId = loadUtil.getcityId1(cityPart);
					backCityId = takeCityId;
				} else {

					// Only when no marker block set an id is the whole deduplicated cityname
					// looked up.
					if (takeCityId == null) {
						takeCityId = loadUtil.getcityId1(cityname);
					}
					// An empty string or the text null from the lookup counts as no result, the
					// same as null itself.
					if (takeCityId == null || takeCityId.equals("")
							|| takeCityId.equals("null")) {
						// The mrsoft preferences store a city under str6. The key's own name
						// serves as the default, so getting it back means nothing was stored, and
						// 北京 is used instead.
						sp = getSharedPreferences("mrsoft", MODE_PRIVATE);
						city_str = 		 sp.getString("str6", "str6");
						if (city_str.equals("str6")) {
							city_str = "北京";
						}
						takeCityId = loadUtil.getcityId1(city_str);
					}
					// In this path backCityId is copied only after every fallback, so it holds the
					// final id.
					backCityId = takeCityId;

				}
				// Whatever path ran, the names sent onward come from this reverse lookup of
				// takeCityId, replacing any cut parts stored above.
				quchecs = loadUtil.getcityName(takeCityId);
				haichecs = quchecs;

				// Lookup set for the date branches: theSame keeps only the characters of souche
				// that occur here.
				final String date = "1\u67081\u53f7 1\u67082\u53f7 1\u67083\u53f7 1\u67084\u53f7 1\u67085\u53f7 1\u67085\u53f7 1\u67086\u53f7 1\u67087\u53f7 1\u67088\u53f7 1\u67089\u53f7 1\u670810\u53f7 1\u670811\u53f7 1\u670812\u53f7 1\u670813\u53f7 1\u670814\u53f7 1\u670815\u53f7 1\u670816\u53f7 1\u670817\u53f7 1\u670818\u53f7 1\u670819\u53f7 1\u670820\u53f7 1\u670821\u53f7 1\u670822\u53f7 1\u670823\u53f7 1\u670824\u53f7 1\u670825\u53f7 1\u670826\u53f7 1\u670827\u53f7 1\u670828\u53f7 1\u670829\u53f7 1\u670830\u53f7 1\u670831\u53f7 2\u67081\u53f7 2\u67082\u53f7 2\u67083\u53f7 2\u67084\u53f7 2\u67085\u53f7 2\u67086\u53f7 2\u67087\u53f7 2\u67088\u53f7 2\u67089\u53f7 2\u670810\u53f7 2\u670811\u53f7 2\u670812\u53f7 2\u670813\u53f7 2\u670814\u53f7 2\u670815\u53f7 2\u670816\u53f7 2\u670817\u53f7 2\u670818\u53f7 2\u670819\u53f7 2\u670820\u53f7 2\u670821\u53f7 2\u670822\u53f7 2\u670823\u53f7 2\u670824\u53f7 2\u670825\u53f7 2\u670826\u53f7 2\u670827\u53f7 2\u670828\u53f7 3\u67081\u53f7 3\u67082\u53f7 3\u67083\u53f7 3\u67084\u53f7 3\u67085\u53f7 3\u67086\u53f7 3\u67087\u53f7 3\u67088\u53f7 3\u67089\u53f7 3\u670810\u53f7 3\u670811\u53f7 3\u670812\u53f7 3\u670814\u53f7 3\u670815\u53f7 3\u670816\u53f7 3\u670817\u53f7 3\u670818\u53f7 3\u670819\u53f7 3\u670820\u53f7 3\u670821\u53f7 3\u670822\u53f7 3\u670823\u53f7 3\u670824\u53f7 3\u670825\u53f7 3\u670826\u53f7 3\u670827\u53f7 3\u670828\u53f7 3\u670829\u53f7 3\u670830\u53f7 3\u670831\u53f7 4\u67081\u53f7 4\u67082\u53f7 4\u67083\u53f7 4\u67084\u53f7 4\u67085\u53f7 4\u67086\u53f7 4\u67087\u53f7 4\u67088\u53f7 4\u67089\u53f7 4\u670810\u53f7  4\u670811\u53f7 4\u670812\u53f7 4\u670813\u53f7 4\u670814\u53f7 4\u670815\u53f7 4\u670816\u53f7 4\u670817\u53f7 4\u670818\u53f7 4\u670819\u53f7 4\u670820\u53f7 4\u670821\u53f7 4\u670822\u53f7 4\u670823\u53f7 4\u670824\u53f7 4\u670825\u53f7 4\u670826\u53f7 4\u670827\u53f7 4\u670828\u53f7 4\u670829\u53f7 4\u670830\u53f75\u67081\u53f7 5\u67082\u53f7 5\u67083\u53f7 5\u67084\u53f7 5\u67085\u53f7 5\u67086\u53f7 5\u67087\u53f7 5\u67088\u53f7 5\u67089\u53f7 5\u670810\u53f7 5\u670811\u53f7 5\u670812\u53f7 5\u670813\u53f7 5\u670814\u53f7 5\u670815\u53f7 5\u670816\u53f7 5\u670817\u53f7 5\u670818\u53f7 5\u670819\u53f7 5\u670820\u53f7 5\u670821\u53f7 5\u670822\u53f7 5\u670823\u53f7 5\u670824\u53f7 5\u670825\u53f7 5\u670826\u53f7 5\u670827\u53f7 5\u670828\u53f7 5\u670829\u53f7 5\u670830\u53f7 5\u670831\u53f7 6\u67081\u53f7 6\u67082\u53f7 6\u67083\u53f7 6\u67084\u53f7 6\u67085\u53f7 6\u67085\u53f7 6\u67086\u53f7 6\u67087\u53f7 6\u67088\u53f7 6\u67089\u53f7 6\u670810\u53f7 6\u670811\u53f7 6\u670812\u53f7 6\u670813\u53f7 6\u670814\u53f7 6\u670815\u53f7 6\u670816\u53f7 6\u670817\u53f7 6\u670818\u53f7 6\u670819\u53f7 6\u670820\u53f7 6\u670821\u53f7 6\u670822\u53f7 6\u670823\u53f7 6\u670824\u53f7 6\u670825\u53f7 6\u670826\u53f7 6\u670827\u53f7 6\u670828\u53f7 6\u670829\u53f7 6\u670830\u53f7 7\u67081\u53f7 7\u67082\u53f7 7\u67083\u53f7 7\u67084\u53f7 7\u67085\u53f7 7\u67086\u53f7 7\u67087\u53f7 7\u67088\u53f7 7\u67089\u53f7 7\u670810\u53f7 7\u670811\u53f7 7\u670812\u53f7 7\u670813\u53f7 7\u670814\u53f7 7\u670815\u53f7 7\u670816\u53f7 7\u670817\u53f7 7\u670818\u53f7 7\u670819\u53f7 7\u670820\u53f7 7\u670821\u53f7 7\u670822\u53f7 7\u670823\u53f7 7\u670824\u53f7 7\u670825\u53f7 7\u670826\u53f7 7\u670827\u53f7 7\u670828\u53f7 7\u670829\u53f7 7\u670829\u53f7 7\u670830\u53f7 7\u670831\u53f78\u67081\u53f7 8\u67082\u53f7 8\u67083\u53f7 8\u67084\u53f7 8\u67085\u53f7 8\u67086\u53f7 8\u67087\u53f7 8\u67088\u53f7 8\u67089\u53f7 8\u670810\u53f7 8\u670811\u53f7 8\u670812\u53f7  8\u670813\u53f7 8\u670814\u53f7 8\u670815\u53f7 8\u670816\u53f7 8\u670817\u53f7 8\u670818\u53f7 8\u670819\u53f7 8\u670820\u53f7 8\u670821\u53f7 8\u670822\u53f7 8\u670823\u53f7 8\u670824\u53f7 8\u670825\u53f7 8\u670826\u53f7 8\u670827\u53f7 8\u670828\u53f7 8\u670829\u53f7 8\u670830\u53f7 8\u670831\u53f79\u67081\u53f7 9\u67082\u53f7 9\u67083\u53f7 9\u67084\u53f7 9\u67085\u53f7 9\u67086\u53f7 9\u67087\u53f7 9\u67088\u53f7 9\u67089\u53f7 9\u670810\u53f7  9\u670811\u53f7 9\u670812\u53f7 9\u670813\u53f7 9\u670814\u53f7 9\u670815\u53f7 9\u670816\u53f7 9\u670817\u53f7 9\u670818\u53f7 9\u670819\u53f7 9\u670820\u53f7 9\u670821\u53f7 9\u670822\u53f7 9\u670823\u53f7 9\u670824\u53f7 9\u670825\u53f7 9\u670826\u53f7 9\u670827\u53f7 9\u670828\u53f7 9\u670829\u53f7 9\u670830\u53f710\u67081\u53f7 10\u67082\u53f7 10\u67083\u53f7 10\u67084\u53f7 10\u67085\u53f7 10\u67086\u53f7 10\u67087\u53f7 10\u67088\u53f7 10\u67089\u53f7 10\u670810\u53f7 10\u670811\u53f7 10\u670812\u53f7 10\u670813\u53f7 10\u670814\u53f7 10\u670815\u53f7 10\u670816\u53f7 10\u670817\u53f7 10\u670818\u53f7 10\u670819\u53f7 10\u670820\u53f7 10\u670821\u53f7 10\u670822\u53f7 10\u670823\u53f7 10\u670824\u53f7 10\u670825\u53f7 10\u670826\u53f7 10\u670827\u53f7 10\u670828\u53f7 10\u670829\u53f7 10\u670830\u53f7 10\u670831\u53f711\u67081\u53f7 12\u67082\u53f7 12\u67083\u53f7 12\u67084\u53f7 12\u67085\u53f7 12\u67086\u53f7 12\u67087\u53f7 12\u67088\u53f7 12\u67089\u53f7 12\u670810\u53f7  12\u670811\u53f7 12\u670812\u53f7 12\u670813\u53f7 12\u670814\u53f7 12\u670815\u53f7 12\u670816\u53f7 12\u670817\u53f7 12\u670818\u53f7 12\u670819\u53f7 12\u670820\u53f7 12\u670821\u53f7 12\u670822\u53f7 12\u670823\u53f7 12\u670824\u53f7 12\u670825\u53f7 12\u670826\u53f7 12\u670827\u53f7 12\u670828\u53f7 12\u670829\u53f7 12\u670830\u53f7 12\u670831\u53f711\u67081\u53f7 1\u67082\u53f7 11\u67083\u53f7 11\u67084\u53f7 11\u67085\u53f7 11\u67086\u53f7 11\u67087\u53f7 11\u67088\u53f7 11\u67089\u53f7 11\u670810\u53f7 11\u670811\u53f7 11\u670812\u53f7 11\u670813\u53f7 11\u670814\u53f7 11\u670815\u53f7 11\u670816\u53f7 11\u670817\u53f7 11\u670818\u53f7 11\u670819\u53f7 11\u670820\u53f7 11\u670821\u53f7 11\u670822\u53f7 11\u670823\u53f7 11\u670824\u53f7 11\u670825\u53f7 11\u670826\u53f7 11\u670827\u53f7 11\u670828\u53f7 11\u670829\u53f7 11\u670830\u53f7 ";

				// Lookup set for durations, used only in the 后天 branch; the 明天 branch matches its
				// duration words against souche directly.
				final String durations = "一天，两天，三天，四天，五天，六天，七天，八天，"
						+ "九天，十天，十一天，十二天，十三天，十四天，十五天，十六天，十七天，"
						+ "十八天，十九天，二十天，二十一天，二十二天，二十三天，二十四天，二十五天，"
						+ "二十六天，二十七天，二十八天，二十九天";
				// Single date: needs both 月 and 号 and neither 到 nor 至. takeDate and backDate get
				// the same value.
				if (souche.contains("号") && souche.contains("月")
						&& !souche.contains("到") && !souche.contains("至")) {
					// 当前时间
					Calendar myCalendar = Calendar.getInstance(Locale.CHINA); // 取当前日期。
					Date myDate = new Date(); // 从现在开始
					myCalendar.setTime(myDate);
					int year = myCalendar.get(Calendar.YEAR); // 获取当前年份
					// same1 repeats each matching character of souche once per occurrence in date,
					// and is read only to fill in a prefix when takeDate1 starts with 月.
					String same1 = theSame(souche, date);
					// Matched against the distinct characters of date, each date character of
					// souche stays as often as it is said, so "11月22号" keeps every digit.
					String takeDate1 = theSame(souche, date
							.replaceAll("(?s)(.)(?=.*\\1)", ""));// 当天时间

					// takeDate1 starts with 月 only when no digit is said before it. same1 then
					// holds no digit before its first 月 either, and nothing is put in front.
					if (takeDate1.indexOf("月") == 0) {

						String same4 = same1.substring(0,
								same1.indexOf("月"));
						takeDate1= same4.replaceAll("(?s)(.)(?=.*\\1)", "")
								+ takeDate1;

					}
					// 号 is removed, each 月 becomes a hyphen and the current year goes in front:
					// M月D号 becomes year-M-D with no zero padding. Any other character that passed
					// the filter also stays in the result.
					String takeDate2 = takeDate1.replaceAll("号", "");
					takeDate = year + "-"
							+ takeDate2.replaceAll("(?:月)", "-");
					backDate = takeDate;

				}
				// Range with 到: requires 月 and 号 and no 至. When both 到 and 至 occur, none of the
				// three date branches runs and the dates from an earlier search stay.
				if (souche.contains("号") && souche.contains("月")
						&& souche.contains("到") && !souche.contains("至")) {
					Calendar myCalendar = Calendar.getInstance(Locale.CHINA); // 取当前日期。
					Date myDate = new Date(); // 从现在开始
					myCalendar.setTime(myDate);
					int year = myCalendar.get(Calendar.YEAR); // 获取当前年份
					// takePart runs up to and including the first 到, and backPart is the rest.
					// Each half is parsed like a single date: the first gives takeDate and the
					// second gives backDate. Only the first 到 splits the text.
					String takePart = souche.substring(0,
							souche.indexOf("到") + 1);
					// Everything after the first 到 forms the return half; a second 到 in it is
					// simply part of that text.
					String backPart = souche.substring(souche.indexOf("到") + 1,
							souche.length());

					// same1 and same2 are read only when their half starts with 月, as in the
					// single-date branch.
					String same1 = theSame(takePart, date);
					theSame(backPart, date);
					String date6 = theSame(takePart, date
							.replaceAll("(?s)(.)(?=.*\\1)", ""));// 当天时间

					if (date6.indexOf("月") == 0) {

						String same4 = same1.substring(0,
								same1.indexOf("月"));
						date6 = same4.replaceAll("(?s)(.)(?=.*\\1)", "")
								+ date6;

					}
					String date7 = date6.replaceAll("号", "");
					// The take date uses the current year, the same way as the single-date branch.
					takeDate = year + "-" + date7.replaceAll("(?:月)", "-");
					// The same steps are repeated on backPart to give the return date.
					String same2 = theSame(backPart, date);
					String date8 = theSame(backPart, date.replaceAll("(?s)(.)(?=.*\\1)", ""));// 当天时间

					if (date8.indexOf("月") == 0) {

						String same5 = same2.substring(0,
								same2.indexOf("月"));
						date8 = same5.replaceAll("(?s)(.)(?=.*\\1)", "")
								+ date8;

					}
					String date9 = date8.replaceAll("号", "");
					// The return date also gets the current year, so a range that crosses a year
					// end keeps the take year for both dates.
					backDate = year + "-" + date9.replaceAll("(?:月)", "-");
				}

				// Same as the 到 branch with 至 as the separator; it runs only when 到 is absent.
				if (souche.contains("号") && souche.contains("月")
						&& souche.contains("至") && !souche.contains("到")) {
					Calendar myCalendar = Calendar.getInstance(Locale.CHINA); // 取当前日期。
					Date myDate = new Date(); // 从现在开始
					myCalendar.setTime(myDate);
					int year = myCalendar.get(Calendar.YEAR); // 获取当前年份
					String takePart = souche.substring(0,
							souche.indexOf("至") + 1);
					String backPart = souche.substring(souche.indexOf("至") + 1,
							souche.length());

					String same1 = theSame(takePart, date);
					theSame(backPart, date);
					String date6 = theSame(takePart, date
							.replaceAll("(?s)(.)(?=.*\\1)", ""));// 当天时间

					if (date6.indexOf("月") == 0) {

						String same4 = same1.substring(0,
								same1.indexOf("月"));
						date6 = same4.replaceAll("(?s)(.)(?=.*\\1)", "")
								+ date6;

					}
					String date7 = date6.replaceAll("号", "");
					// Take date from the half before 至, with the current year.
					takeDate = year + "-" + date7.replaceAll("(?:月)", "-");
					String same2 = theSame(backPart, date);
					String date8 = theSame(backPart, date.replaceAll("(?s)(.)(?=.*\\1)", ""));// 当天时间

					if (date8.indexOf("月") == 0) {

						String same5 = same2.substring(0,
								same2.indexOf("月"));
						date8 = same5.replaceAll("(?s)(.)(?=.*\\1)", "")
								+ date8;

					}
					String date9 = date8.replaceAll("号", "");
					// Return date from the half after 至, with the current year.
					backDate = year + "-" + date9.replaceAll("(?:月)", "-");
				}

				// Tomorrow phrases: the text must contain 明天 directly followed by one of five
				// two-character words; a bare 明天 does not match. This branch runs after the
				// explicit date branches, so it overwrites their takeDate.
				if (souche.contains("明天用车") || souche.contains("明天租车")
						|| souche.contains("明天足车")
						|| souche.contains("明天住车")
						|| souche.contains("明天有车")) {
					// 当前时间
					Calendar myCalendar = Calendar.getInstance(Locale.CHINA); // 取当前日期。
					Date myDate = new Date(); // 从现在开始
					myCalendar.setTime(myDate);
					// takeDate is today plus one day; Calendar carries the day into the next month
					// or year as needed.
					myCalendar.add(Calendar.DAY_OF_MONTH, 1);

					int year = myCalendar.get(Calendar.YEAR); // 获取年月日
					int month = myCalendar.get(Calendar.MONTH);
					int day = myCalendar.get(Calendar.DAY_OF_MONTH);

					// Calendar.MONTH counts from 0, hence the plus one; the result has no zero
					// padding, such as year-1-5.
					takeDate = year + "-" + (month + 1) + "-" + day;
					// Each duration of n days sets backDate to today plus n plus one, that is n
					// days after takeDate: 一天 gives today plus 2. A fresh calendar is made for
					// each so the additions never stack.
					if (souche.contains("一天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 2);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// The checks are separate ifs in rising order, and shorter words sit inside
					// longer ones: 十一天 contains 一天, so both match and the later 十一天 block wins
					// with plus 12. When no duration is said, backDate keeps its earlier value.
					if (souche.contains("两天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 3);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 三天 gives plus 4; 十三天 and 二十三天 also contain it and are checked later, so they
					// overwrite this value.
					if (souche.contains("三天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 4);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("四天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 5);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("五天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 6);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("六天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 7);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 一个星期 counts as seven days, plus 8 from today.
					if (souche.contains("七天") || souche.contains("一个星期")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 8);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("八天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 9);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("九天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 10);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("十天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 11);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 十一天 gives plus 12 and replaces the value that the 一天 block wrote for the
					// same text.
					if (souche.contains("十一天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 12);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("十二天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 13);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("十三天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 14);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 两个星期 counts as fourteen days, plus 15 from today.
					if (souche.contains("十四天") || souche.contains("两个星期")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 15);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("十五天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 16);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("十六天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 17);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("十七天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 18);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("十八天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 19);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("十九天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 20);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 二十天 also contains 十天, matched earlier with plus 11; this block replaces it
					// with plus 21.
					if (souche.contains("二十天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 21);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 三个星期 counts as twenty-one days, plus 22. 二十一天 also contains 十一天 and 一天, but
					// this later block overwrites both.
					if (souche.contains("二十一天") || souche.contains("三个星期")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 22);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("二十二天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 23);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("二十三天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 24);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("二十四天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 25);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("二十五天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 26);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("二十六天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 27);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (souche.contains("二十七天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 28);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 二十八天 is the longest duration listed. A longer one matches only the shorter
					// words inside it: 二十九天 contains 九天 and 十九天, and the later 十九天 block leaves
					// plus 20.
					if (souche.contains("二十八天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 29);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
				}

				// Day-after-tomorrow phrases follow the same pattern with 后天. This branch runs
				// after the 明天 and explicit date branches, so when it matches, its takeDate wins.
				if (souche.contains("后天用车") || souche.contains("后天租车")
						|| souche.contains("后天用车") || souche.contains("后天足车")
						|| souche.contains("后天住车") || souche.contains("后天有车")) {
					Calendar myCalendar = Calendar.getInstance(Locale.CHINA); // 取当前日期。
					Date myDate = new Date(); // 从现在开始
					myCalendar.setTime(myDate);
					// takeDate is today plus two days, in the same unpadded year-month-day form.
					myCalendar.add(Calendar.DAY_OF_MONTH, 2);

					int year = myCalendar.get(Calendar.YEAR); // 获取年月日
					int month = myCalendar.get(Calendar.MONTH);
					int day = myCalendar.get(Calendar.DAY_OF_MONTH);

					takeDate = year + "-" + (month + 1) + "-" + day;

					// Durations in this block are matched against the characters that souche
					// shares with durations' distinct characters, each kept as often as it is said,
					// not against souche itself. "后天用车两天" gives "天两天", "二十二天" stays whole.
					String same1 = theSame(souche, durations);
					String spokenDays = theSame(souche, durations
							.replaceAll("(?s)(.)(?=.*\\1)", ""));

					// Offsets run from 3 for 一天 up to 30 for 二十八天, counted from today on a fresh
					// calendar. Later matches overwrite earlier ones, as in the 明天 block.
					if (spokenDays.contains("一天")) {
						// 一天 gives today plus 3, one day after takeDate; each later duration adds
						// one more.
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 3);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("两天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 4);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 三天 gives plus 5; 十三天 and 二十三天 also contain it and overwrite this value
					// further down.
					if (spokenDays.contains("三天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 5);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("四天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 6);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("五天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 7);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("六天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 8);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("七天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 9);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("八天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 10);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("九天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 11);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 12);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 十一天 also contains 一天, so the 一天 block already ran; this later block
					// overwrites backDate with plus 13.
					if (spokenDays.contains("十一天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 13);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十二天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 14);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十三天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 15);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十四天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 16);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十五天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 17);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十六天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 18);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);

						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十七天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 19);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十八天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 20);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("十九天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 21);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					// 二十天 also contains 十天, matched above with plus 12; this block replaces it
					// with plus 22.
					if (spokenDays.contains("二十天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 22);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("二十一天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 23);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("二十二天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 24);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("二十三天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 25);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("二十四天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 26);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("二十五天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 27);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;

					}
					if (spokenDays.contains("二十六天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 28);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("二十七天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 29);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
					if (spokenDays.contains("二十八天")) {
						Calendar myCalendar1 = Calendar
								.getInstance(Locale.CHINA); // 取当前日期。
						Date myDate1 = new Date(); // 从现在开始
						myCalendar.setTime(myDate1);
						myCalendar1.add(Calendar.DAY_OF_MONTH, 30);
						int year1 = myCalendar1.get(Calendar.YEAR); // 获取年月日
						int month1 = myCalendar1.get(Calendar.MONTH);
						int day1 = myCalendar1.get(Calendar.DAY_OF_MONTH);
						backDate = year1 + "-" + (month1 + 1) + "-" + day1;
					}
				}

				// Both times are fixed; no time of day is taken from the spoken text.
				final String selfTakeTime = "10:00";
				final String selfRepayTime = "10:00";

				// Brand checks run against souche itself, each as a separate if, so when two
				// brands are named the one later in this list is sent.
				if (souche.contains("大众")) {

					prandname = "大众";
				}
				if (souche.contains("福特")) {

					prandname = "福特";
				}
				if (souche.contains("雪铁龙")) {

					prandname = "雪铁龙";
				}
				if (souche.contains("奥迪")) {

					prandname = "奥迪";
				}
				if (souche.contains("现代")) {

					prandname = "现代";
				}
				if (souche.contains("本田")) {

					prandname = "本田";
				}
				if (souche.contains("比亚迪")) {

					prandname = "比亚迪";
				}
				if (souche.contains("大通")) {

					prandname = "大通";
				}
				if (souche.contains("丰田")) {

					prandname = "丰田";
				}
				if (souche.contains("金龙")) {

					prandname = "金龙";
				}
				if (souche.contains("凯迪拉克")) {

					prandname = "凯迪拉克";
				}
				if (souche.contains("马自达")) {

					prandname = "马自达";
				}
				if (souche.contains("荣威")) {

					prandname = "荣威";
				}
				if (souche.contains("雪佛兰")) {

					prandname = "雪佛兰";
				}
				if (souche.contains("长安轿车")) {

					prandname = "长安轿车";
				}
				if (souche.contains("长安铃木")) {

					prandname = "长安铃木";
				}
				if (souche.contains("中华SMART")) {

					prandname = "中华SMART";
				}
				if (souche.contains("奔驰")) {

					prandname = "奔驰";
				}
				if (souche.contains("宝马")) {

					prandname = "宝马";
				}
				if (souche.contains("别克")) {

					prandname = "别克";
				}

				// Starts the brand search when any brand above is named. This test and the next
				// are exact opposites, so exactly one search screen starts, and every brand here
				// also has a setter above, so prandname is always fresh in this branch.
				if (souche.contains("大众") || souche.contains("福特")
						|| souche.contains("雪铁龙") || souche.contains("奥迪")
						|| souche.contains("现代") || souche.contains("本田")
						|| souche.contains("比亚迪") || souche.contains("大通")
						|| souche.contains("金龙") || souche.contains("丰田")
						|| souche.contains("大众") || souche.contains("凯迪拉克")
						|| souche.contains("马自达")|| souche.contains("荣威")
						|| souche.contains("雪佛兰") || souche.contains("长安轿车")
						|| souche.contains("中华SMART") || souche.contains("奔驰")
						|| souche.contains("宝马") || souche.contains("别克")
						|| souche.contains("长安铃木")) {

					// The bundle carries the city names and ids, both dates and both times under
					// the keys the search screens read, plus prandname.
					Intent intent = new Intent(this, zijiasous1.class);
					Bundle bundle = new Bundle();
					bundle.putString("quchecs", quchecs);
					bundle.putString("haichecs", haichecs);
					bundle.putString("takeCityId", takeCityId);
					bundle.putString("takeDate", takeDate);
					bundle.putString("selfTakeTime", selfTakeTime);
					bundle.putString("backCityId", backCityId);
					bundle.putString("backDate", backDate);
					bundle.putString("selfRepayTime", selfRepayTime);
					bundle.putString("prandname", prandname);

					intent.putExtras(bundle);
					startActivity(intent);

				}
				if (!(souche.contains("大众") || souche.contains("福特")
						|| souche.contains("雪铁龙") || souche.contains("奥迪")
						|| souche.contains("现代") || souche.contains("本田")
						|| souche.contains("比亚迪") || souche.contains("大众")
						|| souche.contains("大通") || souche.contains("丰田")
						|| souche.contains("金龙")
						|| souche.contains("凯迪拉克") || souche.contains("马自达")
						|| souche.contains("荣威") || souche.contains("雪佛兰")
						|| souche.contains("长安轿车") || souche.contains("中华SMART")
						|| souche.contains("奔驰") || souche.contains("宝马") || souche
						.contains("别克") || souche.contains("长安铃木"))) {
					// The same bundle without the brand key.
					Intent intent = new Intent(this, zijiasous.class);
					Bundle bundle = new Bundle();
					bundle.putString("quchecs", quchecs);
					bundle.putString("haichecs", haichecs);
					bundle.putString("takeCityId", takeCityId);
					bundle.putString("takeDate", takeDate);
					bundle.putString("selfTakeTime", selfTakeTime);
					bundle.putString("backCityId", backCityId);
					bundle.putString("backDate", backDate);
					bundle.putString("selfRepayTime", selfRepayTime);


					intent.putExtras(bundle);

					startActivity(intent);
				}
			}
		} else {
			// With an empty text box, the plain rental screen opens instead of a search.
			Intent it = new Intent();
			it.setClass(this, zijiazuche.class);
			startActivity(it);
		}
	}

	/**
	 * Returns, in souche's order, every character of souche that also occurs in chars, repeated
	 * once for each time it occurs in chars. For souche "ab" and chars "bab" the result is "abb".
	 * Characters absent from chars are dropped, and an empty string on either side gives "". The
	 * cost is the length of souche times the length of chars.
	 */
	private String theSame(String souche, String chars) {

		String s = "";
		for (int i = 0; i < souche.length(); i++) {
			for (int j = 0; j < chars.length(); j++) {
				if (souche.charAt(i) == chars.charAt(j)) {
					s = s + souche.charAt(i);
				}
			}
		}
		return s;
	}

	/************************* 网络加载时判断网络是否连接 ********************************/
	private void showNetworkDialog(Context context) {

		// Asks the user to turn on networking. The positive button opens the system wireless
		// settings; the negative button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle("温馨提示")
				.setMessage("亲！您的网络连接未打开哦")

				.setPositiveButton("前往打开",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
								startActivity(intent);

							}
						}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * True as soon as any network reported by the connectivity service is CONNECTED. A null array
	 * counts as no network, and an empty one falls through to false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = mgr.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/***************************** 返回键退出程序判断 ********************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: shows a confirmation dialog instead of finishing; returning true below stops
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 窗口布局设置
			final IPhoneDialog3 iphone_dialog = new IPhoneDialog3(this,
					R.style.iPone_dialogbg);
			Window win = iphone_dialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			win.setAttributes(params);
			iphone_dialog.setCancelable(true);
			// Layout parameters are replaced and cancelling is allowed before show; the buttons
			// are looked up after show.
			iphone_dialog.show();

			Button bt_ok = (Button) iphone_dialog
					.findViewById(R.id.bt_exit_ok);
			bt_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iphone_dialog.dismiss();

					// Closes every activity that registered with ExitManager, including this one
					// from onCreate.
					ExitManager.getInstance().exit();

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

			return true;
		}
		// All other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session; it pairs with onPause so each visible period is counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics session started in onResume.
		MobclickAgent.onPause(this);
	}

	/**
	 * One shared instance serves all tiles: setView rebinds it on each press, so only the tile
	 * pressed last keeps looping.
	 */
	private MyAnimationListener myAnimationListener = new MyAnimationListener();

	/**
	 * Keeps a pressed tile in its pressed state by restarting scale_in_static from onAnimationEnd
	 * until stopAnimation sets isStop.
	 */
	private class MyAnimationListener implements Animation.AnimationListener {

		private View v;
		/**
		 * False while a finger is down; set on release through stopAnimation and cleared on press
		 * through startAnimation.
		 */
		private boolean isStop;

		private void setView(View v) {
			this.v = v;
		}

		private void stopAnimation() {
			isStop = true;
		}

		private void startAnimation() {
			isStop = false;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// When not stopped, loads a new scale_in_static, starts it on the bound view and
			// listens to it again, so each end starts the next round.
			if (!isStop) {
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.scale_in_static);
				v.startAnimation(anim);
				anim.setAnimationListener(this);
			}
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}
}
