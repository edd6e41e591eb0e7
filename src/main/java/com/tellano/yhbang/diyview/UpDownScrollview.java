/*
 * Watches each gesture in dispatchTouchEvent without changing it, then passes every event on to
 * normal ScrollView handling. On DOWN it records whether the content was already at its top or
 * bottom. On UP, a vertical travel beyond 60dp in the matching direction fires onRefresh or
 * onLoad. mRefreshing and mLoading block repeats until onRefreshComplete or onLoadComplete clears
 * them.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 带下拉刷新、上拉加载的ScrollView：在顶部下拉超过一段距离松手回调onRefresh，
 * 在底部上拉同理回调onLoad（都在主线程）。onRefreshComplete / onLoadComplete 之后才能再次触发。
 */
public class UpDownScrollview extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener mOnRefreshListener;
	private OnLoadListener mOnLoadListener;
	private boolean mRefreshing, mLoading;
	private boolean mTopAtDown, mBottomAtDown;
	private float mDownY;
	private final int mTrigger;

	public UpDownScrollview(Context context) {
		this(context, null);
	}

	public UpDownScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels, for example 120px at density 2.
		mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Checked at DOWN, so a drag that scrolls the content to its top does not count as a
			// pull.
			mTopAtDown = !canScrollVertically(-1);
			mBottomAtDown = !canScrollVertically(1);
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - mDownY;
			// Only UP triggers, and a CANCEL ends the gesture silently; with no listener set, the
			// flag is left untouched.
			if (dy > mTrigger && mTopAtDown && !mRefreshing && mOnRefreshListener != null) {
				mRefreshing = true;
				mOnRefreshListener.onRefresh();
			} else if (dy < -mTrigger && mBottomAtDown && !mLoading && mOnLoadListener != null) {
				mLoading = true;
				mOnLoadListener.onLoad();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	public void onLoadComplete() {
		mLoading = false;
	}
}
