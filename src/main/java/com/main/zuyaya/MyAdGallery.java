/*
 * Fills the flipper with one ImageView per URL and a matching dot per page. A self-reposting
 * runnable advances the page every interval. The overridden setDisplayedChild repaints the dots
 * whenever the page changes, whether from the timer or from a call. Callers must call start before
 * anything is shown, and can call it again to replace the pages.
 */
package com.main.zuyaya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import net.tsz.afinal.FinalBitmap;

/**
 * Home screen's ad strip: one page per image URL, showing the local image until the URL's image
 * has loaded, moving on every interval, with one dot per page; a tap reports the page shown.
 */
public class MyAdGallery extends ViewFlipper {
	private MyOnItemClickListener listener;
	private LinearLayout dots;
	/**
	 * Set by start; they stay null or zero until it runs.
	 */
	private int focusedDot, normalDot, interval;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps around: with 3 pages, page 2 is followed by page 0.
			setDisplayedChild((getDisplayedChild() + 1) % getChildCount());
			// Reposts itself, so the cycle continues until removeCallbacks.
			postDelayed(this, interval);
		}
	};

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Taps on the whole flipper report the page currently shown; taps without a listener are
		// ignored.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(getDisplayedChild());
				}
			}
		});
	}

	/**
	 * urls and localImageIds must be non-empty, or the modulo here or in next divides by zero.
	 */
	public void start(Context context, String[] urls, int[] localImageIds, int intervalMs,
			LinearLayout dotsLayout, int focusedDot, int normalDot) {
		FinalBitmap finalBitmap = FinalBitmap.create(context);
		this.dots = dotsLayout;
		this.focusedDot = focusedDot;
		this.normalDot = normalDot;
		this.interval = intervalMs;
		// Clearing the pages and dots first keeps a repeated start from doubling them.
		removeAllViews();
		dots.removeAllViews();
		for (int i = 0; i < urls.length; i++) {
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			// Placeholders repeat when there are fewer local ids than URLs: with 3 URLs and 2 ids,
			// pages get ids 0, 1 and 0.
			page.setImageResource(localImageIds[i % localImageIds.length]);
			// FinalBitmap replaces the placeholder once the URL's image has loaded.
			finalBitmap.display(page, urls[i]);
			addView(page);
			// Dots are added blank; setDisplayedChild(0) below paints them.
			dots.addView(new ImageView(context));
		}
		setDisplayedChild(0);
		// Removes any timer from an earlier start so that only one cycle runs.
		removeCallbacks(next);
		postDelayed(next, intervalMs);
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		// dots is null while the superclass constructor or code before start changes the page, so
		// repainting is skipped then.
		for (int i = 0; dots != null && i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(i == getDisplayedChild() ? focusedDot : normalDot);
		}
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.listener = listener;
	}

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}
}
