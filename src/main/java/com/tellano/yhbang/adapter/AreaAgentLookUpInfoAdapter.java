/*
 * Lists shops for an area agent, one row per bean showing the time, the shop name and a fixed "查看"
 * label. Rows are recycled through a ViewHolder kept in the view tag. Tapping the label opens
 * MerchantInfoActivity.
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
import com.tellano.yhbang.activity.MerchantInfoActivity;
import com.tellano.yhbang.model.AreaAgentLookUpInfoBean;

import java.util.ArrayList;

/**
 * 区域代理查看信息列表适配器
 * */
public class AreaAgentLookUpInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<AreaAgentLookUpInfoBean> list;
	public AreaAgentLookUpInfoAdapter(Context context,ArrayList<AreaAgentLookUpInfoBean> list) {
		super();		
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.list=list;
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
		ViewHolder viewHolder = null;	
		if (convertView == null) {	
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.area_agent_look_up_info_list_item, parent, false);
			convertView.setBackgroundResource(R.drawable.onclick_selector);
			viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time_area_agent_look_up_info_item);
			viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name_area_agent_look_up_info_item);
			viewHolder.tv_xiaolv=(TextView)convertView.findViewById(R.id.tv_xiaolv_area_agent_look_up_info_item);
			convertView.setTag(viewHolder);			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}		
		AreaAgentLookUpInfoBean bean=list.get(position);
		viewHolder.tv_time.setText(bean.getTime());
		viewHolder.tv_name.setText(bean.getShopName());
		viewHolder.tv_xiaolv.setText("查看");
		// A new listener is set on every bind, replacing the one from the row's earlier position.
		// The intent carries no extras, so the merchant screen is not told which row was tapped.
		viewHolder.tv_xiaolv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, MerchantInfoActivity.class);
				// Starting an activity from a context that is not an Activity needs
				// FLAG_ACTIVITY_NEW_TASK, so this relies on the adapter being built with an
				// Activity.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_name;
		TextView tv_xiaolv;
	}
}
