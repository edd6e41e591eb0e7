/*
 * Grid adapter for the pictures chosen while writing a review. Each cell shows one Bitmap from the
 * caller's list, and the caller must refresh the adapter after adding or removing pictures.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellano.yhbang.R;

import java.util.List;

/**
 * 发表评价时所选图片的gridview适配器；列表变化后由调用方 notifyDataSetChanged
 */
public class PingJiaImgAdapter extends BaseAdapter {
	private Context context;
	private List<Bitmap> datas;

	public PingJiaImgAdapter(Context context, List<Bitmap> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Counts the caller's list directly, with no copy made here.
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
			convertView = View.inflate(context, R.layout.activity_pingjia_images_item_layout, null);
		}
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_activity_pingjia_images_item_image);
		// The bitmap is set as given, without scaling or copying.
		ivImage.setImageBitmap(datas.get(position));
		return convertView;
	}
}
