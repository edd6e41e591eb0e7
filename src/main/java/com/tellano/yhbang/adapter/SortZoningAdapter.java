/*
 * List adapter for the city list sorted by pinyin initial. Each row shows the city name and shows
 * its initial only on the first row with that initial. getPositionForSection finds that first row
 * by a linear scan from the top, which also lets callers jump to a letter. The list must already
 * be sorted, or a letter's rows would not be contiguous.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.ZoningInfo;

import java.util.List;

/**
 * 按拼音首字母排好序的城市列表的适配器；每个字母的第一行显示该字母
 */
public class SortZoningAdapter extends BaseAdapter {
	private Context context;
	private List<ZoningInfo> datas;

	public SortZoningAdapter(Context context, List<ZoningInfo> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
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
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_city_selecter, null);
			// The catalog view holds the initial letter and is hidden on rows that do not start a
			// group.
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_city_name_item_city_selecter);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String letter = datas.get(position).getSortLetters();
		// For example, with rows A-city, A-town, B-city, rows 0 and 2 show "A" and "B", and row 1
		// hides its letter.
		if (position == getPositionForSection(letter.charAt(0))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(letter);
		} else {
			// The letter must be hidden explicitly, because a recycled row may still be visible
			// from an earlier group start.
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(datas.get(position).getName());
		return convertView;
	}

	/**
	 * 首字母为 section 的第一行的位置，没有该字母时返回 -1
	 */
	public int getPositionForSection(int section) {
		// Each call scans from the first row, so the cost grows with the list length and getView
		// pays it once per row.
		for (int i = 0; i < datas.size(); i++) {
			// Compares the first character of the sort letters with section as a char code, for
			// example 'B' is 66.
			if (datas.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Holds the letter header and name views for one row.
	 */
	public class Holder {
		TextView tvLetter;
		TextView tvName;
	}
}
