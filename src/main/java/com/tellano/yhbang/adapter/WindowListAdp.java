/*
 * Shows ZoningInfo entries as single text rows with each entry's name, recycling row views through
 * a holder stored in the view tag.
 */
package com.tellano.yhbang.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.ZoningInfo;

import java.util.List;

public class WindowListAdp extends BaseAdapter{
	
	private List<ZoningInfo> arrayList;
	/**
	 * The list must not be null: the constructor reads its size for the log line, and getCount and
	 * getView use it directly.
	 */
	public WindowListAdp(List<ZoningInfo> arrayList) {
		this.arrayList= arrayList;
		Log.i("aaa"	, "---arrayList-----"+arrayList.size());
	}

	@Override
	public int getCount() {
		
		return arrayList.size();
	}

	@Override
	public ZoningInfo getItem(int position) {
		
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// Inflates with the parent's context, so the adapter needs no Context of its own.
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.windowlist_item, parent,false);
			holder  =new ViewHolder();
			holder.windowlist = (TextView) convertView.findViewById(R.id.window_list_item);
			
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		holder.windowlist.setText(arrayList.get(position).getName());
			
		return convertView;
	}

	@Override
	public boolean isEmpty() {
		
		// BaseAdapter's default returns getCount() == 0, so an empty list reports the adapter as
		// empty.
		return super.isEmpty();
	}

	private class ViewHolder {
		TextView windowlist;
	}

}
