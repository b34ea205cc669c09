/*
 * Hosts three tab screens and lets horizontal swipes move between them. onCreate adds one tab per
 * activity, each with its own inflated indicator view, and opens the first. dispatchTouchEvent
 * passes every touch to the GestureDetector before the tabs see it. MyGestureDetector.onFling then
 * changes the current tab, wrapping at both ends.
 */
package com.main.zuyaya;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.alvilix.zuyaya.daijiazuche;
import com.example.zuyaya.R;
import com.rentetia.zuyaya.rentetia;
import com.miveza.zuyaya.miveza;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class Main extends TabActivity {
	
	/**
	 * Swipe limits in pixels and pixels per second: a fling must travel more than 120
	 * horizontally, drift at most 250 vertically and move faster than 200 horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;// 两点的距离   
    
    private static final int SWIPE_MAX_OFF_PATH = 250;// 垂直方向最大偏移   
        
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;// 移动速度：SWIPE_THRESHOLD_VELOCITY     
    /**
     * Index of the last tab; it must stay one less than the number of tabs added in onCreate,
     * which is three here.
     */
    private static int maxTabIndex = 2;
	private TabHost tabHost;
	private GestureDetector gestureDetector;   
    View.OnTouchListener gestureListener;
    
    /**
     * A swipe reads the shown tab into this index first, so it also follows taps on a tab.
     */
    int currentView = 0;//当前页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView installs the content, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main1);
		
		//返回
		ImageView daijiasousuo_fanhui = (ImageView) findViewById(R.id.quanju_fanhui);
		daijiasousuo_fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		//手势滑动
		gestureDetector = new GestureDetector(new MyGestureDetector()); 
        gestureListener = new View.OnTouchListener() {  
            @Override       
            public boolean onTouch(View v, MotionEvent event) {  
                if (gestureDetector.onTouchEvent(event))       
                    return true;  
                return false;  
            }  
        };     
    
            
		Intent intent1 = new Intent(this,daijiazuche.class);
		Intent intent2 = new Intent(this,rentetia.class);
		Intent intent3 = new Intent(this,miveza.class);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.localtabitem1,null);
		View view2 = inflater.inflate(R.layout.localtabitem2,null);
		View view3 = inflater.inflate(R.layout.localtabitem3,null);
		
		tabHost = getTabHost();
		TabHost.TabSpec tabSpec1 = tabHost
			.newTabSpec("tab1")
			.setIndicator(view1)
			.setContent(intent1);
		tabHost.addTab(tabSpec1);
		
		TabHost.TabSpec tabSpec2 = tabHost
			.newTabSpec("tab2")
			.setIndicator(view2)
			.setContent(intent2);
		tabHost.addTab(tabSpec2);
		
		TabHost.TabSpec tabSpec3 = tabHost
			.newTabSpec("tab3")
			.setIndicator(view3)
			.setContent(intent3);
		tabHost.addTab(tabSpec3);
		tabHost.setCurrentTab(0);//设置默认选项卡
	}
	
	//手势滑动
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener { 
        @Override       
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
                float velocityY) {  
            try {  
            	currentView = tabHost.getCurrentTab();
            	
                // A fling that drifts more than 250 vertically is not treated as a swipe and
                // changes nothing.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH){
                   return false;  
                }         
                // A right-to-left swipe moves to the next tab, with tab 2 wrapping to 0; a
                // left-to-right swipe moves back, with 0 wrapping to 2. Only the size of velocityX
                // counts, not its sign.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {  
                   
                	 if(currentView == maxTabIndex)
                         currentView = 0;
                     else
                         currentView++;
                     tabHost.setCurrentTab(currentView);
                	
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE&&Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {  
                  
                    if(currentView == 0)
                        currentView = maxTabIndex;
                    else
                        currentView--;
                    tabHost.setCurrentTab(currentView);    
                }   
            } catch (Exception e) {
               
            }  
            // Always returns false, so a fling is never reported as consumed.
            return false;     
        }        
	}
    

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch passes through the detector here first, because the tab content activities
        // would otherwise take the events. When the detector reports that it handled one, the
        // children get it as a cancel so they do not also act on it.
        if (gestureDetector.onTouchEvent(ev)) {
        	 ev.setAction(MotionEvent.ACTION_CANCEL);
        } 
        return super.dispatchTouchEvent(ev);
    }
    
    @Override     
    public boolean onTouchEvent(MotionEvent event) {         
        return gestureDetector.onTouchEvent(event);           
    } 
    
    @Override
	public void onResume() {
	    super.onResume();
	    // Pairs with onPause to report this screen to the Umeng analytics agent.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
