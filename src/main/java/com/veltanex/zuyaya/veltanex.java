/*
 * A rental search screen. It shows today as the pickup date and lets a right-side sliding menu
 * write a duration into veltanex_zcriqi. It opens TestListActivity and CalendarView for a city and
 * a date, whose results come back through onActivityResult. City ids travel as the tag of
 * daijiaquchechengs, set in showData and read by the start button, which bundles city name, id,
 * date and duration for changqisousuo. Resume and pause are forwarded to Umeng's MobclickAgent.
 */
package com.veltanex.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.easier.ui.CalendarView;
import com.example.zuyaya.R;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.wanry.TestListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.LoadUtil;

public class veltanex extends Activity {
	
	/**
	 * Shows the pickup city name; its tag carries the city id read by the start button.
	 */
	private TextView daijiaquchechengs;
    private TextView daijiaqucheriqi;
    private TextView daijiahaicheriqi;
    private TextView daijiahaicheshijian;
    private TextView daijiaqucheshijian;
    private ImageView daijiasousuo_fanhui;
    private TextView qichexianshi;
    private Button shuosuoButton;
    private LinearLayout layout;
    private ImageView imageView;
	private ArrayList<String> title = new ArrayList<String>();//参数
	private boolean flags = true;
	private ListView listView;
	private TextView jiejianiu;
	private TextView songjianniu;
    private LayoutInflater inflater;
	private View view;
	private TextView veltanex_zcriqi;
	private Spinner spinner;
	protected static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	/**
	 * onActivityResult acts only when RESULT_CODE comes back for qc_requestCode and RESULT_CODE2
	 * for qc_requestCode1; any other pair is ignored.
	 */
	protected static final int RESULT_CODE = 43433;
	protected static final int RESULT_CODE2 = 88888;
	protected static final int qc_requestCode = 55665;
	protected static final int qc_requestCode1 = 55666;
	RelativeLayout changqirilishijian;
	RelativeLayout yongccs;
	private String selected;//获归还时间
	private int year;
	private int month;
	private int day;
	private Calendar c = null;
	private int rentTime;
	private int hour;
	private int minus;
	private boolean isFirst=false;
	LoadUtil loadUtil = null;
	/**
	 * 创建窗体后的方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android rejects feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.changqizhuche1);

		
		daijiaquchechengs = (TextView) findViewById(R.id.veltanex_quchechengs);
		yongccs = (RelativeLayout) findViewById(R.id.yongccs);
		this.changqirilishijian = (RelativeLayout) this.findViewById(R.id.changqirilishijian);
		veltanex_zcriqi = (TextView) findViewById(R.id.veltanex_zcriqi);
		daijiasousuo_fanhui = (ImageView) findViewById(R.id.veltanex_fanhui);
        daijiaqucheriqi=(TextView)findViewById(R.id.veltanex_qucheriqi);
        TextView veltanex_kaishi = (TextView) this.findViewById(R.id.veltanex_kaishi);
		 Calendar myCalendar = Calendar.getInstance(Locale.CHINA);
		 Date myDate = new Date();
		 myCalendar.setTime(myDate);
		 Date myDate1 = new Date();
		 myCalendar.setTime(myDate1);
		 // Calendar.MONTH is zero-based, hence the +1 below; parts are not zero-padded, so month
		 // index 2 and day 5 show as year-3-5.
		 year = myCalendar.get(Calendar.YEAR);
	     month = myCalendar.get(Calendar.MONTH);
		 day = myCalendar.get(Calendar.DATE);
		daijiaqucheriqi.setText(year + "-" + (month + 1) + "-" + day);
		// Declared final so the click listeners below can capture it; each listener toggles it
		// open or closed.
		final SlidingMenu menu = new SlidingMenu(this);//初始化侧边栏
		RelativeLayout cebiantian = (RelativeLayout) findViewById(R.id.changqiriqi_cebian);
		cebiantian.setOnClickListener(new View.OnClickListener() { 	
			//点击切换侧边栏
			@Override
			public void onClick(View v) {
				menu.toggle();
				
			}
		});
		// Opens from the right, and TOUCHMODE_FULLSCREEN lets a swipe anywhere on the content open
		// the menu.
		menu.setMode(SlidingMenu.RIGHT);

		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Unlike the ...Res calls above, this width is a raw number rather than a dimension
		// resource.
		menu.setBehindWidth(220);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// setMenu must come before the findViewById calls below, since the side-menu views exist
		// only once this layout is attached.
		menu.setMenu(R.layout.changqicebian);
		TextView yi = (TextView) menu.findViewById(R.id.yi);//控件初始化
		TextView er = (TextView) menu.findViewById(R.id.er);
		TextView san = (TextView) menu.findViewById(R.id.san);
		TextView si = (TextView) menu.findViewById(R.id.si);
		TextView wu = (TextView) menu.findViewById(R.id.wu);
		TextView liu = (TextView) menu.findViewById(R.id.liu);
		TextView qi = (TextView) menu.findViewById(R.id.qi);
		TextView ba = (TextView) menu.findViewById(R.id.ba);
		TextView jiu = (TextView) menu.findViewById(R.id.jiu);
		TextView shi = (TextView) menu.findViewById(R.id.shi);
		TextView shiyi = (TextView) menu.findViewById(R.id.shiyi);
		TextView yinian = (TextView) menu.findViewById(R.id.yinian);
		TextView ernian = (TextView) menu.findViewById(R.id.ernian);
		TextView sannian = (TextView) menu.findViewById(R.id.sannian);
		// Each item closes the menu and writes its duration as text, 1 to 11, then 12, 24 or 36;
		// the start button later parses it with Integer.valueOf.
		yi.setOnClickListener(new View.OnClickListener() {//指定选中时间
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("1");//设置租车时长
			}
		});
		er.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("2");
			}
		});
		san.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("3");
			}
		});
		si.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("4");
			}
		});
		wu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("5");
			}
		});
		liu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("6");
			}
		});
		qi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("7");
			}
		});
		ba.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("8");
			}
		});
		jiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("9");
			}
		});
		shi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("10");
			}
		});
		shiyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("11");
			}
		});
		yinian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("12");
			}
		});
		yinian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("12");
			}
		});
		ernian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("24");
			}
		});
		sannian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
				veltanex_zcriqi.setText("36");
			}
		});
		changqirilishijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen date returns under qc_requestCode1 and is shown as the pickup date.
				Intent date = new Intent(veltanex.this,CalendarView.class);
				veltanex.this.startActivityForResult(date, qc_requestCode1);
				
			}
		});
		yongccs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen city returns under qc_requestCode; its id is looked up and stored as
				// a tag.
				Intent carcity = new Intent(veltanex.this,TestListActivity.class);
				veltanex.this.startActivityForResult(carcity, qc_requestCode);
			}
		}); 
		  veltanex_kaishi.setOnClickListener(new View.OnClickListener() {
			  @Override
				public void onClick(View v) {
					// getTag() + "" turns a missing tag into the text "null", which is why that
					// string is checked; before any city is chosen the id falls back to "52".
					String takeCityId = daijiaquchechengs.getTag() + "";// 取车城市ID
					if (takeCityId == null|| takeCityId.equals("") || takeCityId.equals("null"))
						takeCityId = "52";// 默认城市ID

					String daijiaquchecity = daijiaquchechengs.getText()
							.toString();// 取车城市
					// veltanex_zcriqi must hold a whole number at this point.
					int rentTime = Integer.valueOf(veltanex_zcriqi.getText().toString());
					String takeDate = daijiaqucheriqi.getText().toString();
					// changqisousuo receives rentTime as an int, while city, id and date travel as
					// strings.
					Intent intent = new Intent(veltanex.this, changqisousuo.class);
					Bundle bundle = new Bundle();
					bundle.putString("daijiaquchecity", daijiaquchecity);// 取车城市
					bundle.putString("takeCityId", takeCityId);// 取车城市ID
					bundle.putString("takeDate", takeDate);// 取车时间
					bundle.putInt("rentTime", rentTime);// 租车时长
					intent.putExtras(bundle);
					veltanex.this.startActivity(intent);
				}
		});
	      daijiasousuo_fanhui.setOnClickListener(new View.OnClickListener() {
	    	  
				@Override
				public void onClick(View v) {
					// Closes this screen without passing anything back.
					finish();
				}
			});
		 
	}
		/**
		 * 处理城市选择和日期选择返回的结果
		 */
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {	
					loadUtil = new LoadUtil(veltanex.this);
				if((requestCode == qc_requestCode)&&(resultCode == RESULT_CODE)){
					isFirst=true;
					Bundle extras=data.getExtras();
					String city=extras.getString("cityName");
					// The returned city name is mapped to an id with LoadUtil.getcityId1 before
					// showData stores both.
					String cityId=loadUtil.getcityId1(city);
					showData(city,cityId);
				}else if(requestCode==qc_requestCode1&&resultCode==RESULT_CODE2){
					Bundle extras=data.getExtras();
							extras.getString("xuanzheshijian");
									// Only the "message" extra becomes the pickup date text, which
									// the start button then sends unchanged as takeDate.
									String xuanzheriqi=extras.getString("message");
									this.daijiaqucheriqi.setText(xuanzheriqi);
					
				}
		}
		//显示选中的城市
		private void  showData(String city,String cityId){
			
			// The id goes into the tag as a string, so a null id from the lookup becomes "null"
			// and the start button substitutes "52".
			daijiaquchechengs.setText(city);
			daijiaquchechengs.setTag(cityId+"");
						
			}
		public void onResume(){
			super.onResume();
			// Each resume is paired with a pause below so the analytics library can time this
			// screen's sessions.
			MobclickAgent.onResume(this);
		}
		public void onPause(){
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
