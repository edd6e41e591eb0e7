/*
 * Grid adapter for the horizontal icon row in the mall and service sections. Each cell shows an
 * icon from a drawable resource id and a name from MallHorzontolOneModel. A holder kept in the
 * view tag avoids repeated view lookups on recycled cells.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.model.MallHorzontolOneModel;

import java.util.List;

/**
 * 商城、服务主题横向gridview的适配器：图标和名称
 */
public class MallHorzontolOneAdapter extends BaseAdapter {
	private Context context;
	private List<MallHorzontolOneModel> datas;

	public MallHorzontolOneAdapter(Context context, List<MallHorzontolOneModel> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Backed directly by the caller's list, so changes need notifyDataSetChanged to show.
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
			// A holder exists only for views inflated here; a recycled view always carries one in
			// its tag.
			holder = new Holder();
			convertView = View.inflate(context, R.layout.mall_horzontal_one_item_layout, null);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_mall_horzontal_one_item_photo);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_mall_horzontal_one_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Despite its name, getPhotoUrlId is used as a drawable resource id.
		holder.ivPhoto.setImageResource(datas.get(position).getPhotoUrlId());
		holder.tvName.setText(datas.get(position).getName());
		return convertView;
	}

	/**
	 * Holds the icon and name views for one cell.
	 */
	public class Holder {
		ImageView ivPhoto;
		TextView tvName;
	}
}
