/*
 * Binds recommended shop goods to grid cells, each with a photo, a name, a price and a recommend
 * badge. Each cell's views are kept in a Holder in the view tag. The badge style depends only on
 * whether a cell's position falls in the first half of the list, so it changes when the list's
 * size changes.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

/**
 * 本地名店列表的适配器
 *
 */
public class HomePageCenterAdapter extends BaseAdapter{
	Context context;
	List<MallTuiJianShopping> datas;
	
	public HomePageCenterAdapter(Context context,List<MallTuiJianShopping> datas) {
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
		if(convertView==null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.homepage_center_gridview_item_layput, null);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.homepage_center_layout_ivPhoto);
			holder.tvName = (TextView) convertView.findViewById(R.id.homepage_center_layout_tvName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.homepage_center_layout_tvPrice);
			holder.ivRecommend = (TextView) convertView.findViewById(R.id.homepage_center_layout_ivRecommend);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// The path is trimmed only when it contains '|'. Then the first character is dropped and
		// the text before the next '|' is kept, so "|a.jpg|b.jpg" gives "a.jpg". A plain "a.jpg"
		// is used unchanged.
		String photoUrl=datas.get(position).getGoodsImg();
		if(photoUrl!=null&&!photoUrl.equals("")){
			if(photoUrl.contains("|")){
				photoUrl = photoUrl.substring(1);
				if(photoUrl.contains("|")){
					photoUrl = photoUrl.split("\\|")[0];
				}
			}
			// Prints the resolved path to standard output each time a cell is bound.
			System.out.println("本地名店：photoUrl:"+photoUrl);
			PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address")+photoUrl,R.drawable.friends_sends_pictures_no,holder.ivPhoto);
		}else{
			holder.ivPhoto.setBackgroundResource(R.drawable.friends_sends_pictures_no);
		}
		
		holder.tvName.setText(datas.get(position).getGoodsName());
		holder.tvPrice.setText("￥"+datas.get(position).getPrice());
		
		// Uses integer division. With 5 items the bound is 2, so positions 0 and 1 get recommend1
		// with white text and 2 to 4 get recommend2 with red text. With 4 items, 0 and 1 get the
		// first style and 2 and 3 the second.
		if(getCount()/2>position){
			holder.ivRecommend.setBackgroundResource(R.drawable.recommend1);
			holder.ivRecommend.setTextColor(Color.parseColor("#ffffff"));
		}else{
			holder.ivRecommend.setBackgroundResource(R.drawable.recommend2);
			holder.ivRecommend.setTextColor(Color.parseColor("#ff0000"));
		}
		return convertView;
	}
	
	public class Holder{
		public ImageView ivPhoto;
		public TextView tvName;
		public TextView tvPrice;
		public TextView ivRecommend;
	}
	
}
