/*
 * Shows a list of sort-order labels and highlights the chosen one in blue. notifySelectedColor
 * stores the position and triggers a rebind. getView inflates a new row on every call, so rows
 * that are not selected keep the layout's default colour without being reset.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellano.yhbang.R;

import java.util.List;

public class AscDescAdapter extends BaseAdapter{
	
	private Context context;
	private List<String> ascDescDatas; 
	
	public AscDescAdapter(Context context,List<String> ascDescDatas){
		this.context=context;
		this.ascDescDatas=ascDescDatas;
	}
	
	@Override
	public int getCount() {
		return ascDescDatas.size();
	}
	@Override
	public Object getItem(int position) {
		return ascDescDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * -1 means no label is selected, since no list position equals it.
	 */
	int selectionsPisotion = -1;
	
	public void notifySelectedColor(int selectionsPisotion){
		this.selectionsPisotion = selectionsPisotion;
		
		notifyDataSetChanged(); 
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = View.inflate(context, R.layout.choose_car_type_pop_list_item_layout, null);
		
		TextView tvName = (TextView)view.findViewById(R.id.tv_choose_car_type_pop_list_item_name);
		tvName.setText(ascDescDatas.get(position));
		if(position == selectionsPisotion){
			tvName.setTextColor(Color.parseColor("#2c82d9"));
		}
		return view;
	}
	

}
