/*
 * List adapter for a popup list where each row shows one string from the caller's list. Rows are
 * recycled, and only the text is set for each position.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellano.yhbang.R;

import java.util.List;

/**
 * 弹出列表的适配器，每行一个文字
 */
public class OnlinePayMentPopupWindowListViewDateAdapter extends BaseAdapter {
	private Context context;
	private List<String> datas;

	public OnlinePayMentPopupWindowListViewDateAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Row count follows the caller's list, which must be refreshed with notifyDataSetChanged
		// after changes.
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
			// A new row is inflated only when no recycled view is offered.
			convertView = View.inflate(context, R.layout.online_payment_popupwindow_item_layout, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_online_payment_item_layout_name);
		// The string is shown as given; a null entry shows empty text.
		tvName.setText(datas.get(position));
		return convertView;
	}
}
