package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served under this package): a small sliding menu.
 * attachToActivity moves the activity's content into this view; setMenu inflates the menu behind
 * it, GONE until toggle() makes it VISIBLE and slides the content aside by the menu's
 * width (setBehindWidth, else the view's width less setBehindOffset) towards the side opposite
 * setMode's. A touch on the slid content closes the menu. Touch mode and fade are ignored.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout above;
	private View menu;
	private int mode = LEFT;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private int behindWidth = -1;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View v = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(v);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		if (menu != null)
			removeView(menu);
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, null);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu.setVisibility(showing ? VISIBLE : GONE);
	}

	/**
	 * Switches at once with no slide animation, unlike the library, whose toggle animates the
	 * content aside.
	 */
	public void toggle() {
		if (showing)
			showContent();
		else
			showMenu();
	}

	/**
	 * Private in this stub, while the library makes showMenu and showContent public.
	 */
	private void showMenu() {
		showing = true;
		if (menu != null)
			menu.setVisibility(VISIBLE);
		requestLayout();
	}

	private void showContent() {
		showing = false;
		if (menu != null)
			menu.setVisibility(GONE);
		above.setTranslationX(0);
		requestLayout();
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
	}

	public void setShadowDrawable(int res) {
		shadow = getResources().getDrawable(res);
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
		behindWidth = -1;
		requestLayout();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (menu != null) {
			LayoutParams lp = (LayoutParams) menu.getLayoutParams();
			lp.width = behindWidth >= 0 ? behindWidth : Math.max(0, MeasureSpec.getSize(widthSpec) - behindOffset);
			lp.gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
		}
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int w = showing && menu != null ? menu.getMeasuredWidth() : 0;
		above.setTranslationX(mode == RIGHT ? -w : w);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showing && shadow != null && shadowWidth > 0) {
			int edge = (int) above.getTranslationX() + (mode == RIGHT ? getWidth() : 0);
			shadow.setBounds(mode == RIGHT ? edge : edge - shadowWidth, 0, mode == RIGHT ? edge + shadowWidth : edge, getHeight());
			shadow.draw(canvas);
		}
	}

	/**
	 * A drag never opens or closes the menu here, unlike the library, where dragging the content
	 * slides the menu in or out.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX() - above.getTranslationX();
		if (showing && ev.getAction() == MotionEvent.ACTION_DOWN && x >= 0 && x < getWidth()) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
