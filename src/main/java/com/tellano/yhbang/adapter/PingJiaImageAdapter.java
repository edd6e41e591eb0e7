/*
 * Grid adapter for the images of a review in the review list. Each cell shows a drawable resource
 * id from the caller's list, using the same cell layout as AppraiseImageAdapter.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellano.yhbang.R;

import java.util.List;

/**
 * 评价列表中每条评价的图片gridview适配器，图片是drawable资源id
 */
public class PingJiaImageAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> datas;

	public PingJiaImageAdapter(Context context, List<Integer> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// One cell per resource id in the caller's list.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shopping_appraise_image_item_layout, null);
		}
		ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_appraise_images_item_image);
		// The Integer is unboxed and used as a drawable resource id.
		ivPic.setImageResource(datas.get(position));
		return convertView;
	}
}
