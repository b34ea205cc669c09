/*
 * Shows a paged list of self-drive rental cars for the trip passed in by the launching screen, and
 * lets the user narrow it by brand, by transmission or by daily price band. Each car-list load
 * runs ConnectWeb on a worker thread, parses data.selfDayFees into Goods and posts the page to a
 * Handler, which turns it into display rows appended to dlist and pushes them into a GoodsAdapter.
 * Unfiltered pages go through listHandler into the adapter kept under post, and filtered ones go
 * through listHandler3 into the one under post1. Choosing any filter resets index to 1, clears
 * dlist and drops the filtered adapter, so a fresh list is built. Pull-to-refresh and load-more
 * both fetch the next page in whichever mode the filter fields select, and a tapped row opens
 * zijiamendian with the trip parameters.
 */
package com.selritec.zuyaya;

import Model.Brands;
import Model.Goods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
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
import com.viewflow.xlistviewfresh.XListView.IXListViewListener;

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

/**
 * The activity is also the XListView's pull listener, so onRefresh and onLoadMore are called by
 * the list itself once setXListViewListener runs in onCreate.
 */
public class zijiasous1 extends Activity implements IXListViewListener{

	/**
	 * Trip parameters from the launching intent; they are sent with each car request and forwarded
	 * unchanged to zijiamendian when a row is tapped.
	 */
	private String takeDate;	
	private String backDate;
	private String backCityId;
	private String takeCityId;
	/**
	 * Filter fields sent with each car request. Before any filter is chosen they are Java null;
	 * choosing one sets the others to the string "null", and onRefresh and onLoadMore treat both
	 * forms as no filter.
	 */
	private String type1;
	private String selfTakeTime;
	private ImageView fanhui;
	private String selfRepayTime;
	/**
	 * Holds the most recent car response; the worker threads write it before parsing.
	 */
	private JSONObject goodsList;
	private String quchecs ;
	private String haichecs;
	private String brandName;
	private String seat;
	/**
	 * Keys of the single adapter in adpters (0) and in adpters1 (1). They are static, so every
	 * instance of this activity shares them, and onCreate sets them again.
	 */
	private static int post;
	private static int post1;
	private String minFee;
	private String maxFee;
	private LinearLayout dangwxz;
	private LinearLayout jiagepaixu;
    private LinearLayout shoudong;
	private List<Goods> goodsListBrand;
	/**
	 * Every row shown in the current list, across all loaded pages and in display order. Item
	 * clicks index into it, so it must be cleared whenever a list starts over at page 1.
	 */
	private List<Map<String, Object>> dlist = new ArrayList<Map<String, Object>>();
    /**
     * Each map holds at most one adapter, under post or post1. Replacing adpters1 with an empty
     * map makes showGoodsList1 build and attach a new adapter instead of passing rows to the old
     * one.
     */
    private Map<Integer,GoodsAdapter> adpters;
    private Map<Integer,GoodsAdapter> adpters1;
    private XListView tripListView;
	private GoodsAdapter mAdapter1;
	private GoodsAdapter mAdapter2;
	private String brandId;
	private LinearLayout zj_pingpaixz;
    private String brandname;
	private PopupWindow btnGroupPopuWindow = null;
	/**
	 * Only the most recently received page; the list handlers clear and refill it before
	 * converting it to rows.
	 */
	private List<Goods> listgoods = new ArrayList<Goods>();
	private String trans;
	/**
	 * Page number of the current list, starting at 1. Paging increments it before a request, and a
	 * failed response decrements it back.
	 */
	private int index;
	
	String msgself = null;
	/**
	 * Brands currently shown in the menu; replaced only in brandsHandler, right before
	 * showBrandsList.
	 */
	private List<Brands> listbrands = new ArrayList<Brands>();

	private TextView kong;
	private ListView listView;
	private JSONObject goodsList1;
	private ImageView iv;
	private ProgressDialog myDialog;
	private ProgressDialog myDialog1;

	private Handler mHandler;
	private ImageView mUgc;
	private RelativeLayout mUgcLayout;
	private ImageView mUgcBg;

	private ImageView mUgcVoice;
	private ImageView mUgcPhoto;
	private ImageView mUgcRecord;
	private ImageView mUgcLbs;

