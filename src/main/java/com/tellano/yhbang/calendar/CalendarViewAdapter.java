/*
 * Maps each of the 1000 positions onto a small array of reusable views by position modulo length;
 * with three views, positions 498, 499 and 500 get views 0, 1 and 2.
 */
package com.tellano.yhbang.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环使用几张月卡片的ViewPager适配器：第position页显示views[position % views.length]。
 * 页数足够多（1000），调用者从中间（499）开始左右翻。
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {

	private final V[] views;

	public CalendarViewAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return 1000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position % views.length];
		// A View can have only one parent, so a card still attached elsewhere is detached before
		// it is added here.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	/** 卡片被循环使用，不在这里移除，由instantiateItem重新挂上 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public V[] getAllItems() {
		return views;
	}
}
