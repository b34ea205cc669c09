/*
 * Shows a paged list of cars for the city and dates passed in the launching intent, lets the user
 * narrow it by brand from a right-side sliding menu or by one of four daily fee ranges from a
 * bubble menu, and starts daijiamendian for a tapped row. Each load runs its request through
 * ConnectWeb on a new thread, parses the JSON into Goods objects and posts them to a main-thread
 * Handler, which turns them into row maps and gives them to a GoodsAdapter on the XListView.
 * Unfiltered pages go through listHandler, adpters and showGoodsList, while filtered pages go
 * through listHandler3, adpters1 and showGoodsList1. The shared fields index, listRun, dlist and
 * the filter strings tie these paths together, and pull-to-refresh and load-more choose a path
 * from the filter strings.
 */
package com.alvilix.zuyaya;

import Model.Brands;
import Model.Goods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;
import com.main.zuyaya.wuwangluo;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.viewflow.xlistviewfresh.XListView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ConnectWeb;
import util.GoodsAdapter;
import util.UgcAnimations;

public class daijiasousuo extends Activity implements XListView.IXListViewListener {
    private PopupWindow btnGroupPopuWindow = null;
    private XListView tripListView;
    private ListView listView;

    /**
     * Holds only the most recent page; each handler clears it before copying a page in, so it
     * never accumulates.
     */
    private List<Goods> listgoods = new ArrayList<Goods>();
    private List<Brands> listbrands = new ArrayList<Brands>();
    private List<Goods> goodsListBrand;
    private static int post;
    private static int post1;
    /**
     * Last raw response of the brand request, written by the worker thread in getBrandsList.
     */
    private JSONObject goodsList1;

    /**
     * Filter values passed as they are to ConnectWeb. They stay Java null until the first filter
     * tap, and the string "null" marks a filter the user has not chosen, which is different from
     * Java null in the checks in onRefresh and onLoadMore.
     */
    private String maxFee;
    private String minFee;
    private String brandId;
    private String type1;
    private String trans;
    private String brandName;
    private String seat;

    /**
     * Adapters keyed by post for unfiltered pages (adpters) and by post1 for filtered pages
     * (adpters1). A missing key makes the show method create and attach a new adapter; a present
     * key makes it refresh the existing one.
     */
    private Map<Integer, GoodsAdapter> adpters;
    private Map<Integer, GoodsAdapter> adpters1;

    private GoodsAdapter mAdapter2;
    private GoodsAdapter mAdapter1;

