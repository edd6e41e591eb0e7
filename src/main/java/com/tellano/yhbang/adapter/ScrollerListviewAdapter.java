/*
 * Lists service providers with a picture, store name, star rating, comment count, role name,
 * address and distance from the phone. Rows are recycled through Holder tags. The distance reads
 * the phone position from the static YHBActivity.myBDLocation, so that location has to be set
 * before any row is drawn. That position is passed with the merchant's coordinates to
 * MapDistanceUtil.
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
import com.tellano.yhbang.bean.ServiceBean;
import com.tellano.yhbang.utils.MapDistanceUtil;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class ScrollerListviewAdapter extends BaseAdapter {

	Context context;
	List<ServiceBean> datas;

	public ScrollerListviewAdapter(Context context, List<ServiceBean> datas) {
		super();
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
					R.layout.service_list_item_layout, null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_service_list_item_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_service_list_item_name);
			holder.rbGrade = (RatingBar) convertView
					.findViewById(R.id.rb_service_list_item_ratingBar_grade);
			holder.tvJudge = (TextView) convertView
					.findViewById(R.id.tv_service_list_item_judge);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_service_list_item_type);
			holder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_service_list_item_location);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_service_list_item_distance);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String url = datas.get(position).getImg();
		if (url != null && !url.equals("")) {
			// The first character is dropped even when no pipe is present: "|a.jpg|b.jpg" becomes
			// "a.jpg|b.jpg", and the split below keeps "a.jpg".
			url = url.substring(1);
			if(url.contains("|")){
				url=url.split("\\|")[0];
			}
			PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address")
					+ url, R.drawable.friends_sends_pictures_no, holder.ivPhoto);
		} else {
			holder.ivPhoto
					.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		holder.tvName.setText(datas.get(position).getStoreName());
		// parseFloat throws on a star value that is null or not a number; a value such as "4.5"
		// gives 4.5 stars.
		holder.rbGrade.setRating(Float
				.parseFloat(datas.get(position).getStar()));
		holder.tvJudge.setText(datas.get(position).getCommentCount() + "评价");
		holder.tvType.setText(datas.get(position).getRoleName());
		holder.tvLocation.setText(datas.get(position).getAddress());
		
		// 获得 当前手机位置的经纬度
        double mLat=YHBActivity.myBDLocation.getLatitude();
        double mLong=YHBActivity.myBDLocation.getLongitude();
		// 获得 服务器上商家经纬度
		if (datas.get(position).getLat()!=0&&datas.get(position).getLng()!=0) {
			// Arguments go longitude before latitude, phone first and merchant second; the
			// returned string is shown behind a "<" prefix.
			String distance = MapDistanceUtil.getInstance().getShortDistance(mLong, mLat,datas.get(position).getLng() ,datas.get(position).getLat());
			holder.tvDistance.setText("<" + distance);
		}else{
			holder.tvDistance.setText("<" + "0m");
		}

		return convertView;
	}

	public class Holder {
		public ImageView ivPhoto;
		public TextView tvName, tvJudge, tvDistance, tvLocation, tvType;
		public RatingBar rbGrade;

	}

}
