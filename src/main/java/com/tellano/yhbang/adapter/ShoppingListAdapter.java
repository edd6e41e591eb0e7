/*
 * Shows goods as rows with picture, name, price and sold count, recycling rows via Holder tags.
 * notifyDatas appends a page of items to the held list and refreshes, so the list passed to the
 * constructor is the one that grows and it must be mutable. Pictures come from the base URL
 * returned by UrlUtil.getOnlyUrl("address") plus the first path in a pipe-joined field.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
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

/***
 * 商品列表适配器
 */
public class ShoppingListAdapter extends BaseAdapter {
	private List<MallTuiJianShopping> datas;
	private Context context;

	public ShoppingListAdapter(Context context,
			List<MallTuiJianShopping> datas) {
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
	
	/**
	 * addAll throws if listDatas is null; an empty list just triggers a refresh.
	 */
	public void notifyDatas(List<MallTuiJianShopping> listDatas){
		datas.addAll(listDatas);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.homepage_shop_item_layout, null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.homepage_shop_layout_ivPhoto);
			holder.tvBrand = (TextView) convertView
					.findViewById(R.id.homepage_shop_layout_tvBrand);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.homepage_shop_layout_tvName);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.homepage_shop_layout_tvPrice);
			holder.ivSoldnumber = (TextView) convertView
					.findViewById(R.id.homepage_shop_layout_ivSoldnumber);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String photoUrl = datas.get(position).getGoodsImage();
		// Trimming makes a field of only spaces count as empty, so it falls back to the
		// placeholder.
		if (null != photoUrl && !photoUrl.trim().equals("")) {
			// Example: "|a.jpg|b.jpg" becomes "a.jpg|b.jpg" and then "a.jpg"; a field with no pipe
			// is used as it is.
			if (photoUrl.contains("|")) {
				photoUrl = photoUrl.substring(1);
				if (photoUrl.contains("|")) {
					photoUrl = photoUrl.split("\\|")[0];
				}
			}
			
			System.out.println("商品列表：photoUrl:"+photoUrl);
			PicasooUtil.setpicBackground(
					context,
					UrlUtil.getOnlyUrl("address") + photoUrl,
					R.drawable.friends_sends_pictures_no, holder.ivPhoto);
		} else {
			holder.ivPhoto
					.setBackgroundResource(R.drawable.friends_sends_pictures_no);
		}

		holder.tvName.setText(datas.get(position).getGoodsName());
		holder.tvPrice.setText("￥" + datas.get(position).getPrice());
		// A null or empty sale count is shown as zero sold.
		if(null!=datas.get(position).getSaleNum()&&!datas.get(position).getSaleNum().equals("")){
			holder.ivSoldnumber.setText("已售"+datas.get(position).getSaleNum());
		}else{
			holder.ivSoldnumber.setText("已售"+"0");
		}

		

		return convertView;
	}

	public class Holder {

		ImageView ivPhoto;
		TextView tvName, tvPrice, ivSoldnumber, tvBrand;

	}

}
