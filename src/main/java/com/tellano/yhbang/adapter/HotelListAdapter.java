/*
 * Binds Hotel entries to list rows with photo, name, rating, comment count, star type, starting
 * price and distance. getView reuses the Holder tagged on a recycled row, or inflates
 * activity_hotel_list_item_layout and tags a new Holder. It then fills every field from the entry
 * at that position. The distance is computed on each bind from the static YHBActivity.myBDLocation
 * and the hotel's coordinates through MapDistanceUtil.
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
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.utils.MapDistanceUtil;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class HotelListAdapter extends BaseAdapter {

	private List<Hotel> mDates;

	private Context context;

	public HotelListAdapter(Context context, List<Hotel> mDates) {

		this.context = context;
		this.mDates = mDates;
	}

	@Override
	public int getCount() {

		return mDates.size();
	}

	@Override
	public Object getItem(int position) {

		return mDates.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// Only freshly inflated rows run the lookups; recycled rows rely on the Holder set as
		// their tag.
		if (convertView == null) {

			holder = new Holder();
			convertView = View.inflate(context, R.layout.activity_hotel_list_item_layout, null);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_activity_hotel_list_item_photo);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_activity_hotel_list_item_name);
			holder.raGrade = (RatingBar) convertView.findViewById(R.id.rb_activity_hotel_list_item_grade);
			holder.tvAppraise = (TextView) convertView.findViewById(R.id.tv_activity_hotel_list_item_appraise);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_activity_hotel_list_item_type);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_activity_hotel_list_item_price);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_activity_hotel_list_item_distance);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String photoUrl = mDates.get(position).getImg();
		// Null or empty paths show the placeholder as the image resource rather than as
		// background.
		if (photoUrl != null && !photoUrl.equals("")) {
			// The first character is always dropped before the prefix is joined, and the split
			// below then runs on the joined string: "|h1.jpg|h2.jpg" gives prefix +
			// "h1.jpg|h2.jpg", then prefix + "h1.jpg".
			StringBuilder builder = new StringBuilder(String.valueOf(UrlUtil.getOnlyUrl("address"))).append(photoUrl.substring(1));
			photoUrl = builder.toString();
			if (photoUrl.contains("|")) {
				photoUrl = photoUrl.split("\\|")[0];//url可能有多个，显示第一个图片
			}
			PicasooUtil.setpicBackground(context, photoUrl, R.drawable.friends_sends_pictures_no, holder.ivPhoto);

		} else {
			holder.ivPhoto.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		holder.tvName.setText(mDates.get(position).getHotleName());
		// The level arrives as a string and is parsed for the rating bar, so a null or non-numeric
		// level makes Float.parseFloat throw during binding.
		holder.raGrade.setRating(Float.parseFloat(mDates.get(position).getLevel()));
		holder.tvAppraise.setText(mDates.get(position).getCommentCount() + "评价");
		holder.tvType.setText(mDates.get(position).getStarName());
		holder.tvPrice.setText("￥" + mDates.get(position).getPrice() + "起");
		// The distance is computed only when both coordinates are non-zero; a hotel with either
		// value exactly 0 shows the fixed text "0km".
		if (mDates.get(position).getLat() != 0.000000 && mDates.get(position).getLng() != 0.000000) {
			// MapDistanceUtil gets longitude before latitude for both points, and the current
			// location comes from the static YHBActivity.myBDLocation, which must be set before a
			// row with coordinates is bound.
			String dis = MapDistanceUtil.getInstance().getShortDistance(YHBActivity.myBDLocation.getLongitude(),
					YHBActivity.myBDLocation.getLatitude(), mDates.get(position).getLng(), mDates.get(position).getLat());
			holder.tvDistance.setText(dis);
		} else {
			holder.tvDistance.setText("0km");

		}
		return convertView;
	}

	/**
	 * Holder keeps the row's child views so they are looked up once per inflated row.
	 */
	class Holder {

		ImageView ivPhoto;
		TextView tvName, tvAppraise, tvType, tvPrice, tvDistance;
		RatingBar raGrade;

	}

}
