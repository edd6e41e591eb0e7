/*
 * Binds car-beauty service items to list rows showing photo, title, comment count, price, a rating
 * bar and the distance from the user. Rows reuse a Holder kept in the view tag, so each bind must
 * set every field again. The distance depends on the shared static YHBActivity.myBDLocation, which
 * is dereferenced without a check and so must be set before any row is drawn.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.bean.CarMeiRongListItemBeen;
import com.tellano.yhbang.utils.MapDistanceUtil;
import com.tellano.yhbang.utils.PicasooUtil;

import java.util.List;

/**
 * 汽车美容服务列表
 * 
 */
public class CarServiceMeiRongListAdapter extends BaseAdapter {
	private Context context;

	private List<CarMeiRongListItemBeen> datas;

	public CarServiceMeiRongListAdapter(Context context,
			List<CarMeiRongListItemBeen> datas) {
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
			convertView = View.inflate(context,
					R.layout.activity_car_service_meirong_list_item_layout,
					null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_activity_car_service_meirong_list_item_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_activity_car_service_meirong_list_item_name);
			holder.tvAppraise = (TextView) convertView
					.findViewById(R.id.tv_activity_car_service_meirong_list_item_appraise);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_activity_car_service_meirong_list_item_price);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_activity_car_service_meirong_list_item_distance);
			holder.grade = (RatingBar) convertView
					.findViewById(R.id.rb_activity_car_service_meirong_list_item_grade);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The image field is trimmed like the other lists: the first character is dropped and only
		// the text before the next '|' is kept, so "|x.jpg|y.jpg" gives "x.jpg". Here the result
		// is passed to PicasooUtil as it is, with no base URL in front.
		String photoUrl= datas.get(position).getPic();
		if(photoUrl!=null&&!photoUrl.equals("")){
			photoUrl = photoUrl.substring(1);
			if(photoUrl.contains("|")){
				photoUrl =photoUrl.split("\\|")[0];
			}
			PicasooUtil.setpicBackground(context,
					photoUrl,
					R.drawable.friends_sends_pictures_no, holder.ivPhoto);
		}else{
			holder.ivPhoto
			.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		
		holder.tvName.setText(datas.get(position).getTitle());
		// The comment count is followed by the "评价" label, so 12 shows as "12评价".
		holder.tvAppraise.setText(datas.get(position).getCommentNum() + "评价");
		holder.tvPrice.setText("￥" + datas.get(position).getPrice());

		double mLat = YHBActivity.myBDLocation.getLatitude();// 得到当前所在位置的纬度值
		double mLng = YHBActivity.myBDLocation.getLongitude();// 得到当前所在位置的经度值
		// The distance is worked out only when both of the shop's coordinate strings are non-null
		// and non-empty. Otherwise the row shows the fixed text "<0m". Double.valueOf still throws
		// NumberFormatException if a coordinate is not numeric.
		if (datas.get(position).getLat() != null
				&& !datas.get(position).getLat().equals("")
				&& datas.get(position).getLng() != null
				&& !datas.get(position).getLng().equals("")) {
			double lat = Double.valueOf(datas.get(position).getLat());// 得到该店的纬度值
			double lng = Double.valueOf(datas.get(position).getLng());// 得到该店的经度值

			MapDistanceUtil.getInstance().getShortDistance(mLng, mLat, lng,
					lat);
			// MapDistanceUtil takes longitude before latitude, first for the user and then for the
			// shop. Its returned string is shown after a "<" sign.
			holder.tvDistance.setText("<"
					+ MapDistanceUtil.getInstance().getShortDistance(mLng, mLat,
							lng, lat));

		} else {
			holder.tvDistance.setText("<0m");
		}

		// Whatever getEvalution returns is turned into text and parsed as a float, so a value of 4
		// sets the bar to 4.0.
		holder.grade.setRating(Float.valueOf(datas.get(position).getEvalution()
				+ ""));
		return convertView;
	}

	class Holder {
		ImageView ivPhoto;
		TextView tvName;
		TextView tvAppraise;
		TextView tvPrice;
		TextView tvDistance;
		RatingBar grade;
	}
}
