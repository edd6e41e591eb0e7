/*
 * Binds a list of TuiGuangYuanManageBean rows to list items showing a number, a name and a fixed
 * "查看" link, where tapping the link opens AreaAgentLookUpInfoActivity with that row's numId and
 * name as extras.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.AreaAgentLookUpInfoActivity;
import com.tellano.yhbang.model.TuiGuangYuanManageBean;

import java.util.ArrayList;

public class TuiGuangYuanManageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Kept by reference, not copied, so getCount and getView read whatever the caller's list holds
	 * at draw time.
	 */
	private ArrayList<TuiGuangYuanManageBean> list;

	public TuiGuangYuanManageAdapter(Context context, ArrayList<TuiGuangYuanManageBean> list) {
		this.inflater = LayoutInflater.from(context);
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
		// The row position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.tui_guang_yuan_manage_list_item, parent, false);
			convertView.setBackgroundResource(R.drawable.onclick_selector);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num_tui_guang_yuan_manage_item);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_tui_guang_yuan_manage_item);
			viewHolder.tv_xiaolv = (TextView) convertView.findViewById(R.id.tv_xiaolv_tui_guang_yuan_manage_item);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		TuiGuangYuanManageBean bean = list.get(position);
		viewHolder.tv_num.setText(bean.getNumId());
		viewHolder.tv_name.setText(bean.getName());
		viewHolder.tv_xiaolv.setText("查看");
		// Set again on every bind so the listener captures this row's bean; a recycled view would
		// otherwise open the row it showed before.
		viewHolder.tv_xiaolv.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View arg0) { 
				Intent intent = new Intent(context,AreaAgentLookUpInfoActivity.class);
				intent.putExtra("numId", bean.getNumId());
				intent.putExtra("name", bean.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_num, tv_name, tv_xiaolv;
	}
}
