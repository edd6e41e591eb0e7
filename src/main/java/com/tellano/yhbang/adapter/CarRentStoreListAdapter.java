/*
 * Lists car-rental stores with name, address and distance from the user, recycling rows through a
 * holder kept in the view tag. MapDistanceUtil computes the distance from the shared
 * YHBActivity.myBDLocation to each store's coordinates.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.bean.CarRentStoreBean;
import com.tellano.yhbang.utils.MapDistanceUtil;

import java.util.List;

public class CarRentStoreListAdapter extends BaseAdapter {

	private List<CarRentStoreBean> datas;
	private Context context;
	public CarRentStoreListAdapter(List<CarRentStoreBean> datas, Context context) {
		this.datas = datas;
		this.context = context;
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

	class Hodler {
		TextView tvName;// 门店名字
		TextView tvAddress;// 门店地址
		TextView tvDistance;// 距离
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Hodler hodler;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.activity_car_service_store_right_list_item, null);
			hodler = new Hodler();
			hodler.tvName = (TextView) convertView
					.findViewById(R.id.tv_activity_car_service_store_right_item_name);
			hodler.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_activity_car_service_store_right_item_address);
			hodler.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_activity_car_service_store_right_item_distance);

			convertView.setTag(hodler);
		} else {

			hodler = (Hodler) convertView.getTag();
		}
		hodler.tvName.setText(datas.get(position).getStroename());
		hodler.tvAddress.setText(datas.get(position).getAddress());
		// A store whose latitude or longitude is exactly 0.0 is treated as having no location and
		// shows "0km". Otherwise YHBActivity.myBDLocation must already be set when the list binds.
		// Both points are passed with longitude before latitude.
		if(datas.get(position).getLat() != 0.0D && datas.get(position).getLng() != 0.0D){
			String distance = MapDistanceUtil.getInstance().getShortDistance(
					YHBActivity.myBDLocation.getLongitude(),
					YHBActivity.myBDLocation.getLatitude(),
					datas.get(position).getLng(),
					datas.get(position).getLat());
			hodler.tvDistance.setText(distance);
		}else{
			hodler.tvDistance.setText("0km");
		}
		
		return convertView;
	}
}
