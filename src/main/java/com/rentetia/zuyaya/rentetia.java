/*
 * Builds a trip search form where the user picks a city, then an airport and a district in that
 * city, plus a date and time, and then opens a search screen with those choices. Each pick opens
 * another activity through startActivityForResult. onActivityResult matches the request and result
 * code pair, shows the chosen name in a TextView and stores the chosen id as that view's tag.
 * These tags are the shared state: onClick reads them back as strings, so the airport and district
 * pickers need a city first, and the search needs a city, an airport and a district.
 */
package com.rentetia.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easier.ui.CalendarView;
import com.example.zuyaya.R;
import com.umeng.analytics.MobclickAgent;
import com.wanry.TestListActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.LoadUtil;

public class rentetia extends Activity implements View.OnClickListener {

    private ImageView jiejifanhui;
    private Button daijiashuosuoButton; //叫代驾搜索按钮
    /**
     * RESULT_CODE and qc_requestCode share the value 43433: the city picker is started with
     * qc_requestCode and its answer is accepted only if it also returns 43433 as the result code.
     */
    protected static final int RESULT_CODE = 43433;
    protected static final int RESULT_CODE1 = 434;
    protected static final int RESULT_CODE2 = 88888;
    /**
     * RESULT_CODE3 serves as both the request code and the expected result code of the airport
     * picker.
     */
    protected static final int RESULT_CODE3 = 1987;
    protected static final int qc_requestCode = 43433;
    protected static final int qc_requestCode1 = 55666;
    private TextView jiejiyongchechengs, jiejiyongchejichang, jiejiyongchedizhi, jiejiyongcheriqi, jiejiyongcheshijian,
            jiejikaishisous;
    private TextView rizu, miveza;

    // 城市id//用车时间//机场id//地区id
    String takeCityId, selfTakeTime, leave, terminal;
    private String takeDate;

