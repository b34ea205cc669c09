/*
 * Extends ListView with an inflated header whose content height follows the finger, and a footer
 * that shows either a hint or a progress bar. onTouchEvent tracks vertical movement. At the top of
 * the list it grows the header by half the finger travel; near the bottom it sums the upward
 * travel. On release, either distance past mReady triggers onRefresh or onLoadMore. The busy flags
 * stay set until the owner calls stopRefresh or stopLoadMore, so every listener call must
 * eventually be answered by its matching stop call.
 */
package com.viewflow.xlistviewfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zuyaya.R;

/**
 * ListView with a pull-down header that asks its listener to refresh and a footer that asks it to
 * load more, on a click or on a pull up past the last row.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderContent, mHeaderArrow, mHeaderProgress, mFooterContent, mFooterProgress;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	/**
	 * mRefreshing and mLoading are set just before the listener is called and are cleared only by
	 * the stop methods. mPulling marks a gesture in which the header consumed a move.
	 */
	private boolean mLoadEnable, mRefreshing, mLoading, mPulling;
	/**
	 * mLastY is the last raw screen Y. mPullUp is the upward travel summed while the last row is
	 * visible, and it is reset on every down and release.
	 */
	private float mLastY, mPullUp;
	/**
	 * The threshold in pixels, 60 dp times the density; for example, 90 px at density 1.5. Both
	 * the pull-down and the pull-up distance are compared against it.
	 */
	private final int mReady;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReady = (int) (60 * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Collapses the header content to height 0 before the header is added, so nothing shows
		// until the user pulls.
		setPulled(0);
		// Headers count as adapter positions, so position 0 is this header; the pull check in
		// onTouchEvent relies on that.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Load-more starts disabled: the footer content is hidden, and both clicks and pull-ups
		// are ignored until the owner enables it.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/**
	 * Ends a refresh started in onTouchEvent: it swaps the progress bar back to the arrow and
	 * collapses the header. Called while idle, it only resets the header.
	 */
	public void stopRefresh() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(GONE);
		mHeaderArrow.setVisibility(VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		setPulled(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setVisibility(VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/**
	 * The guard means a footer click and a pull-up cannot start two loads at once, and nothing
	 * happens while load-more is disabled or no listener is set.
	 */
	private void startLoadMore() {
		if (!mLoadEnable || mLoading || mListener == null)
			return;
		mLoading = true;
		mFooterHint.setVisibility(GONE);
		mFooterProgress.setVisibility(VISIBLE);
		mListener.onLoadMore();
	}

	/**
	 * The pull distance lives only in the header content's layout height, so it always matches
	 * what is on screen.
	 */
	private int pulled() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setPulled(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0, so an upward move while the header is open can shrink it to
		// hidden but never below.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates are relative to the screen, so the deltas are unaffected by the list
			// moving under the finger.
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is the travel since the previous event, positive downward. mLastY is updated on
			// every move, so each step adds only its own travel.
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header pull applies when no refresh is running and the header row is on screen,
			// either on a downward move or while the header is open, so that upward moves can
			// close it again. Halving adds resistance: 100 px of finger travel opens 50 px.
			// Returning true keeps the list from scrolling at the same time.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (dy > 0 || pulled() > 0)) {
				mPulling = true;
				setPulled(pulled() + (int) (dy / 2));
				mHeaderHint.setText(pulled() > mReady ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				return true;
			}
			// While the last row, the footer, is visible, upward travel is summed; dy is negative
			// going up, so subtracting it grows mPullUp. At mReady 90, two moves of -50 reach 100
			// and show the ready hint.
			if (mLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1) {
				mPullUp -= dy;
				mFooterHint.setText(mPullUp > mReady ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing with the header open past mReady starts a refresh and parks the header at
			// exactly mReady while it runs. A shorter pull snaps shut, and during a refresh the
			// header is left alone.
			if (!mRefreshing && pulled() > mReady && mListener != null) {
				mRefreshing = true;
				setPulled(mReady);
				mHeaderArrow.setVisibility(GONE);
				mHeaderProgress.setVisibility(VISIBLE);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mListener.onRefresh();
			} else if (!mRefreshing) {
				setPulled(0);
			}
			// startLoadMore's own guard covers the disabled and busy cases.
			if (mPullUp > mReady)
				startLoadMore();
			// After a header pull, the release reaches ListView as a cancel, so it is not taken as
			// a tap on a row.
			if (mPulling)
				ev.setAction(MotionEvent.ACTION_CANCEL);
			mPulling = false;
			mPullUp = 0;
			break;
		}
		// Every event except the consumed header moves still reaches ListView for scrolling and
		// clicks.
		return super.onTouchEvent(ev);
	}
}
