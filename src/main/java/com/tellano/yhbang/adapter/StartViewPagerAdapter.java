/*
 * Serves a fixed list of ready-built views to a ViewPager. Each page object is the view itself: it
 * is added to the pager when created and removed when destroyed. getCount reads the list size, so
 * the list should not change behind the pager's back.
 */
package com.tellano.yhbang.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 引导页ViewPager的适配器，每页是一个已建好的View
 */
public class StartViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public StartViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