    private Calendar c = null;
    /**
     * Today's date as read in onCreate; month is zero-based as Calendar returns it.
     */
    private int year, month, day;
    RelativeLayout jiejirilishijian, chengs, jiejijic, jiejidq;
    ImageView zj_jiantou, zj_jiantou1, zj_jiantou3;
    private boolean isFirst = false;
    LoadUtil loadUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rentetia2);

        chengs = (RelativeLayout) findViewById(R.id.chengs);
        chengs.setOnClickListener(this);

        jiejiyongchechengs = (TextView) findViewById(R.id.rentetia_chengs);
        jiejijic = (RelativeLayout) findViewById(R.id.jiejijic);
        jiejijic.setOnClickListener(this);

        jiejidq = (RelativeLayout) findViewById(R.id.jiejidq);
        jiejidq.setOnClickListener(this);

        jiejirilishijian = (RelativeLayout) findViewById(R.id.jiejirilishijian);
        jiejiyongcheriqi = (TextView) findViewById(R.id.rentetia_yongcheriqi);
        jiejiyongchejichang = (TextView) findViewById(R.id.rentetia_jichang);
        jiejiyongchedizhi = (TextView) findViewById(R.id.rentetia_chengsdiqu);
        jiejiyongcheshijian = (TextView) findViewById(R.id.rentetia_yongcheshijian);
        jiejikaishisous = (TextView) findViewById(R.id.rentetia_kaishi);
        jiejikaishisous.setOnClickListener(this);

        // 取当前日期
        Calendar myCalendar = Calendar.getInstance(Locale.CHINA);
        myCalendar.setTime(new Date());
        year = myCalendar.get(Calendar.YEAR);
        month = myCalendar.get(Calendar.MONTH);
        day = myCalendar.get(Calendar.DAY_OF_MONTH);

        // 设置显示时间默认为当前时间
        jiejiyongcheriqi.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-").append((day)));

        // 时间选择控件
        jiejirilishijian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(rentetia.this, CalendarView.class);
                // The calendar screen answers with result code RESULT_CODE2 (88888).
                startActivityForResult(intent, qc_requestCode1);

            }
        });
    }


    @Override
    public void onClick(View view) {

        // Appending "" means the result is never null: a view with no tag yields the string
        // "null", which is why every check below also compares against "null".
        takeCityId = jiejiyongchechengs.getTag() + "";

        if (view == chengs) {// 跳到选择城市页面，取回城市名称label并显示

            Intent intent = new Intent(this, TestListActivity.class);
            startActivityForResult(intent, qc_requestCode);
        } else if (view == jiejidq) {// 跳到选择地区页面，取回地区名称label并显示
            if (takeCityId == null || takeCityId.equals("") || takeCityId.equals("null")) {
                Toast.makeText(this, "城市不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, jiejisongdadiqu.class);

                Bundle bundle = new Bundle();
                bundle.putString("takeCityId", takeCityId);
                intent.putExtras(bundle);

                // The district picker uses 17 as the request code, and onActivityResult expects 17
                // back as the result code too.
                startActivityForResult(intent, 17);
            }
        } else if (view == jiejijic) {// 跳到选择机场页面，取回机场名称label并显示
            if (takeCityId == null || takeCityId.equals("") || takeCityId.equals("null")) {
                Toast.makeText(this, "城市不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, jiejiyongchejic.class);

                Bundle bundle = new Bundle();
                bundle.putString("takeCityId", takeCityId);
                intent.putExtras(bundle);

                startActivityForResult(intent, RESULT_CODE3);
            }
        } else if (view == jiejikaishisous) {// 开始搜索
            // All three ids are read again from the tags just before validating, so the search
            // uses the latest picks.
            leave = jiejiyongchejichang.getTag() + "";
            takeCityId = jiejiyongchechengs.getTag() + "";
            terminal = jiejiyongchedizhi.getTag() + "";
            // Checks run in the order city, airport, district; only the first missing value gets a
            // toast, and nothing is launched.
            if (takeCityId == null || takeCityId.equals("") || takeCityId.equals("null")) {
                Toast.makeText(this, "城市不能为空!", Toast.LENGTH_SHORT).show();
            } else if (leave == null || leave.equals("") || leave.equals("null")) {
                Toast.makeText(this, "用车机场不能为空!", Toast.LENGTH_SHORT).show();
            } else if (terminal.equals("") || terminal.equals("null")) {
                Toast.makeText(this, "送达地区不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                // The time view keeps its layout text until the calendar screen returns a time, so
                // that text is sent if no time was picked.
                takeDate = jiejiyongcheriqi.getText().toString();
                selfTakeTime = jiejiyongcheshijian.getText().toString();
                Intent intent = new Intent(rentetia.this, jiejisousuo.class);
                Bundle bundle = new Bundle();
                bundle.putString("takeCityId", takeCityId);
                bundle.putString("takeDate", takeDate);
                bundle.putString("leave", leave);
                bundle.putString("terminal", terminal);
                bundle.putString("selfTakeTime", selfTakeTime);
                intent.putExtras(bundle);
                // Plain startActivity, because no answer is expected from the search screen.
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A fresh LoadUtil is made for every result; it is used only to turn a city name into its
        // id.
        loadUtil = new LoadUtil(rentetia.this);

        if (requestCode == qc_requestCode && resultCode == RESULT_CODE) {// 城市
            isFirst = true;
            Bundle bundle = data.getExtras();
            String cityName = bundle.getString("cityName");
            // The city picker returns only "cityName", so the id comes from the LoadUtil lookup on
            // that name.
            String cityId = loadUtil.getcityId1(cityName);
            Log.e("zyy", cityName);
            showData(cityName, cityId);
        } else if (requestCode == RESULT_CODE3 && resultCode == RESULT_CODE3) {// 机场

            Bundle bundle = data.getExtras();
            // The airport picker returns its name and id under the keys "NAME" and "ID".
            String jichangName = bundle.getString("NAME");
            String jichang_Id = bundle.getString("ID");
            showData1(jichangName, jichang_Id);

        } else if (resultCode == 17 && requestCode == 17) {// 地区
            isFirst = true;
            Bundle bundle = data.getExtras();
            String diquid = bundle.getString("ID");
            String diquname = bundle.getString("NAME");
            // showData2 takes the id first and the name second, the reverse of showData and
            // showData1.
            showData2(diquid, diquname);
        }
        /**
         * 返回日期
         */
        else if (requestCode == qc_requestCode1 && resultCode == RESULT_CODE2) {
            // The calendar screen returns the date under "message" and the time under
            // "xuanzheshijian"; the date replaces the default shown in onCreate.
            Bundle bundle = data.getExtras();
            // 取时间
            String haichexuanzheshijian = bundle.getString("xuanzheshijian");
            // 取日期
            String haichexuanzheriqi = bundle.getString("message");

            jiejiyongcheriqi.setText(haichexuanzheriqi);
            jiejiyongcheshijian.setText(haichexuanzheshijian);
        }

    }

    private void showData2(String diquid, String diquname) {
        jiejiyongchedizhi.setText(diquname);
        // Concatenating "" turns a null id into the tag "null", which onClick then treats the same
        // as no district.
        jiejiyongchedizhi.setTag(diquid + "");
    }

    private void showData1(String jichangName, String jichang_Id) {
        jiejiyongchejichang.setText(jichangName);
        // The airport id is kept as this view's tag; onClick later reads it as the "leave" value.
        jiejiyongchejichang.setTag(jichang_Id + "");

    }

    private void showData(String cityName, String cityId) {

        jiejiyongchechengs.setText(cityName);
        // The city id tag gates the airport and district pickers and the search, and is passed to
        // all of them as "takeCityId".
        jiejiyongchechengs.setTag(cityId + "");

    }

    private final static int DATE_DIALOG_ID = 0;
    private static final int TIME_DIALOG = 1;
    private final static int DATE_DIALOG = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics calls are paired with onPause below so the agent can time each visit
        // to this screen.
        MobclickAgent.onResume(rentetia.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics visit started in onResume; without it the session length would not be
        // recorded.
        MobclickAgent.onPause(rentetia.this);
    }

}
