/*
 * Declines to intercept a move that is more horizontal than vertical, so children can handle
 * sideways drags; all other events go through ScrollView's own logic.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截竖向拖动的ScrollView，横向拖动留给里面的ViewPager、横向列表等。
 */
public class ScrollViewExtend extends ScrollView {

	private float mDownX, mDownY;

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Compared with the DOWN point; for example, dx 40 and dy 10 leaves the gesture to the
			// child.
			if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
