/*
 * Lists tourism entries with picture, title, star level, adult price and comment count, recycling
 * rows via Holder tags. The picture path is the first entry of a pipe-joined image field appended
 * to UrlUtil.getOnlyUrl("address"). A tourism placeholder drawable is passed to PicasooUtil and is
 * also shown directly when the field is null or empty.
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
import com.tellano.yhbang.bean.TourismBeen;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class TourismListAdapter extends BaseAdapter {
	Context context;
	List<TourismBeen> mDates;

	public TourismListAdapter(Context context, List<TourismBeen> mDates) {
		super();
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
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.activity_toursim_list_item_layout, null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_activity_toursim_list_item_layout_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_activity_toursim_list_item_layout_name);
			holder.raGrade = (RatingBar) convertView
					.findViewById(R.id.rb_activity_toursim_list_item_layout_grade);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_activity_toursim_list_item_layout_price);
			holder.tvAppraise = (TextView) convertView
					.findViewById(R.id.tv_activity_toursim_list_item_layout_addraise);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String url = mDates.get(position).getImg();
		if (null != url && !url.equals("")) {
			// The leading character is dropped without checking for a pipe: "|a.jpg|b.jpg" becomes
			// "a.jpg|b.jpg", and the split keeps "a.jpg".
			url = url.substring(1);
			if (url.contains("|")) {
				// The pipe is escaped because split treats its argument as a regular expression.
				url = url.split("\\|")[0];
			}
			PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address")
					+ url, R.drawable.activity_toursim_list_item_photo,
					holder.ivPhoto);
		} else {
			holder.ivPhoto
					.setImageResource(R.drawable.activity_toursim_list_item_photo);
		}
		holder.tvName.setText(mDates.get(position).getTitle());
		// parseFloat throws when the level string is null or not numeric, so every entry needs a
		// numeric level such as "4".
		holder.raGrade.setRating(Float
				.parseFloat(mDates.get(position).getLevel()));
		// Only the adult price is shown, prefixed with a currency sign.
		holder.tvPrice.setText("￥" + mDates.get(position).getAdultprice());
		holder.tvAppraise.setText(mDates.get(position).getComentAmount() + "评价");
		return convertView;
	}

	class Holder {
		public ImageView ivPhoto;
		public TextView tvName, tvPrice, tvAppraise;
		public RatingBar raGrade;

	}

}
