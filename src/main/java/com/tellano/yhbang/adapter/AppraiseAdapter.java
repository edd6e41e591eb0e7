/*
 * Renders each review as a newly inflated row with avatar, user name, time, star rating, score
 * text, review text and a nested grid of review photos. The avatar and photo fields may each hold
 * several paths separated by "|". These are split and blank pieces are dropped. The avatar uses
 * the first path that remains, and the photo grid receives the whole array through
 * AppraiseImageAdapter.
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
import com.tellano.yhbang.bean.AppraiseBean;
import com.tellano.yhbang.diyview.MyGridView;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class AppraiseAdapter extends BaseAdapter {

	private Context context;
	private List<AppraiseBean> appraises;

	public AppraiseAdapter(Context context, List<AppraiseBean> appraises) {

		this.context = context;
		this.appraises = appraises;
	}

	@Override
	public int getCount() {
		return appraises.size();
	}

	@Override
	public Object getItem(int position) {
		return appraises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are not recycled: each call inflates a new view, so nothing from another position
		// carries over.
		View v = View.inflate(context,R.layout.shop_details_frag_appraise_item_layout, null);
	
		
		ImageView userPhoto = (ImageView)v.findViewById( R.id.iv_user_photo);// 用户头像
		TextView userName = (TextView)v.findViewById( R.id.tv_user_name);//用户名

		TextView appraiseTime = (TextView)v.findViewById( R.id.tv_appraise_time);// 评价时间

		RatingBar gradeBar = (RatingBar)v.findViewById( R.id.rb_grade_ratingbar);//评分星星
		
		TextView gradeWenZi = (TextView)v.findViewById( R.id.tv_grade_wenzi);//评分文字

		TextView appraiseContent = (TextView)v.findViewById( R.id.tv_appraise_content);// 评价内容
		
		MyGridView imageGrid = (MyGridView)v.findViewById( R.id.gv_appraise_images);// 图片
		
		// 用户头像是网络图片
		String headUrl = appraises.get(position).getHeadImg();
		if(headUrl!=null && !headUrl.equals("")){
			

			// Splitting here only serves to find the first non-blank avatar path; for example
			// "|a.png|b.png" gives "", "a.png", "b.png", and the avatar becomes a.png.
			String[] photoArr = null;
			if (headUrl.contains("|")) {
				String[] photos =  headUrl.split("\\|");
				List<String> strArr = new ArrayList<>();
				for(int i=0;i<photos.length;i++){
					if(photos[i]!=null && !photos[i].trim().equals("")){
						strArr.add(photos[i]);
					}
				}
				photoArr = new String[strArr.size()];
				for(int i=0;i<strArr.size();i++){
					photoArr[i] = strArr.get(i);
				}
				// When every piece is blank, headUrl becomes null and the placeholder image is
				// shown.
				headUrl = photoArr.length > 0 ? photoArr[0] : null;
			}else{
				photoArr = new String[]{headUrl};
			}
			
			if (headUrl != null) {
				PicasooUtil.setpicBackground(
						context,
						UrlUtil.getOnlyUrl("address") + headUrl,
						R.drawable.friends_sends_pictures_no,
						userPhoto);
			} else {
				userPhoto.setImageResource(R.drawable.friends_sends_pictures_no);
			}
		}else{
			
			userPhoto.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		userName.setText(appraises.get(position).getUserName());
		appraiseTime.setText(appraises.get(position).getCreatetime());
		
		// The level must be a numeric string, because Float.parseFloat throws on null or
		// non-numeric text; "4.5" gives 4.5 stars and the text "4.5分".
		gradeBar.setRating(Float.parseFloat(appraises.get(position).getLevel()));
		gradeWenZi.setText(appraises.get(position).getLevel() + "分");
		appraiseContent.setText(appraises.get(position).getEvalution());
		String url = appraises.get(position).getImgUrl();
		String[] urlArr = null;
		if (url != null 
				&& !url.equals("")){
			// A path without "|" is used as it is. With "|", blank pieces are filtered out as for
			// the avatar, so "x.jpg||y.jpg" yields two images.
			if(url.contains("|")){
				urlArr = url.split("\\|");
				
			List<String> strArr = new ArrayList<>();
			for(int i=0;i<urlArr.length;i++){
				if(urlArr[i]!=null && !urlArr[i].trim().equals("")){
					strArr.add(urlArr[i]);
				}
			}
			urlArr = new String[strArr.size()];
			for(int i=0;i<strArr.size();i++){
				urlArr[i] = strArr.get(i);
			}
				
			}else{

				urlArr = new String[]{url};
				
			}
		}else{
			// No images gives an empty array, so the grid's adapter gets no entries rather than
			// null.
			urlArr = new String[]{};
		}
		imageGrid.setAdapter(new AppraiseImageAdapter(context,urlArr));
		return v;
	}

}
