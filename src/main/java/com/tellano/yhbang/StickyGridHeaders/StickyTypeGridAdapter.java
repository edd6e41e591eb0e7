/*
 * Adapts a list of ShoppingType into the grouped category grid used by StickyGridHeadersGridView.
 * Each item shows its name and a picture loaded by PicasooUtil with a placeholder drawable. The
 * section number serves as the header id, and the header view shows the parent category name taken
 * from the item at the given position.
 */
package com.tellano.yhbang.StickyGridHeaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.PicasooUtil;

import java.util.List;

/**
 * 分类表格的适配器：每项显示图片和名称；同一分组（section）的项共用一个组头，组头显示上级分类名。
 */
public class StickyTypeGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private final Context context;
	private final List<ShoppingType> list;

	public StickyTypeGridAdapter(Context context, List<ShoppingType> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Shares the same cell layout and view ids as MallCateringRightGridAdapter and
			// MallOthersRightGridAdapter.
			convertView = LayoutInflater.from(context).inflate(R.layout.mall_right_gridview_item2layout, parent, false);
		}
		ShoppingType item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_mall_right_gridview_item_name)).setText(item.getName());
		// The placeholder drawable is shown while loading or when the photo address gives no
		// image.
		PicasooUtil.setpicBackground(context, item.getPhoto(), R.drawable.friends_sends_pictures_no,
				(ImageView) convertView.findViewById(R.id.iv_mall_right_gridview_item_photo));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The grid view compares this value between neighbours, so a new header appears each time
		// the section changes along the list.
		return list.get(position).getSection();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sticky_type_grid_adapter_header, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getParentType());
		return convertView;
	}
}
