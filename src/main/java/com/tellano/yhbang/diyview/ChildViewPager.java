/*
 * Decides for each gesture who scrolls: DOWN tells the parent not to intercept, and a MOVE whose
 * vertical travel from the down point exceeds its horizontal travel lets the parent intercept
 * again.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在ScrollView里的ViewPager：横向拖动时不让外层拦截，竖向拖动交还给外层滚动。
 */
public class ChildViewPager extends ViewPager {

	private float mDownX, mDownY;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		// Every event still reaches ViewPager afterwards, so its own paging behaviour is
		// unchanged.
		return super.dispatchTouchEvent(ev);
	}
}
