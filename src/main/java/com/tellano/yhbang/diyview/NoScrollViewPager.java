/*
 * When mNoScroll is set, both the intercept and touch handlers return false without reaching
 * ViewPager. No drag ever starts, and touches go to the children or back to the parent, while
 * setCurrentItem still changes pages.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setNoScroll(true)后不能用手指滑动翻页，只能由代码setCurrentItem切换。
 */
public class NoScrollViewPager extends ViewPager {

	private boolean mNoScroll;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		mNoScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !mNoScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !mNoScroll && super.onTouchEvent(ev);
	}
}
