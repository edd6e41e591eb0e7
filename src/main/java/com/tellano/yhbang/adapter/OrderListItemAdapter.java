/*
 * Shows the goods in an order, one row per item with name, quantity, price and a picture loaded
 * through PicasooUtil from the base URL returned by UrlUtil.getOnlyUrl("address"). Rows are
 * recycled via Holder tags. Image fields may hold several paths joined by "|", and only the first
 * is used. A placeholder drawable appears when the field is null or empty.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.ShoppingDetalisBeen;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class OrderListItemAdapter extends BaseAdapter {
	private List<ShoppingDetalisBeen> datas;
	private Context context;

	public OrderListItemAdapter(Context context,
			List<ShoppingDetalisBeen> datas) {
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
					R.layout.order_shengcheng_item_layout, null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_order_item_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_order_item_name);
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_order_item_count);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_order_item_price);
			holder.tvMiaoshu = (TextView) convertView
					.findViewById(R.id.tv_order_item_miaoshu);
			holder.tvColor = (TextView) convertView
					.findViewById(R.id.tv_order_item_color);
			holder.tvSize = (TextView) convertView
					.findViewById(R.id.tv_order_item_size);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvName.setText(datas.get(position).getGoodsName() + "");
		holder.tvCount.setText("数量：x" + datas.get(position).getChooseShoppingCount());
		holder.tvPrice.setText("￥" + datas.get(position).getPrice());
		String url = datas.get(position).getGoodsImage();
		// Example: "|a.jpg|b.jpg" loses its leading character to become "a.jpg|b.jpg", and the
		// split then keeps "a.jpg"; a value without any pipe is used unchanged.
		if (null != url && !url.equals("")) {
			if (url.contains("|")) {
				url = url.substring(1);
				if (url.contains("|")) {
					// split takes a regular expression, so the pipe is escaped to be matched as a
					// literal character.
					url = url.split("\\|")[0];
				}
			}
			PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address")
					+ url, R.drawable.friends_sends_pictures_no, holder.ivPhoto);

		} else {
			// Setting the placeholder here keeps a recycled row from showing the previous item's
			// picture.
			holder.ivPhoto
					.setImageResource(R.drawable.friends_sends_pictures_no);
		}

		return convertView;
	}

	class Holder {

		private ImageView ivPhoto;
		private TextView tvName, tvPrice, tvMiaoshu, tvCount, tvSize, tvColor;
	}

}