    private RelativeLayout mUgcLayout;
    private ImageView mUgc;
    private ImageView mUgcVoice;
    private ImageView mUgcPhoto;
    private ImageView mUgcRecord;
    private ImageView mUgcLbs;
    private ImageView mUgcBg;
    private ImageView alvilix_ugc;
    private boolean mUgcIsShowing = false;
    String insteadTakeTime;// 取车时间
    String takeDate;// 取车日期
    String takeCityId;// 选择city
    String backDate;// 还车日期
    String insteadRepayTime;// 还车时间
    String daijiaquchecity;// 取车城市
    private ProgressDialog myDialog;// 加载对话框
    private ProgressDialog myDialog1;// 加载对话框
    private Handler mHandler;
    private TextView dj_pingpaixz;
    private ImageView dj_ssfanhui;
    /**
     * Page number of the current list, starting at 1. Load-more raises it before requesting, and
     * both handlers lower it again when a request fails.
     */
    private int index;
    // Counts the loads that start again at page one; a page of an earlier count is no longer shown.
    private int listRun;
    /**
     * Every row shown since the last page one, in display order, built by getTripList and
     * getTripList2. Item clicks look up their row here, so it must stay in step with what the list
     * shows.
     */
    private List<Map<String, Object>> dlist = new ArrayList<Map<String, Object>>();
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static daijiasousuo instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daijiasous);
        instance = this;
        // With no connected network the wuwangluo screen is started, but creation goes on, so the
        // first request below is still made.
        if (!this.isNetworkAvailable()) {
            Intent intent = new Intent();
            intent.setClass(daijiasousuo.this, wuwangluo.class);
            startActivity(intent);
        }
        // These are static, so they are reset here for each new instance; they only serve as map
        // keys for the two adapter maps.
        post = 0;
        post1 = 1;
        adpters = new HashMap<Integer, GoodsAdapter>();
        adpters1 = new HashMap<Integer, GoodsAdapter>();
        // 泡泡效果初始化
        mUgcLayout = (RelativeLayout) findViewById(R.id.daijiaugc_layout);
        mUgc = (ImageView) findViewById(R.id.alvilix_ugc);
        mUgcBg = (ImageView) findViewById(R.id.daijiaugc_bg);
        mUgcVoice = (ImageView) findViewById(R.id.daijiaugc_voice);
        mUgcPhoto = (ImageView) findViewById(R.id.daijiaugc_photo);
        mUgcRecord = (ImageView) findViewById(R.id.daijiaugc_record);
        mUgcLbs = (ImageView) findViewById(R.id.daijiaugc_lbs);

        // 主页面
        tripListView = (XListView) findViewById(R.id.daijiatripList);
        tripListView.setCacheColorHint(Color.WHITE);
        dj_ssfanhui = (ImageView) findViewById(R.id.dj_ssfanhui);
        dj_ssfanhui.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        dj_pingpaixz = (TextView) findViewById(R.id.alvilix_pingpaixuanzhe);
        // 品牌列表的slid
        final SlidingMenu menu = new SlidingMenu(this);
        // 接收城市和时间
        Intent intent = getIntent();
        // Each extra is read once here and forwarded unchanged in every request and in the intent
        // built on item click. A launch without extras makes bundle null.
        Bundle bundle = intent.getExtras();
        takeCityId = bundle.getString("takeCityId");
        takeDate = bundle.getString("takeDate");
        daijiaquchecity = bundle.getString("daijiaquchecity");
        insteadTakeTime = bundle.getString("insteadTakeTime");
        backDate = bundle.getString("backDate");
        insteadRepayTime = bundle.getString("insteadRepayTime");
        tripListView.setPullLoadEnable(true);
        index = 1;
        // The first load goes through getGoodsList with every filter still Java null, so the
        // server gets no brand, fee, seat or gear filter.
        getGoodsList(index);
        dj_pingpaixz.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                // Each tap both toggles the menu and fetches the brands again, so a tap that
                // closes the open menu still triggers a request.
                menu.toggle();
                getBrandsList();

            }

        });
        // 侧滑menu
        menu.setMode(SlidingMenu.RIGHT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        // 设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setBehindWidth(220);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);
        // The menu is attached and given its layout before listView is looked up, because
        // findViewById on the menu can only find pingpai_tripList after setMenu has inflated it.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // 为侧滑菜单设置布局
        menu.setMenu(R.layout.pingpai);
        listView = (ListView) menu.findViewById(R.id.pingpai_tripList);
        initListener();// 气泡效果

        // onRefresh and onLoadMore post to mHandler, which is created just below; both only run
        // after a user gesture, by which time it exists.
        tripListView.setXListViewListener(this);
        mHandler = new Handler();
    }

    /**
     * Builds the brand menu on the main thread from the brands the worker hands in msg.obj; only
     * here is listbrands filled. Nothing changes when no brand came back.
     */
    Handler brandsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            List<Brands> list = (List<Brands>) msg.obj;
            // The worker always sends a list, never null, so only emptiness is checked; an empty
            // list covers both "no brands" and a parse failure.
            if (list.size() != 0) {
                listbrands.clear();
                listbrands.addAll(list);
                showBrandsList();

            }
        }
    };

    /**
     * listHandler shows a page only while this is false.
     */
    boolean isFirst = false;
    /**
     * Created on the main thread with the activity, so handleMessage runs there. Worker threads
     * hand their page in msg.obj (null when the request failed), its number in msg.arg1 and
     * their listRun in msg.arg2; listgoods is filled only here. An empty page leaves the screen
     * unchanged, and a page of an earlier run, such as one ending after a filter tap, is dropped.
     */
    Handler listHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A page from an earlier run is dropped. For example, if page 2 of run 1 arrives after
            // a brand tap has started run 2, it is ignored instead of being mixed into the new
            // list.
            if (msg.arg2 != listRun) {
                return;
            }
            if (msg.obj == null) {
                // The next refresh or load-more asks for the failed page again.
                index--;
                Toast.makeText(daijiasousuo.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            listgoods.clear();
            listgoods.addAll((List<Goods>) msg.obj);
            // Unlike listHandler3, an empty page here changes nothing on screen and does not clear
            // earlier rows.
            if (listgoods.size() != 0) {
                // Page one (a first load, a new filter or a refresh) replaces the rows shown so far.
                if (msg.arg1 == 1) {
                    dlist.clear();
                    adpters.clear();
                }
                if (!isFirst) {
                    showGoodsList(getTripList(listgoods));
                }

            }
        }
    };

    public void showGoodsList(List<Map<String, Object>> dlist111) {
        // With adpters cleared by a page one, no adapter exists for post, so a new one is created
        // with this page's rows and attached. Later pages go to resh on that same adapter.
        if (!adpters.containsKey(post)) {
            mAdapter1 = new GoodsAdapter(this, dlist111);
            adpters.put(post, mAdapter1);
            tripListView.setAdapter(mAdapter1);
        } else {
            adpters.get(post).resh(dlist111);
        }
        // A new click listener is set on every call, and it replaces the one set by
        // showGoodsList1, since both use the same list view.
        tripListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent it = new Intent();
                Bundle b = new Bundle();
                // Rows are read from dlist at position - 1, so the first data row is expected at
                // list position 1. dlist holds every row since page one, not only this page.
                b.putString("objId", dlist.get(position - 1).get("objId")
                        .toString());
                b.putString("name", dlist.get(position - 1).get("name")
                        .toString());
                b.putString("type", dlist.get(position - 1).get("type")
                        .toString());
                b.putString("takeCityId", takeCityId);
                b.putString("takeDate", takeDate);
                b.putString("insteadTakeTime", insteadTakeTime);
                b.putString("backDate", backDate);
                b.putString("insteadRepayTime", insteadRepayTime);
                b.putString("daijiaquchecity", daijiaquchecity);
                it.putExtras(b);
                it.setClass(daijiasousuo.this, daijiamendian.class);
                daijiasousuo.this.startActivity(it);
            }
        });
    }

    /**
     * Filtered counterpart of showGoodsList, driven by listHandler3. A filter tap or a filtered
     * page one empties adpters1, so the next call creates a new adapter with only that page and
     * sets it on the shared list view.
     */
    public void showGoodsList1(List<Map<String, Object>> dlist11) {
        if (!adpters1.containsKey(post1)) {
            mAdapter2 = new GoodsAdapter(this, dlist11);
            adpters1.put(post1, mAdapter2);
            tripListView.setAdapter(mAdapter2);
        } else {
            adpters1.get(post1).resh(dlist11);
        }
        tripListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent it = new Intent();
                Bundle b = new Bundle();
                b.putString("objId", dlist.get(position - 1).get("objId")
                        .toString());
                b.putString("name", dlist.get(position - 1).get("name")
                        .toString());
                b.putString("type", dlist.get(position - 1).get("type")
                        .toString());
                b.putString("takeCityId", takeCityId);
                b.putString("takeDate", takeDate);
                b.putString("insteadTakeTime", insteadTakeTime);
                b.putString("backDate", backDate);
                b.putString("insteadRepayTime", insteadRepayTime);
                b.putString("daijiaquchecity", daijiaquchecity);
                it.putExtras(b);
                it.setClass(daijiasousuo.this, daijiamendian.class);
                daijiasousuo.this.startActivity(it);
            }
        });
    }

    // 获取车辆列表
    private void getGoodsList(int pageindex) {
        // The dialog cannot be cancelled, so the screen stays blocked until the worker dismisses
        // it on success or failure.
        myDialog = new ProgressDialog(this);
        myDialog.setCancelable(false);
        myDialog.setIndeterminate(true);
        myDialog.show();
        myDialog.setContentView(R.layout.widget_dialog_load);
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER; // 设置位置
        // The run number is taken on the main thread before the thread starts. Page one starts a
        // new run (listRun 1 to 2), while a later page reuses the current one, so only results of
        // the latest run pass the handler's check.
        final int run = pageindex == 1 ? ++listRun : listRun;

        new Thread() {
            @Override
            public void run() {
                try {
                    ConnectWeb cw = new ConnectWeb();
                    JSONObject goodsList = cw.daijiagetPopList1(takeCityId, takeDate,
                            backDate, pageindex, brandId, type1, trans, seat,
                            minFee, maxFee);
                    // A new list for each response, handed to the handler, so each call replaces
                    // the previous page rather than adding to it.
                    List<Goods> page = new ArrayList<Goods>();

                    // A response missing data or insteadDayFees throws here, and the catch below
                    // reports the whole page as failed.
                    JSONArray selfCarList = goodsList.getJSONObject("data")
                            .getJSONArray("insteadDayFees");
                    for (int j = 0; j < selfCarList.length(); j++) {
                        JSONObject t = selfCarList.getJSONObject(j);
                        Goods goods = new Goods();
                        String p = t.getString("objPhoto");
                        // 相对路径时加上前缀
                        String photourl;
                        if (p.indexOf("http://") < 0) {
                            photourl = "http://www.rental.example" + p;
                        } else {
                            photourl = p;
                        }

                        // The raw path is kept in PHOTO, and the resolved address goes into
                        // ImageURL. A malformed address or a missing field in any row throws and
                        // fails the whole page.
                        goods.setPHOTO(p);
                        goods.setImageURL(new java.net.URL(photourl));
                        goods.setDayFee(t.getInt("dayFee"));
                        goods.setObjId(t.getLong("objId"));
                        goods.setObjName(t.getString("objName"));
                        goods.setBrandId(t.getLong("brandId"));
                        goods.setSALOONS(t.getInt("saloons"));
                        goods.setBrandName(t.getString("brandName"));
                        goods.setTRANS(t.getString("trans"));
                        goods.setENGINE(t.getString("engine"));
                        goods.setSEAT(t.getInt("seat"));
                        goods.setCountCom(t.getInt("countCom"));

                        page.add(goods);
                    }
                    // Dismissed before the message is sent, so the dialog is gone whether or not
                    // the handler later shows the page.
                    myDialog.dismiss();
                    Message m = new Message();
                    m.obj = page;
                    m.arg1 = pageindex;
                    m.arg2 = run;
                    listHandler.sendMessage(m);
                } catch (Exception e) {
                    myDialog.dismiss();
                    e.printStackTrace();
                    // A message without a page reports the failure.
                    Message m = new Message();
                    // arg1 and arg2 are still set so the handler can check the run and, on a
                    // current-run failure, lower index.
                    m.arg1 = pageindex;
                    m.arg2 = run;
                    listHandler.sendMessage(m);
                }
            }
        }.start();
    }

    // 获取品牌
    private void getBrandsList() {
        myDialog1 = new ProgressDialog(this);
        myDialog1.setIndeterminate(true);
        myDialog1.show();
        myDialog1.setContentView(R.layout.widget_dialog_load);
        myDialog1.getWindow().getAttributes().gravity = Gravity.CENTER; // 设置位置

        new Thread() {
            public void run() {
                try {
                    ConnectWeb cw = new ConnectWeb();
                    // Brands always come from page 1 of a separate request, limited only by city
                    // and dates, not by the current filters.
                    goodsList1 = cw.daijiagetPopList(takeCityId,
                            takeDate, backDate, 1);
                    List<Brands> list = new ArrayList<Brands>();

                    // A failure to parse brands is caught here so the message is still sent. The
                    // handler then finds the list empty and leaves the menu as it is.
                    try {
                        JSONArray brands = goodsList1.getJSONObject("data")
                                .getJSONArray("brands");
                        for (int i = 0; i < brands.length(); i++) {
                            JSONObject t1 = brands
                                    .getJSONObject(i);
                            Brands brand = new Brands();
                            brand.setBrandName(t1.getString("brandName"));
                            brand.setBrandId(t1.getLong("brandId"));
                            list.add(brand);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sent even when parsing failed, with an empty list. If the request itself
                    // throws, the outer catch sends nothing and the menu keeps its old entries.
                    Message m1 = new Message();
                    m1.obj = list;
                    brandsHandler.sendMessage(m1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dismisses the dialog on every path. This dialog is
                    // cancellable, unlike the list dialogs.
                    myDialog1.dismiss();
                }
            }
        }.start();
    }

    // 品牌全部
    private void getGoodsList2(int pageindex) {
        // Same request and parsing as getGoodsList but with no dialog, since only refresh and
        // load-more call it on the unfiltered path. Page one still starts a new run.
        final int run = pageindex == 1 ? ++listRun : listRun;
        new Thread() {
            @Override
            public void run() {
                try {
                    ConnectWeb cw = new ConnectWeb();
                    JSONObject goodsList = cw.daijiagetPopList1(takeCityId, takeDate,
                            backDate, pageindex, brandId, type1, trans, seat,
                            minFee, maxFee);
                    List<Goods> page = new ArrayList<Goods>();

                    JSONArray selfCarList = goodsList.getJSONObject("data")
                            .getJSONArray("insteadDayFees");
                    for (int j = 0; j < selfCarList.length(); j++) {
                        JSONObject t = selfCarList.getJSONObject(j);
                        Goods goods = new Goods();
                        String p = t.getString("objPhoto");
                        // 相对路径时加上前缀
                        String photourl;
                        if (p.indexOf("http://") < 0) {
                            photourl = "http://www.rental.example" + p;
                        } else {
                            photourl = p;
                        }
                        goods.setPHOTO(p);
                        goods.setImageURL(new java.net.URL(photourl));
                        goods.setDayFee(t.getInt("dayFee"));
                        goods.setObjId(t.getLong("objId"));
                        goods.setObjName(t.getString("objName"));
                        goods.setBrandId(t.getLong("brandId"));
                        goods.setSALOONS(t.getInt("saloons"));
                        goods.setBrandName(t.getString("brandName"));
                        goods.setTRANS(t.getString("trans"));
                        goods.setENGINE(t.getString("engine"));
                        goods.setSEAT(t.getInt("seat"));
                        goods.setCountCom(t.getInt("countCom"));
                        page.add(goods);
                    }
                    Message m = new Message();
                    m.obj = page;
                    m.arg1 = pageindex;
                    m.arg2 = run;
                    listHandler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message m = new Message();
                    m.arg1 = pageindex;
                    m.arg2 = run;
                    listHandler.sendMessage(m);
                }
            }
        }.start();
    }

    /**
     * Main-thread handler for filtered pages from getGoodsList3. It applies the same run check and
     * failure handling as listHandler, but always redraws through showGoodsList1, even with an
     * empty or failed page one, so a filter with no matches shows an empty list.
     */
    Handler listHandler3 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 != listRun) {
                return;
            }
            // Cleared before the null check, so a failed page leaves listgoods empty and
            // getTripList2 adds no rows.
            listgoods.clear();
            if (msg.obj == null) {
                // The next refresh or load-more asks for the failed page again.
                index--;
                Toast.makeText(daijiasousuo.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                listgoods.addAll((List<Goods>) msg.obj);
            }
            // Page one (a first load, a new filter or a refresh) replaces the rows shown so far, also
            // when it is empty or failed, as a filter tap has already cleared dlist; an empty later
            // page adds nothing.
            if (msg.arg1 == 1) {
                dlist.clear();
                adpters1.clear();
            }
            // Rows from a later page are appended to dlist inside getTripList2, so item positions
            // keep matching across pages.
            showGoodsList1(getTripList2(listgoods));
        }
    };

    // 品牌筛选
    private void getGoodsList3(int pageindex) {
        // Each request dismisses its own dialog, even when a second one has started meanwhile.
        final ProgressDialog myDialog = new ProgressDialog(this);
        myDialog.setCancelable(false);
        myDialog.setIndeterminate(true);
        myDialog.show();
        myDialog.setContentView(R.layout.widget_dialog_load);
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER; // 设置位置
        // Shares listRun with getGoodsList and getGoodsList2, so a filter tap also invalidates
        // pending unfiltered pages.
        final int run = pageindex == 1 ? ++listRun : listRun;

        new Thread() {
            @Override
            public void run() {
                try {
                    ConnectWeb cw = new ConnectWeb();
                    JSONObject goodsList = cw.daijiagetPopList1(takeCityId, takeDate,
                            backDate, pageindex, brandId, type1, trans, seat,
                            minFee, maxFee);
                    List<Goods> page = new ArrayList<Goods>();

                    JSONArray selfCarList = goodsList.getJSONObject("data")
                            .getJSONArray("insteadDayFees");
                    for (int j = 0; j < selfCarList.length(); j++) {
                        JSONObject t = selfCarList.getJSONObject(j);
                        Goods goods = new Goods();
                        String p = t.getString("objPhoto");
                        // 相对路径时加上前缀
                        String photourl;
                        if (p.indexOf("http://") < 0) {
                            photourl = "http://www.rental.example" + p;
                        } else {
                            photourl = p;
                        }
                        goods.setPHOTO(p);
                        goods.setImageURL(new java.net.URL(photourl));
                        goods.setDayFee(t.getInt("dayFee"));
                        goods.setObjId(t.getLong("objId"));
                        goods.setObjName(t.getString("objName"));
                        goods.setBrandId(t.getLong("brandId"));
                        goods.setSALOONS(t.getInt("saloons"));
                        goods.setBrandName(t.getString("brandName"));
                        goods.setTRANS(t.getString("trans"));
                        goods.setENGINE(t.getString("engine"));
                        goods.setSEAT(t.getInt("seat"));
                        goods.setCountCom(t.getInt("countCom"));
                        page.add(goods);
                    }
                    myDialog.dismiss();
                    Message m = new Message();
                    m.obj = page;
                    m.arg1 = pageindex;
                    m.arg2 = run;
                    // Filtered results go to listHandler3, never to listHandler, so they use
                    // adpters1 and showGoodsList1.
                    listHandler3.sendMessage(m);
                } catch (Exception e) {
                    myDialog.dismiss();
                    e.printStackTrace();
                    // A message without a page reports the failure.
                    Message m = new Message();
                    m.arg1 = pageindex;
                    m.arg2 = run;
                    listHandler3.sendMessage(m);
                }

            }
        }.start();
    }

    /**
     * Binds only the brand name to each row. The id stays in the row map for the click handler,
     * which rebuilds the rows from listbrands when tapped.
     */
    public void showBrandsList() {
        SimpleAdapter adapter = new SimpleAdapter(this, getBrandsRows(),
                R.layout.pingpairow, new String[] { "name" },
                new int[] { R.id.pingpai_tripname });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                List<Map<String, Object>> list = getBrandsRows();
                // Positions follow listbrands at click time, because getBrandsRows is rebuilt from
                // it here.
                brandId = list.get(position).get("id").toString();
                // Choosing a brand clears every other filter to the string "null", so brand and
                // fee filters are never combined.
                trans = "null";
                seat = "null";
                type1 = "null";
                maxFee = "null";
                minFee = "null";
                index = 1;
                listgoods.clear();
                dlist.clear();
                // A fresh map means showGoodsList1 will create and attach a new adapter for the
                // first filtered page instead of refreshing the old one.
                adpters1 = new HashMap<Integer, GoodsAdapter>();
                getGoodsList3(index);
            }
        });
    }

    /**
     * Maps each brand to a row with "name" for display and "id" for filtering, in listbrands
     * order; an empty listbrands gives an empty list.
     */
    public List<Map<String, Object>> getBrandsRows() {
        // 创建视图列表

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < listbrands.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            Brands brand = listbrands.get(i);
            map.put("name", brand.getBrandName());
            map.put("id", brand.getBrandId());
            list.add(map);
        }

        return list;
    }

    /**
     * Turns a page of Goods into row maps for GoodsAdapter, appends each row to dlist and returns
     * only this page's rows. For example, brand X, model Y, dayFee 150 and countCom 3 give name
     * "品牌:X/Y" and money "￥150起\n当前报价店面3".
     */
    public List<Map<String, Object>> getTripList2(List<Goods> listgood) {
        // 创建保存数据的列表
        List<Map<String, Object>> dlist11 = new ArrayList<Map<String, Object>>();
        if (dlist == null) {
            dlist = new ArrayList<Map<String, Object>>();
        }
        for (int i = 0; i < listgood.size(); i++) {
            // 创建Map
            Map<String, Object> map = new HashMap<String, Object>();
            // 取出车辆对象信息
            Goods goods = listgood.get(i);
            map.put("ImageURL", goods.getImageURL());
            map.put("name", "品牌:" + goods.getBrandName() + "/"
                    + goods.getObjName());
            map.put("type", "档位:" + goods.getTRANS());
            map.put("money", "￥" + goods.getDayFee() + "起\n当前报价店面"
                    + goods.getCountCom());
            map.put("shuliang", "座位:" + goods.getSEAT());
            map.put("objId", goods.getObjId());

            // 增加数据
            dlist.add(map);
            // The same map object goes into both lists, so the adapter row and the click lookup
            // refer to one map.
            dlist11.add(map);
        }
        return dlist11;
    }

    /**
     * Row builder for the unfiltered path, with the same keys and dlist side effect as
     * getTripList2.
     */
    public List<Map<String, Object>> getTripList(List<Goods> listgood) {
        // 创建保存数据的列表
        List<Map<String, Object>> dlist11 = new ArrayList<Map<String, Object>>();
        if (dlist == null) {
            dlist = new ArrayList<Map<String, Object>>();
        }
        for (int i = 0; i < listgood.size(); i++) {
            // 创建Map
            Map<String, Object> map = new HashMap<String, Object>();
            // 取出车辆对象信息
            Goods goods = listgood.get(i);
            map.put("ImageURL", goods.getImageURL());
            map.put("name", "品牌:" + goods.getBrandName() + "/"
                    + goods.getObjName());
            map.put("type", "档位:" + goods.getTRANS());
            map.put("money", "￥" + goods.getDayFee() + "起\n当前报价店面"
                    + goods.getCountCom());
            map.put("shuliang", "座位:" + goods.getSEAT());
            map.put("objId", goods.getObjId());

            // 增加数据
            dlist.add(map);
            dlist11.add(map);
        }
        return dlist11;
    }

    /**
     * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
     * state, and false when none is or the array is null.
     */
    private boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @Description: 气泡效果初始化
     * 
     */

    private void initListener() {
        // Toggles the bubble menu open or closed with a 500 ms animation. mUgcIsShowing records
        // which state the last animation left it in.
        mUgc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mUgcIsShowing = !mUgcIsShowing;
                if (mUgcIsShowing) {
                    UgcAnimations.startOpenAnimation(mUgcLayout, mUgcBg, mUgc,
                            500);
                } else {
                    UgcAnimations.startCloseAnimation(mUgcLayout, mUgcBg, mUgc,
                            500);
                }
            }
        });
        mUgcVoice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The filter is applied only when the 500 ms click animation ends, so the reload
                // starts after the button finishes animating.
                Animation anim = UgcAnimations.clickAnimation(500);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Sets the daily fee range 0 to 200 and clears the other filters to
                        // "null"; dlist, listgoods and adpters1 are emptied before page one of the
                        // new filter is requested.
                        trans = "null";
                        seat = "null";
                        minFee = "0";
                        type1 = "null";
                        brandId = "null";
                        maxFee = "200";
                        index = 1;
                        dlist.clear();
                        listgoods.clear();
                        adpters1 = new HashMap<Integer, GoodsAdapter>();
                        getGoodsList3(index);

                    }
                });
                mUgcVoice.startAnimation(anim);

            }
        });
        mUgcPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation anim = UgcAnimations.clickAnimation(500);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Sets the daily fee range 200 to 300, then resets and reloads from page
                        // one as the other fee buttons do.
                        trans = "null";
                        seat = "null";
                        type1 = "null";
                        brandId = "null";
                        maxFee = "300";
                        minFee = "200";
                        index = 1;
                        dlist.clear();
                        listgoods.clear();
                        adpters1 = new HashMap<Integer, GoodsAdapter>();
                        getGoodsList3(index);

                    }
                });
                mUgcPhoto.startAnimation(anim);
            }
        });
        mUgcRecord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation anim = UgcAnimations.clickAnimation(500);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Sets the daily fee range 300 to 500, then resets and reloads from page
                        // one.
                        trans = "null";
                        seat = "null";
                        type1 = "null";
                        brandId = "null";
                        maxFee = "500";
                        minFee = "300";
                        index = 1;
                        dlist.clear();
                        listgoods.clear();
                        adpters1 = new HashMap<Integer, GoodsAdapter>();
                        getGoodsList3(index);

                    }
                });
                mUgcRecord.startAnimation(anim);

            }
        });
        mUgcLbs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation anim = UgcAnimations.clickAnimation(500);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Sets the daily fee range 500 to 500000, which covers every fee above
                        // 500, then resets and reloads from page one.
                        trans = "null";
                        seat = "null";
                        type1 = "null";
                        brandId = "null";
                        maxFee = "500000";
                        minFee = "500";
                        index = 1;
                        dlist.clear();
                        listgoods.clear();
                        adpters1 = new HashMap<Integer, GoodsAdapter>();
                        getGoodsList3(index);

                    }
                });
                mUgcLbs.startAnimation(anim);

            }
        });
    }

    /**
     * Closes the bubble menu and clears mUgcIsShowing, so the next tap on mUgc opens it again
     * instead of closing it.
     */
    public void closeUgc() {
        mUgcIsShowing = false;// 表示关闭
        UgcAnimations.startCloseAnimation(mUgcLayout, mUgcBg, mUgc, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume and pause of this screen to Umeng analytics; each onResume needs its
        // matching onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Gives the time for the refresh header without zero padding; for example, 9:05 is shown as
     * "9:5".
     */
    public String getCalendarString() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinter = c.get(Calendar.MINUTE);
        return String.valueOf(mHour) + ":" + String.valueOf(mMinter);

    }

    /**
     * 停止刷新和加载更多
     */
    private void onLoad() {
        // Stops both list indicators and stamps the refresh time.
        tripListView.stopRefresh();
        tripListView.stopLoadMore();
        tripListView.setRefreshTime(getCalendarString());
    }

    @Override
    public void onRefresh() {
        // The reload waits 2000 ms after the pull before it starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pull-to-refresh reloads page one; its rows replace those shown so far.
                index = 1;
                // 有筛选条件时按条件加载
                if (!"null".equals(brandId) && brandId != null
                        || !"null".equals(minFee) && minFee != null
                        || !"null".equals(maxFee) && maxFee != null) {
                    // Page one starts a new run, so the handler replaces dlist and the adapter map
                    // with the fresh rows.
                    getGoodsList3(index);
                } else {
                    getGoodsList2(index);
                }
                // onLoad is called right after the request starts, so the indicators stop before
                // the new page arrives.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for the next page within the current run. For example, after page 1, index
                // becomes 2; if page 2 fails, the handler sets it back to 1 so the next load-more
                // asks for page 2 again.
                index++;
                if (!"null".equals(brandId) && brandId != null
                        || !"null".equals(minFee) && minFee != null
                        || !"null".equals(maxFee) && maxFee != null) {
                    // The filtered branch uses adpters1 and listHandler3, and the other branch
                    // uses adpters and listHandler, matching the path chosen by onRefresh.
                    mAdapter2 = adpters1.get(post1);
                    getGoodsList3(index);
                } else {
                    mAdapter1 = adpters.get(post);
                    getGoodsList2(index);
                }
                onLoad();
            }
        }, 2000);
    }

}
