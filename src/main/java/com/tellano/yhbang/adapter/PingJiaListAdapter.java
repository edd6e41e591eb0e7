/*
 * Renders reviews: each row shows the reviewer's photo, name and time, a star rating with its
 * number, the review text and a nested MyGridView of review images fed by its own
 * PingJiaImageAdapter. getView inflates a new row and looks up its views on every call, ignoring
 * the view passed in, so nothing carries over between rows.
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
import com.tellano.yhbang.diyview.MyGridView;
import com.tellano.yhbang.model.ShoppingAppraise;

import java.util.List;

public class PingJiaListAdapter extends BaseAdapter {
	List<ShoppingAppraise> appraises;
	Context context;

	public PingJiaListAdapter(List<ShoppingAppraise> appraises, Context context) {
		super();
		this.appraises = appraises;
		this.context = context;
	}

	@Override
	public int getCount() {
		return appraises.size();
	}

	@Override
	public Object getItem(int arg0) {
		return appraises.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		arg1 = View.inflate(context,
				R.layout.shop_details_frag_appraise_item_layout, null);
		ImageView iv_user_photo = (ImageView) arg1
				.findViewById(R.id.iv_user_photo);
		TextView tv_user_name = (TextView) arg1.findViewById(R.id.tv_user_name);
		TextView tv_appraise_time = (TextView) arg1
				.findViewById(R.id.tv_appraise_time);
		RatingBar rb_grade_ratingbar = (RatingBar) arg1
				.findViewById(R.id.rb_grade_ratingbar);
		TextView tv_grade_wenzi = (TextView) arg1
				.findViewById(R.id.tv_grade_wenzi);
		TextView tv_appraise_content = (TextView) arg1
				.findViewById(R.id.tv_appraise_content);
		MyGridView gv_appraise_images = (MyGridView) arg1
				.findViewById(R.id.gv_appraise_images);

		// getUserPtoto is used as a drawable resource id, not as a URL.
		iv_user_photo.setImageResource(appraises.get(position).getUserPtoto());
		tv_user_name.setText(appraises.get(position).getUserName());
		tv_appraise_time.setText(appraises.get(position).getAppraiseTime());
		// The same grade feeds both the RatingBar and the text below, which appends a suffix to
		// the number.
		rb_grade_ratingbar.setRating(appraises.get(position).getGrade());
		tv_grade_wenzi.setText(appraises.get(position).getGrade() + "分");
		tv_appraise_content.setText(appraises.get(position)
				.getAppraiseContent());
		// Each bind creates a fresh image adapter over this review's image list.
		gv_appraise_images.setAdapter(new PingJiaImageAdapter(context,
				appraises.get(position).getAppraiseImags()));
		return arg1;
	}
}
