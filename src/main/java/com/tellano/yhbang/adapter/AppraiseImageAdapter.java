/*
 * Grid adapter for review images. Each cell loads one picture from the server address plus a
 * relative path, with a placeholder drawable. Recycled cells are reused and only the image source
 * changes.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

/**
 * 商品评价的图片gridview适配器，urls 是相对 "address" 的图片路径
 */
public class AppraiseImageAdapter extends BaseAdapter {
	private Context context;
	private String[] urls;

	public AppraiseImageAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// One cell per path in the array passed to the constructor.
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout parameters come from the grid, not the root
			// attributes.
			convertView = View.inflate(context, R.layout.shopping_appraise_image_item_layout, null);
		}
		ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_appraise_images_item_image);
		// The "address" base from UrlUtil and the path are joined directly, so the path carries
		// any leading slash.
		PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address") + urls[position],
				R.drawable.friends_sends_pictures_no, ivPic);
		return convertView;
	}
}
