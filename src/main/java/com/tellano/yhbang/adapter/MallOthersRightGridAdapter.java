/*
 * Grid adapter for the other-sections right panel, showing a category picture and name for each
 * Shoping entry. It shares the cell layout and view ids with MallCateringRightGridAdapter. A
 * holder kept in the view tag avoids repeated lookups when cells are recycled.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.model.Shoping;

import java.util.List;

/**
 * 其他主题右侧gridview的适配器：商品类别图片和名称
 */
public class MallOthersRightGridAdapter extends BaseAdapter {
	private Context context;
	private List<Shoping> datas;

	public MallOthersRightGridAdapter(Context context, List<Shoping> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Counts the caller's list as given; changes require notifyDataSetChanged.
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
		Holder holder;
		if (convertView == null) {
			// Each newly inflated cell gets its holder here; recycled cells read it back from the
			// tag.
			holder = new Holder();
			convertView = View.inflate(context, R.layout.mall_right_gridview_item2layout, null);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_mall_right_gridview_item_photo);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_mall_right_gridview_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// getPhotoSrc must return a drawable resource id, since it goes to setImageResource.
		holder.ivPhoto.setImageResource(datas.get(position).getPhotoSrc());
		holder.tvName.setText(datas.get(position).getName());
		return convertView;
	}

	/**
	 * Holds the picture and name views for one cell.
	 */
	public class Holder {
		ImageView ivPhoto;
		TextView tvName;
	}
}
