/*
 * Binds a list of ChooseCarBean items to rows of the car-choosing list, each showing a photo, a
 * name, an introduction and a per-day price. getView inflates the row layout only for a new row
 * and keeps its four views in a Hodler stored as the view tag, so recycled rows skip the
 * findViewById lookups. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged for the rows to follow.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.ChooseCarBean;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class CarServiceChooseCarAdapter extends BaseAdapter{
	Context context;
	List<ChooseCarBean> datas;
	
	public CarServiceChooseCarAdapter(Context context, List<ChooseCarBean> datas) {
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
		Hodler hodler;
		if(convertView == null){
			hodler = new Hodler();
			convertView = View.inflate(context,R.layout.car_service_choose_car_activity_item_layout, null);
			hodler.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_activity_car_service_choose_car_listview_item_photo);
			hodler.tvName = (TextView) convertView.findViewById(R.id.tv_activity_car_service_choose_car_listview_item_name);
			hodler.tvDiscraption = (TextView) convertView.findViewById(R.id.tv_activity_car_service_choose_car_listview_item_info);
			hodler.tvPrice = (TextView) convertView.findViewById(R.id.tv_activity_car_service_choose_car_listview_item_price);
			convertView.setTag(hodler);
		}else{
			hodler = (Hodler) convertView.getTag();
		}
		// The image field is read as a '|'-separated list. Its first character is dropped, then
		// only the part before the next '|' is kept. Example: "|a.jpg|b.jpg" becomes
		// "a.jpg|b.jpg", then "a.jpg", which is appended to the base from
		// UrlUtil.getOnlyUrl("address").
		String url = datas.get(position).getImgUrl();
		if(url!=null&&!url.equals("")){
			url = url.substring(1);
			if(url.contains("|")){
				url =url.split("\\|")[0];
			}
			PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address")+url,R.drawable.friends_sends_pictures_no,hodler.ivPhoto);
		}else{
			hodler.ivPhoto.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		
		hodler.tvName.setText(datas.get(position).getCarName());
		hodler.tvDiscraption.setText(datas.get(position).getIntroduce());
		// The price is shown with a ￥ prefix and a "/日" (per day) suffix.
		hodler.tvPrice.setText("￥"+datas.get(position).getPrice()+"/日");
		return convertView;
	}
	class Hodler{
		ImageView ivPhoto;
		TextView tvName;
		TextView tvDiscraption;
		TextView tvPrice;
	}
}
