/*
 * Shows paid orders waiting for delivery, one row per MyOrder with order number, delivery note,
 * and the first goods entry's name, price and picture. When the refund state is "0" or the text
 * "null", the row gets a "申请退款" button that starts ApplyTuiKuanActivity for a result. That call
 * passes the order, flag 1 and the row position. Any other refund state shows "已申请" and the button
 * is made non-clickable.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.ApplyTuiKuanActivity;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderOne;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.io.Serializable;
import java.util.List;

public class WaitDeliverGoodsOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyOrder> list;
	private Context context;
 
    public WaitDeliverGoodsOrderAdapter(Context context, List<MyOrder> list) { 
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.wait_deliver_order_list_item, parent, false);
			viewHolder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id_wait_deliver);
			viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name_deliver);
			viewHolder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num_deliver);
			viewHolder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price_deliver);
			viewHolder.btn_apply_return_money = (TextView) convertView.findViewById(R.id.btn_apply_return_money_wait_deliver);
			viewHolder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_goods_pic_wait_deliver);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyOrder bean = list.get(position);
		// Requires at least one goods entry per order; an empty goods list throws when the row is
		// bound.
		MyOrderOne goodsInfo = (MyOrderOne) bean.getOrderGoodsList().get(0);
		viewHolder.tv_order_id.setText("订单号:" + bean.getOrderSn());
		viewHolder.tv_goods_name.setText(goodsInfo.getGoodsName());
		viewHolder.tv_goods_num.setText(bean.getDeliverExplain());
		viewHolder.tv_goods_price.setText("已付款：￥"+goodsInfo.getGoodsPrice());
		// 设置商品图片
		if (goodsInfo.getGoodsImage() != null
				&& !TextUtils.isEmpty(goodsInfo.getGoodsImage())) {
			// The pipe must be escaped for the regex split. Only the last image name is used:
			// "x.png|y.png" loads "y.png" after the base address.
			String[] imgUrl = goodsInfo.getGoodsImage().split("\\|");
			PicasooUtil.setpicBackground(context, UrlUtil
					.getOnlyUrl("address")
					+ imgUrl[imgUrl.length - 1],
					R.drawable.friends_sends_pictures_no,viewHolder.iv_goods_pic);
		} else {
			viewHolder.iv_goods_pic.setBackgroundResource(R.drawable.friends_sends_pictures_no);
		}
		//判断如果是已申请退款或者显示已申请
		if(bean.getRefundState().equals("0")||bean.getRefundState().equals("null")){
			viewHolder.btn_apply_return_money.setText("申请退款");
			viewHolder.btn_apply_return_money.setFocusable(true);
			// setOnClickListener also makes the view clickable again, which matters when a
			// recycled row was disabled in the else branch.
			viewHolder.btn_apply_return_money.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ApplyTuiKuanActivity.class);
					// The order and position are read when the button is clicked, from the list at
					// that moment. Request code 1 and flag 1 mark this as a refund before
					// delivery.
					intent.putExtra("data", (Serializable) list.get(position));
					intent.putExtra("flag", 1);
					intent.putExtra("position", position);
					((FragmentActivity) context).startActivityForResult(intent, 1);

				}
			});
		}else{
			viewHolder.btn_apply_return_money.setText("已申请");
			viewHolder.btn_apply_return_money.setFocusable(false);
			// Both focus and click are turned off so the "已申请" label does not respond or take
			// focus.
			viewHolder.btn_apply_return_money.setClickable(false);
		}
        return convertView;
    }

    static class ViewHolder {
		TextView tv_order_id, tv_goods_name, tv_goods_num, tv_goods_price,btn_apply_return_money ;
		ImageView iv_goods_pic;
	}
}
