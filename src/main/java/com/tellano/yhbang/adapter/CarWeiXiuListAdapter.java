/*
 * Binds repair-shop items to list rows showing photo, name, main brand, phone, address and the
 * distance from the user. Each row's views are cached in a Holder in the view tag. While binding,
 * the adapter works out the distance from the static YHBActivity.myBDLocation and writes it back
 * into the bean with setDistance, so an item carries the distance from the last time its row was
 * shown.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.bean.CarWeiXiuBeen;
import com.tellano.yhbang.utils.MapDistanceUtil;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

/**
 * 汽车维修listview的适配器
 * 
 * */
public class CarWeiXiuListAdapter extends BaseAdapter {
	private List<CarWeiXiuBeen> datas;

	private Context context;

	public CarWeiXiuListAdapter(List<CarWeiXiuBeen> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	public CarWeiXiuListAdapter() {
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
			convertView = View
					.inflate(
							context,
							R.layout.car_service_weixiu_car_type_frag_listview_item_layout,
							null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_car_service_weixiu_car_type_listview_item_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_name);
			holder.tvPinPai = (TextView) convertView
					.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_pinpai);
			holder.tvPhone = (TextView) convertView
					.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_phone);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_address);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_distance);

			convertView.setTag(holder);
		}

		// The holder is read back from the tag on both paths; a new row had its tag set just
		// above.
		holder = (Holder) convertView.getTag();
		// The pic value is appended as is to the base from UrlUtil.getOnlyUrl("address"), without
		// the '|' splitting the other lists apply.
		String photoUrl = UrlUtil.getOnlyUrl("address") + datas.get(position)
				.getPic();
		// The placeholder is set first, so a recycled row does not go on showing the previous
		// shop's picture while the new one loads.
		holder.ivPhoto
				.setImageResource(R.drawable.friends_sends_pictures_no);
		PicasooUtil.setpicBackground(context, photoUrl,
				R.drawable.friends_sends_pictures_no, holder.ivPhoto);
		holder.tvName.setText(datas.get(position).getTitle());
		holder.tvPinPai.setText("主营品牌：" + datas.get(position).getBrand());
		holder.tvPhone.setText("电话：" + datas.get(position).getPhone());
		holder.tvAddress.setText("地址：" + datas.get(position).getAddr());

		// 计算距离
		double mLat = YHBActivity.myBDLocation.getLatitude();// 得到当前所在位置的纬度值
		double mLong = YHBActivity.myBDLocation.getLongitude();// 得到当前所在位置的经度值

		// Both coordinate strings are parsed with no check. A null string throws
		// NullPointerException and non-numeric text throws NumberFormatException, so every item
		// must carry numeric coordinates.
		double loactionLat = Double.valueOf(datas.get(position).getLat());// 获取地址的纬度值
		double loactionLong = Double.valueOf(datas.get(position).getLng());// 获取地址的经度值

		String distance = MapDistanceUtil.getInstance().getShortDistance(mLong,
				mLat, loactionLong, loactionLat);
		// The computed distance is stored on the bean as well as shown.
		datas.get(position).setDistance(distance);

		holder.tvDistance.setText("<" + distance);

		return convertView;
	}

	public class Holder {
		ImageView ivPhoto;
		TextView tvName;
		TextView tvPinPai;
		TextView tvPhone;
		TextView tvAddress;
		TextView tvDistance;

	}
}
