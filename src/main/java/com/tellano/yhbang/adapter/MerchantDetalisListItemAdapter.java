/*
 * Binds MerchantShopping goods to list rows with photo, name, price, monthly sales and comment
 * count. getView inflates merchant_detalie_listview_item_layout only when no recycled view is
 * passed and stores a Holder of the child views in its tag. Every call then refills the Holder
 * from the entry at that position.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MerchantShopping;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class MerchantDetalisListItemAdapter extends BaseAdapter {

	private Context context;
	private List<MerchantShopping> datas;

	public MerchantDetalisListItemAdapter(Context context,
			List<MerchantShopping> datas) {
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
		// Recycled rows skip inflation and read back the Holder set here.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.merchant_detalie_listview_item_layout, null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_merchant_list_item_food_food);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_merchant_list_item_food_name);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_merchant_list_item_price);
			holder.tvSoldnumber = (TextView) convertView
					.findViewById(R.id.tv_merchant_list_item_monthly_sales);
			holder.tvJudge = (TextView) convertView
					.findViewById(R.id.tv_merchant_list_item_Judge);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Unlike the mall adapters, the path gets no "|" handling and is used exactly as returned.
		String url = datas.get(position).getGoodsImage();
		Log.i("luo", "-----url-----------:" + url);
		// Null or empty paths set the placeholder as the image resource.
		if (url != null && !url.equals("")) {

			// The raw path is joined to the UrlUtil.getOnlyUrl("address") prefix and passed with
			// the placeholder drawable.
			PicasooUtil.setpicBackground(context,
					UrlUtil.getOnlyUrl("address") + url,
					R.drawable.friends_sends_pictures_no, holder.ivPhoto);

		} else {
			holder.ivPhoto.setImageResource(R.drawable.friends_sends_pictures_no);
		}

		// Appending "" makes the value a String for setText, and a null name is shown as the text
		// "null".
		holder.tvName.setText(datas.get(position).getGoodsName() + "");
		holder.tvPrice.setText("￥" + datas.get(position).getPrice());
		// The same concatenation turns the sales value into text whatever type the getter returns.
		holder.tvSoldnumber.setText(datas.get(position).getSaleNum()+ "");
		holder.tvJudge.setText(datas.get(position).getCommentNum());

		return convertView;
	}

	/**
	 * Holder caches the row's child views so findViewById runs once per inflated row.
	 */
	class Holder {

		ImageView ivPhoto;
		TextView tvName, tvPrice, tvSoldnumber, tvJudge;

	}

}
