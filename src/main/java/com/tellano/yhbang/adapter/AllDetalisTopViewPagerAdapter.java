/*
 * Pager adapter for the top image carousel on detail pages. Each page is a new ImageView whose
 * picture is loaded from the server address plus a relative path, stretched to fill the page. It
 * is added to the container when instantiated and removed when destroyed.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

/**
 * 详情页顶部轮播图的适配器，paths 是相对 "address" 的图片路径
 */
public class AllDetalisTopViewPagerAdapter extends PagerAdapter {
	private Context context;
	private String[] paths;

	public AllDetalisTopViewPagerAdapter(Context context, String[] paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		// One page per path; an empty array gives an empty pager.
		return paths.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by the ImageView itself, which instantiateItem returns as the key
		// object.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = new ImageView(context);
		// The full address is the "address" base from UrlUtil followed by the path, with no
		// separator added.
		PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address") + paths[position],
				R.drawable.friends_sends_pictures_no, imageView);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewGroup) container).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
}
