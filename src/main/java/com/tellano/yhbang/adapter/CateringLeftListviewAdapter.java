/*
 * Drives the menu-category list of an ordering screen. Each string is one row, and the row at
 * selectPosition gets a white background while the others get the grey item colour. setSections
 * moves the highlight and refreshes the list only when the position actually changes.
 * getSelectPositions reads the current position back.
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
 * 点餐店菜单类型适配器
 * 
 * */
public class CateringLeftListviewAdapter extends BaseAdapter {
	
	Context context;
	List<String> datas;
	/**
	 * Starting at 0 highlights the first category before anything is chosen.
	 */
	int selectPosition = 0;// 记录选中项位置
	
	public int getSelectPositions() {
		return selectPosition;
	}
	
	public CateringLeftListviewAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}
	
	public void setSections(int position) {// 更新选中项并刷新列表
		if (position != selectPosition) {
			selectPosition = position;
			notifyDataSetChanged();
		}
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
		// Every call inflates a fresh row instead of reusing convertView. The background is still
		// set in both branches below.
		View v = View.inflate(context, R.layout.catering_left_listview_item_layout, null);
		TextView tvName = (TextView) v.findViewById(R.id.tv_catering_left_listview_item_name);
		tvName.setText(datas.get(position));
		
		if (selectPosition == position) {
			tvName.setBackgroundResource(R.color.white);
		} else {
			tvName.setBackgroundResource(R.color.glay_catering_item);
		}
		return v;
	}
}