	/**
	 * Whether the price-band menu is open. jiagepaixu flips it and closeUgc clears it, which picks
	 * the open or the close animation.
	 */
	private boolean mUgcIsShowing = false;
			
	/**
	 * Wires up the views, reads the trip from the intent extras, builds the brand menu and starts
	 * the first unfiltered page load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zijiasousuo);

		// The static adapter keys are set here because they outlive any single activity instance.
		post = 0;
		post1 = 1;
		adpters = new HashMap<Integer,GoodsAdapter>();	
		adpters1 = new HashMap<Integer,GoodsAdapter>();	
	
		mUgcLayout = (RelativeLayout) this.findViewById(R.id.ugc_layout);
		mUgc = (ImageView) this.findViewById(R.id.icon);
		mUgcBg = (ImageView) this.findViewById(R.id.ugc_bg);
	
		mUgcVoice = (ImageView) this.findViewById(R.id.ugc_voice);
		mUgcPhoto = (ImageView) this.findViewById(R.id.ugc_photo);
		mUgcRecord = (ImageView) this.findViewById(R.id.ugc_record);
		mUgcLbs = (ImageView) this.findViewById(R.id.ugc_lbs);
		
		tripListView = (XListView)findViewById(R.id.list);
		// When no network is connected, the offline screen is started on top, but the setup below
		// still runs and the first load is still attempted.
		if(!isNetworkAvailable()) {
    		Intent intent=new Intent();  
            intent.setClass(zijiasous1.this, wuwangluo.class);
            startActivity(intent);
		}
	 	dangwxz = (LinearLayout)findViewById(R.id.zj_dangwxz);
	 	fanhui = (ImageView)findViewById(R.id.zijiasousuobutton_return);
	    jiagepaixu = (LinearLayout) findViewById(R.id.zj_jiagepaixu);
		shoudong = (LinearLayout)findViewById(R.id.shoudong);
		

	 	fanhui.setOnClickListener(new OnClickListener(){
			 public void onClick(View v){
				 finish();
			 }
		 });

    	zj_pingpaixz = (LinearLayout)findViewById(R.id.zj_pingpaixz);
  		// The brand menu is created here but configured and attached further down; the brand
  		// button only toggles it.
  		SlidingMenu menu = new SlidingMenu(this);


         Intent intent = getIntent();
         Bundle bundle = intent.getExtras();
         takeCityId = bundle.getString("takeCityId");
         takeDate = bundle.getString("takeDate");
         selfTakeTime = bundle.getString("selfTakeTime");
         backCityId = bundle.getString("backCityId");
         backDate = bundle.getString("backDate");
         selfRepayTime = bundle.getString("selfRepayTime");
         quchecs = bundle.getString("quchecs");
         haichecs = bundle.getString("haichecs");
         // brandname comes from the "prandname" key and is sent with every unfiltered page
         // (getPopList3).
         brandname = bundle.getString("prandname");
        


       
       tripListView.setPullLoadEnable(true);
   

       
         // The first load is page 1 with every filter still null, so its response passes
         // listHandler's brandId check and fills the unfiltered adapter.
         index = 1;
          getGoodsList(index);
          

        // Each tap toggles the menu and fetches the brands again, so opening the menu reloads its
        // rows.
        zj_pingpaixz.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			menu.toggle();
			getBrandsList();
		}
	});
		menu.setMode(SlidingMenu.RIGHT);

		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(220);
		menu.setFadeDegree(0.35f);

		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.pingpai);
		// listView is looked up through the menu after setMenu, since the brand list lives in the
		// pingpai layout and not in the activity layout.
		listView = (ListView)menu.findViewById(R.id.pingpai_tripList); 
		  
		initListener();
		tripListView.setXListViewListener(this);
		// mHandler is created on the main thread, so the delayed refresh and load-more runnables
		// run there and may touch the views.
		mHandler = new Handler();  
	
		// Transmission filters: both buttons clear every other filter and restart the filtered
		// list at page 1 with a fixed trans value; the new adpters1 makes showGoodsList1 attach a
		// fresh adapter.
		dangwxz.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				seat = "null";
				minFee = "null";
				maxFee = "null";
                type1 = "null";
                brandId = "null";
                trans = "自动";
                listgoods.clear();
                dlist.clear();
                adpters1 = new HashMap<Integer,GoodsAdapter>(); 
    			index = 1;
                getGoodsList3(index);
			}
		});
		// Same reset as the button above, with the other trans value.
		shoudong.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				seat = "null";
				minFee = "null";
				maxFee = "null";
                type1 = "null";
                brandId = "null";
                trans = "手动";
                listgoods.clear();
                dlist.clear();
                adpters1 = new HashMap<Integer,GoodsAdapter>(); 
    			index = 1;
               getGoodsList3(index);
			}
		});
	}

	TextView emptyView;



	/**
	 * Created with the activity on the main thread, so it may update listView. An empty result
	 * keeps the earlier brands on screen.
	 */
	Handler brandsHandler = new Handler() {
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			// The parsed brands come in msg.obj and replace listbrands only when they are shown,
			// so listbrands always matches the shown rows.
			List<Brands> got = (List<Brands>) msg.obj;
			if(got.size() != 0){
				listbrands.clear();
				listbrands.addAll(got);
				showBrandsList();

			}
		}  			  
	};
	
	boolean isFirst = false;
	Handler listHandler = new Handler() {
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// msg.obj is the request's page, or null when it failed. Once a filter is chosen brandId
			// is never null again, and a late unfiltered page, whose rows belong to the hidden
			// list, is dropped.
			if(brandId != null){
				return;
			}
			if(msg.obj == null){
				// The next refresh or load-more asks for the failed page again.
				index--;
				Toast.makeText(zijiasous1.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			listgoods.clear();
			listgoods.addAll((List<Goods>) msg.obj);
			// An empty page shows nothing new, so the list keeps its rows while index stays
			// advanced, and the next paging request asks for the page after it.
			if(listgoods.size() != 0 && isFirst == false){
				showGoodsList(getTripList(listgoods));

			}
		  	
		}  			  
	};
	
	/**
	 * Handles filtered pages. Unlike listHandler it has no brandId check, so every response
	 * reaches the filtered adapter.
	 */
	Handler listHandler3 = new Handler() {
	
@SuppressWarnings("unchecked")
public void handleMessage(Message msg) {

	listgoods.clear();
	if(msg.obj == null){
		// The next refresh or load-more asks for the failed page again; a failed first page shows
		// an empty list, as dlist was cleared.
		index--;
		Toast.makeText(zijiasous1.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}else{
		listgoods.addAll((List<Goods>) msg.obj);
	}
	// An empty first page of a filter shows an empty list; an empty later page adds nothing.
	showGoodsList1(getTripList2(listgoods));
 
  	}  			  
};
	/**
	 * The first page creates the adapter under post and attaches it to tripListView; later pages
	 * hand only the new page's rows to that adapter through resh. The click listener is set again
	 * on each call.
	 */
	public void showGoodsList(List<Map<String, Object>> rows){
	if(adpters.containsKey(post) == false ){
    	mAdapter1 = new GoodsAdapter(zijiasous1.this, rows);
        adpters.put(post, mAdapter1);
        tripListView.setAdapter(mAdapter1);
    }else{
    	adpters.get(post).resh(rows);
    }
		tripListView.setOnItemClickListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	 
        	
        	
        	Intent it = new Intent( );
            Bundle b = new Bundle();
            // The clicked position is reduced by one before indexing dlist, so position 1 opens
            // dlist's first row. Because dlist holds rows from every loaded page, rows on later
            // pages map to their own entries. name and type are the labelled display strings, not
            // raw values.
            b.putString("objId", dlist.get(position-1).get("objId").toString());
            b.putString("name", dlist.get(position-1).get("name").toString());
            b.putString("type", dlist.get(position-1).get("type").toString());
          
            // The trip parameters are forwarded so that the next screen repeats the same search.
            b.putString("takeCityId", takeCityId);
            b.putString("takeDate", takeDate);
            b.putString("selfTakeTime", selfTakeTime);
            b.putString("backCityId", backCityId);
            b.putString("backDate", backDate);
            b.putString("selfRepayTime", selfRepayTime);
            b.putString("quchecs", quchecs);
            b.putString("haichecs", haichecs);
            it.putExtras(b);
            it.setClass(zijiasous1.this, zijiamendian.class);
            startActivity(it);
        }

    });
	
	  
	  
	}
	/**
	 * Same as showGoodsList for the filtered list, keyed by post1 in adpters1. After a filter
	 * change has replaced adpters1, the next page builds and attaches a new adapter, which
	 * replaces what tripListView shows.
	 */
	public void showGoodsList1(List<Map<String, Object>> rows){
	if(adpters1.containsKey(post1) == false ){
    	mAdapter2 = new GoodsAdapter(zijiasous1.this, rows);
        adpters1.put(post1, mAdapter2);
        tripListView.setAdapter(mAdapter2);
    }else{
    	adpters1.get(post1).resh(rows);
    }
		tripListView.setOnItemClickListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	 
        	
        	
        	Intent it = new Intent( );
            Bundle b = new Bundle();
            b.putString("objId", dlist.get(position-1).get("objId").toString());
            b.putString("name", dlist.get(position-1).get("name").toString());
            b.putString("type", dlist.get(position-1).get("type").toString());
          
            b.putString("takeCityId", takeCityId);
            b.putString("takeDate", takeDate);
            b.putString("selfTakeTime", selfTakeTime);
            b.putString("backCityId", backCityId);
            b.putString("backDate", backDate);
            b.putString("selfRepayTime", selfRepayTime);
            b.putString("quchecs", quchecs);
            b.putString("haichecs", haichecs);
            it.putExtras(b);
            it.setClass(zijiasous1.this, zijiamendian.class);
            startActivity(it);
        }

    });

  }	
	
	/**
	 * Builds one row per brand, keyed name and id, in listbrands order. The menu and its click
	 * handler both use it, so a row's position is its brand's index.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getBrandsRows(){

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < listbrands.size(); i++) {
        	Map<String, Object> map = new HashMap<String, Object>();
                Brands brand = listbrands.get(i);
            map.put("name", brand.getBrandName());
            map.put("id",brand.getBrandId());
            list.add(map);
        }
        
		return list;
		
	}	

	/**
	 * Converts one page of Goods into display rows, appending each to dlist and returning only
	 * this page's rows for the adapter. For example, a car with dayFee 150 and countCom 3 gets a
	 * money text of the currency sign, 150 and a suffix, then on a new line a label followed by 3.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getTripList(List<Goods> listgood){

		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if(dlist == null){ 
		    dlist = new ArrayList<Map<String, Object>>();
		    }

        for (int i = 0; i < listgood.size(); i++) {
        
        	
        	Map<String, Object> map = new HashMap<String, Object>();
	        Goods goods = listgood.get(i);
	        
            map.put("ImageURL", goods.getImageURL());
            map.put("name", "品牌:" + goods.getBrandName()+"/"+goods.getObjName());
            map.put("type", "档位:" + goods.getTRANS());
            map.put("money", "￥" + goods.getDayFee() + "起" + "\n当前报价店面"+goods.getCountCom());
            map.put("shuliang", "座位:" + goods.getSEAT());   
            // objId is stored as a number; the click handlers turn it into text with toString.
            map.put("objId", goods.getObjId());
            dlist.add(map);
            result.add(map);
        }
		return result;
		
	}
 
	/**
	 * Same conversion as getTripList, used for filtered pages.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getTripList2(List<Goods> listgood){
           
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if(dlist == null){ 
		    dlist = new ArrayList<Map<String, Object>>();
		    }

        for (int i = 0; i < listgood.size(); i++) {
        
        	
        	Map<String, Object> map = new HashMap<String, Object>();
	        Goods goods = listgood.get(i);
	        
            map.put("ImageURL", goods.getImageURL());
            map.put("name", "品牌:" + goods.getBrandName()+"/"+goods.getObjName());
            map.put("type", "档位:" + goods.getTRANS());
            map.put("money", "￥" + goods.getDayFee() + "起" + "\n当前报价店面"+goods.getCountCom());
            map.put("shuliang", "座位:" + goods.getSEAT());   
            map.put("objId", goods.getObjId());
            dlist.add(map);
            result.add(map);
        }
		return result;
		
	}

    /**
     * Binds only the name key to pingpai_tripname in each pingpairow, so the brand id stays in the
     * row data and is read back on click.
     */
    @SuppressWarnings("unchecked")
	public void showBrandsList(){
 
		

       
		SimpleAdapter adapter = new SimpleAdapter(this,
			getBrandsRows(),
			R.layout.pingpairow,
			new String[] {"name"},
			new int[] { R.id.pingpai_tripname});
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
                	// The row is mapped back to a brand by rebuilding the list from listbrands,
                	// which changes only when showBrandsList shows it again.
                	List<Map<String, Object>> mListBrands = getBrandsRows();
                	
        			// Choosing a brand makes brandId non-null, which from then on stops
        			// listHandler from showing unfiltered pages. Every other filter is set to the
        			// string "null", so only the brand narrows the search. listgoods is not
        			// cleared here because listHandler3 clears it itself.
        			brandId = mListBrands.get(position).get("id").toString();
    				trans = "null";
    				seat = "null";
    				type1 = "null";
    				maxFee = "null";
    				minFee = "null";
    				adpters1 = new HashMap<Integer,GoodsAdapter>(); 
    				dlist.clear();
        			index = 1;
                    getGoodsList3(index);

                   
        			  
            }

        });
} 
    

	/**
	 * Returns true as soon as any network reported by ConnectivityManager is CONNECTED; a null
	 * array or no connected entry gives false.
	 */
	private boolean isNetworkAvailable() {
			boolean result = false;  
			ConnectivityManager mgr = (ConnectivityManager) this  
					.getApplicationContext().getSystemService(  
							Context.CONNECTIVITY_SERVICE);   
			NetworkInfo[] info = mgr.getAllNetworkInfo();  
			if (info != null) {  
				for (int i = 0; i < info.length; i++) {  
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						 
						result = true;  
						break;  
					}  
				}  
			} 
			return result;  
		}
	/**
	 * jiagepaixu opens or closes the price-band menu. Each of the four band buttons plays a 500 ms
	 * click animation, and only when it ends sets its band and reloads the filtered list from page
	 * 1. The menu is not closed by a band choice.
	 */
	private void initListener(){
		
		jiagepaixu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mUgcIsShowing = !mUgcIsShowing;
				if(mUgcIsShowing){
					UgcAnimations.startOpenAnimation(mUgcLayout,mUgcBg,mUgc,500);
				}else{
					UgcAnimations.startCloseAnimation(mUgcLayout,mUgcBg,mUgc,500);
				}
			}
		});
		
	
		mUgcVoice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation anim = UgcAnimations.clickAnimation(500);
				anim.setAnimationListener(new AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						trans = "null";
						seat = "null";
						// Band from 0 to 200: minFee and maxFee are sent as strings, and every
						// other filter as the string "null".
						minFee = "0";
						type1 = "null";
						brandId = "null";
						maxFee = "200";
						index = 1;
						dlist.clear();
						adpters1 = new HashMap<Integer,GoodsAdapter>();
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
				anim.setAnimationListener(new AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {		
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {       
						trans = "null";
						seat = "null";
						type1 = "null";
						brandId = "null";
						// Band from 200 to 300, with the same reset as the band above.
						maxFee = "300";
						minFee = "200";
						index = 1;
						adpters1 = new HashMap<Integer,GoodsAdapter>();
						dlist.clear();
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
				anim.setAnimationListener(new AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						trans = "null";
						seat = "null";
						type1 = "null";
						brandId = "null";
						// Band from 300 to 500.
						maxFee = "500";
						minFee = "300";
						index = 1;
						dlist.clear();
						adpters1 = new HashMap<Integer,GoodsAdapter>();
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
				anim.setAnimationListener(new AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						trans = "null";
						seat = "null";
						type1 = "null";
						brandId = "null";
						// Highest band, from 500 to 500000.
						maxFee = "500000";
						minFee = "500";
						adpters1 = new HashMap<Integer,GoodsAdapter>();
						dlist.clear();
						index = 1;
						getGoodsList3(index);
					}
				});
				mUgcLbs.startAnimation(anim);
			}
		});
		
	}
	/**
	 * Forces the menu closed and its flag false, so the next jiagepaixu tap opens it again.
	 */
	public void closeUgc(){
		mUgcIsShowing = false;
		UgcAnimations.startCloseAnimation(mUgcLayout,mUgcBg,mUgc,500);
	}

	/**
	 * The MobclickAgent analytics calls in onResume and onPause must stay paired so that page
	 * sessions are timed.
	 */
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	 
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
		/**
		 * Formats the current time of day as hour:minute without zero padding; 9:05 gives "9:5"
		 * and 14:30 gives "14:30". It is used as the list's last-refresh label.
		 */
		public String getCalendarString() {
		    	
		    	
		            final Calendar c = Calendar.getInstance(Locale.CHINA); 
		            int hour = c.get(Calendar.HOUR_OF_DAY);
		            int minute = c.get(Calendar.MINUTE);
		            return 	new StringBuilder().append(String.valueOf(hour)).append(":").append(String.valueOf(minute)).toString(); 
		    }


	/**
	 * Stops both the refresh header and the load-more footer, whichever is running, and stamps the
	 * time.
	 */
	private void onLoad() {
		tripListView.stopRefresh();
		tripListView.stopLoadMore();
		tripListView.setRefreshTime(getCalendarString());
	}

	/**
	 * After a 2000 ms delay on the main thread, requests the page after index rather than page 1.
	 * It then stops the indicators at once, before the response arrives, and the response handler
	 * adds that page to the current list.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With index 1, a refresh asks for page 2, and a failed response sets index back
				// to 1.
				index++;
				// without any active filter the unfiltered list is loaded
				if (("null".equals(brandId) || brandId == null) &&
						("null".equals(minFee) || minFee == null) &&
						("null".equals(maxFee) || maxFee == null) &&
						("null".equals(type1) || type1 == null) && ("null".equals(trans) || trans == null)) {

					getGoodsList2(index);
				} else {
					getGoodsList3(index);
				}

				onLoad();
			}
		}, 2000);
	}

	/**
	 * Same timing and page choice as onRefresh. It also points mAdapter1 or mAdapter2 at the
	 * adapter of the list being paged.
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				index++;
				// Example: after the 200 to 300 band, minFee is "200", so getGoodsList3 runs on
				// the next page. A transmission button sets trans, which selects the filtered path
				// in the same way.
				if (("null".equals(brandId) || brandId == null) &&
						("null".equals(minFee) || minFee == null) &&
						("null".equals(maxFee) || maxFee == null) &&
						("null".equals(type1) || type1 == null) && ("null".equals(trans) || trans == null)) {
					mAdapter1 = adpters.get(post);
					getGoodsList2(index);
				} else {
					mAdapter2 = adpters1.get(post1);
					getGoodsList3(index);

				}
				onLoad();

			}
		}, 2000);
	}
	       
	  /**
	   * Shows a progress dialog the user cannot cancel, then on a worker thread fetches a page
	   * through getPopList3 with the current filters and brandname. It parses data.selfDayFees
	   * into a fresh list and posts it to listHandler. The page number sent is the index field as
	   * read on the worker thread.
	   */
	  private void getGoodsList(int pageindex) {
			myDialog = new ProgressDialog(this);
			myDialog.setCancelable(false); 
			myDialog. setIndeterminate(true);   
			myDialog.show();  
			// setContentView after show replaces the dialog's default look with the loading
			// layout.
			myDialog.setContentView(R.layout.widget_dialog_load);
			
			myDialog.getWindow().getAttributes().gravity = Gravity.CENTER; 
	        

		 		new Thread() {    		
					public void run() {
					try {
				        	ConnectWeb cw = new ConnectWeb();
				        	List<Goods> page = new ArrayList<Goods>();
				        	// The page is parsed into its own list, which the handler shows on
				        	// the main thread; rows from earlier pages live in dlist.
				        	goodsList = cw.getPopList3(takeCityId, takeDate, backCityId, backDate,index,brandId,type1,trans,seat,minFee,maxFee,brandname);
				            JSONObject json = goodsList.getJSONObject("data");
				            JSONArray selfCarList = (json.getJSONArray("selfDayFees"));
				            for (int j = 0; j < selfCarList.length(); j++) {
				            	JSONObject t = selfCarList.getJSONObject(j);
					            Goods goods = new Goods();
									String p = t.getString("objPhoto");
									String photourl;
									// relative photo paths are resolved against the site root
									if(p.indexOf("http://") < 0){
										photourl = "http://www.rentals.example" + p;	
									}else{
										photourl = p;
									}
					                // PHOTO keeps the raw objPhoto, while ImageURL gets the
					                // resolved address, so a path like /img/a.jpg becomes the site
					                // root followed by /img/a.jpg.
					                goods.setPHOTO(p);	           
									goods.setImageURL(new URL(photourl));
								  	
								  	// Every key is read with a throwing getter. One missing or
								  	// mistyped field aborts the whole page and reports a failure.
								  	goods.setDayFee( t.getInt("dayFee"));
								  	goods.setObjId(t.getLong("objId"));
								  	goods.setSHOP( t.getLong("shopId"));
								  	goods.setObjName(t.getString("objName"));
								  	goods.setBrandId(t.getLong("brandId"));
						            goods.setSALOONS(t.getInt("saloons"));
						            goods.setBrandName(t.getString("brandName"));        		            	   		      
		                		goods.setTRANS( t.getString("trans"));

							  	goods.setENGINE( t.getString("engine"));
		                		goods.setSEAT( t.getInt("seat"));
		                		goods.setCountCom( t.getInt("countCom"));
		                		page.add(goods);	
		                   
				            }
					            // The dialog closes only after the whole page has been parsed.
					            myDialog.dismiss();
					  Message m = new Message();
					  m.obj = page;
					  listHandler.sendMessage(m);
					
				        } catch (Exception e) {
					            // The dialog is dismissed on failure too, since it cannot be
					            // cancelled by the user; the list keeps its earlier rows, and a
					            // message without a page reports the failure.
					            myDialog.dismiss();
				 		    e.printStackTrace();
				 		    listHandler.sendMessage(new Message());

							        }
					}
		 

			         
			  }.start();
					
		}
	  /**
	   * Same request as getGoodsList but with no dialog. Results go through listHandler into the
	   * unfiltered adapter; used for paging when no filter is set.
	   */
	  private void getGoodsList2(int pageindex) {
			
		 		new Thread() {    		
					public void run() {
					try {

				        	ConnectWeb cw = new ConnectWeb();
				        	List<Goods> page = new ArrayList<Goods>();
				        	// Unlike getGoodsList, this sends pageindex, the value of index when
				        	// paging started, and shows no dialog.
				        	goodsList = cw.getPopList3(takeCityId, takeDate, backCityId, backDate,pageindex,brandId,type1,trans,seat,minFee,maxFee,brandname);
				            JSONObject json = goodsList.getJSONObject("data");
				            JSONArray selfCarList = (json.getJSONArray("selfDayFees"));
			            for (int j = 0; j < selfCarList.length(); j++) {
			            	JSONObject t = selfCarList.getJSONObject(j);
				            Goods goods = new Goods();
								String p = t.getString("objPhoto");
								String photourl;
								if(p.indexOf("http://") < 0){
									photourl = "http://www.rentals.example" + p;	
								}else{
									photourl = p;
								}
				                goods.setPHOTO( p );	           
								goods.setImageURL(new URL(photourl));
							  	
							  	goods.setDayFee( t.getInt("dayFee"));
							  	goods.setObjId(t.getLong("objId"));
							  	goods.setSHOP( t.getLong("shopId"));
							  	goods.setObjName(t.getString("objName"));
							  	goods.setBrandId(t.getLong("brandId"));
					            goods.setSALOONS(t.getInt("saloons"));
					            goods.setBrandName(t.getString("brandName"));        		            	   		      
	                		goods.setTRANS( t.getString("trans"));

						  	goods.setENGINE( t.getString("engine"));
	                		goods.setSEAT( t.getInt("seat"));
	                		goods.setCountCom( t.getInt("countCom"));
	                		page.add(goods);	
	                   
			            }
					  Message m = new Message();
					  m.obj = page;
					  listHandler.sendMessage(m);
			        } catch (Exception e) {
			    e.printStackTrace();
			    // A failure reaches listHandler as a message without a page, which steps index
			    // back.
			    listHandler.sendMessage(new Message());
		        }
					}

		 
			         
				}.start();
				

	  
	}   
	  /**
	   * Filtered load: the same dialog and parsing as getGoodsList, but the request goes through
	   * getPopList1, which takes no brandname, and results are posted to listHandler3. pageindex
	   * is the page sent.
	   */
	  private void getGoodsList3(int pageindex) {
			myDialog = new ProgressDialog(this);
			myDialog.setCancelable(false); 
			myDialog. setIndeterminate(true);   
			myDialog.show();  
			myDialog.setContentView(R.layout.widget_dialog_load);	
			myDialog.getWindow().getAttributes().gravity = Gravity.CENTER; 
			// This request closes its own dialog, even when another request has replaced myDialog.
			final ProgressDialog dialog = myDialog;
		 		new Thread() {    		
					public void run() {
					try {
				        	ConnectWeb cw = new ConnectWeb();
				        	List<Goods> page = new ArrayList<Goods>();
				        	goodsList = cw.getPopList1(takeCityId, takeDate, backCityId, backDate,pageindex,brandId,type1,trans,seat,minFee,maxFee);
				            
				            JSONObject json = goodsList.getJSONObject("data");
				            JSONArray selfCarList = (json.getJSONArray("selfDayFees"));
				            for (int j = 0; j < selfCarList.length(); j++) {
				            	JSONObject t = selfCarList.getJSONObject(j);
					            Goods goods = new Goods();
									String p = t.getString("objPhoto");
									String photourl;
									if(p.indexOf("http://") < 0){
										photourl = "http://www.rentals.example" + p;	
									}else{
										photourl = p;
									}
					                goods.setPHOTO( p );	           
									goods.setImageURL(new URL(photourl));
								  	
								  	goods.setDayFee( t.getInt("dayFee"));
								  	goods.setObjId(t.getLong("objId"));
								  	goods.setSHOP( t.getLong("shopId"));
								  	goods.setObjName(t.getString("objName"));
								  	goods.setBrandId(t.getLong("brandId"));
						            goods.setSALOONS(t.getInt("saloons"));
						            goods.setBrandName(t.getString("brandName"));                  
		                		goods.setTRANS( t.getString("trans"));

							  	goods.setENGINE( t.getString("engine"));
		                		goods.setSEAT( t.getInt("seat"));
		                		goods.setCountCom( t.getInt("countCom"));
		                		page.add(goods);	
		                   
				            }
					            dialog.dismiss();
					  Message m = new Message();
					  m.obj = page;
					  listHandler3.sendMessage(m);
				        } catch (Exception e) {
					            dialog.dismiss();
				 		    e.printStackTrace();
				 		    listHandler3.sendMessage(new Message());

							        }
					}
		 

			         
			  }.start();
					
		}

	 
    /**
     * Shows a loading dialog, fetches the trip's brands through getPopList and parses data.brands
     * into Brands. Parsing errors are caught inside, so brands read before the failure are still
     * posted. A response without data also lands there and posts an empty list, which
     * brandsHandler ignores. An exception outside the parsing block skips the message, and finally
     * closes the dialog in every case.
     */
    private void getBrandsList() {
		
			myDialog1 = new ProgressDialog(this);
			myDialog1.setIndeterminate(true);
			myDialog1.show();  
			myDialog1.setContentView(R.layout.widget_dialog_load);
    	new Thread() {
            public void run() {
                try {		    
                	  ConnectWeb cw = new ConnectWeb();	
                      // Brands are always read from page 1, whatever the car list's index.
                      goodsList1 = cw.getPopList(takeCityId, takeDate, backCityId, backDate, 1);	
				      List<Brands> got = new ArrayList<Brands>();
 				         
                   try {
		
						JSONArray brands = goodsList1.getJSONObject("data").getJSONArray("brands");
							for (int i = 0; i < brands.length(); i++) {
								JSONObject t1 = brands.getJSONObject(i);
									Brands brand = new Brands();
									
									brand.setBrandName(t1.getString("brandName"));
									brand.setBrandId(t1.getLong("brandId"));								
									got.add(brand);

								}
					    }
					        catch (Exception e) {
					    // Brands parsed before the failing entry stay in got and are still sent.
					    e.printStackTrace();
					    
				        }
					        
                  

                    Message m1 = new Message();
                    m1.obj = got;
                    brandsHandler.sendMessage(m1);

                   
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                	myDialog1.dismiss();
                }
            }
        }.start();

}

}
