/*
 * Binds after-sale orders into list rows and reuses each row's views through a ViewHolder stored
 * as the view tag. Each row shows the order number, the first goods item's name, price and image,
 * and the delivery explanation. A status text is derived from the order state together with the
 * refund or return state.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderOne;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

/**
 * 售后订单适配器
 * */
public class AfterSaleOrderAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<MyOrder> list;	
	/**
	 * The list is kept by reference, so callers change it and then notify the adapter.
	 */
	public AfterSaleOrderAdapter(Context context,List<MyOrder> list) {
		inflater=LayoutInflater.from(context);	
		this.context=context;
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder viewHolder=null;
		// Views are looked up only when a row is first inflated. Recycled rows reuse the holder,
		// so every field below must be set on each call, or a row would show an earlier order's
		// data.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.after_sale_order_list_item, parent, false);
			convertView.setBackgroundResource(R.drawable.onclick_selector);
			viewHolder.tv_order_id=(TextView)convertView.findViewById(R.id.tv_order_id_after_sale);		
			viewHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status_after_sale);
			viewHolder.tv_goods_name=(TextView)convertView.findViewById(R.id.tv_goods_name_after_sale);
			viewHolder.tv_goods_num=(TextView)convertView.findViewById(R.id.tv_goods_num_after_sale);
			viewHolder.tv_goods_price=(TextView)convertView.findViewById(R.id.tv_goods_price_after_sale);
			viewHolder.iv_goods_pic=(ImageView)convertView.findViewById(R.id.iv_goods_pic_after_sale);			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}		
		MyOrder bean=list.get(position);
		// Only the first goods entry is shown, and an order with an empty goods list throws here.
		MyOrderOne goodsInfo=(MyOrderOne)bean.getOrderGoodsList().get(0);
		viewHolder.tv_order_id.setText("订单号:"+bean.getOrderSn());
		viewHolder.tv_goods_name.setText(goodsInfo.getGoodsName());
		viewHolder.tv_goods_num.setText(bean.getDeliverExplain());
		viewHolder.tv_goods_price.setText("已付款：￥"+goodsInfo.getGoodsPrice());
		// The image field may hold several paths separated by "|", and only the last one is
		// appended to the server address; for example "a.jpg|b.jpg" loads b.jpg.
		if(goodsInfo.getGoodsImage()!=null&&!TextUtils.isEmpty(goodsInfo.getGoodsImage())){
			String[] imgUrl = goodsInfo.getGoodsImage().split("\\|");
			PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address")+imgUrl[imgUrl.length-1], R.drawable.friends_sends_pictures_no,viewHolder.iv_goods_pic);
		}else{
			viewHolder.iv_goods_pic.setBackgroundResource(R.drawable.friends_sends_pictures_no);
		}
		// For order state "40", refund state "1" reads as refunded and "2" as under review. State
		// "50" maps the return state the same way. Every other case clears the text, so a recycled
		// row does not keep an old status.
		if(bean.getOrderState().equals("40")){
			if(bean.getRefundState().equals("1")){
				viewHolder.tv_status.setText("已退款");
			}else if(bean.getRefundState().equals("2")){
				viewHolder.tv_status.setText("审核中");
			}else{
				viewHolder.tv_status.setText("");
			}
		}else if(bean.getOrderState().equals("50")){
			if(bean.getReturnState().equals("1")){
				viewHolder.tv_status.setText("已退货");
			}else if(bean.getReturnState().equals("2")){
				viewHolder.tv_status.setText("审核中");
			}else{
				viewHolder.tv_status.setText("");
			}
		}else {
			viewHolder.tv_status.setText("");
		}		
		return convertView;
	}	
	static class ViewHolder{
		TextView  tv_order_id;	
		TextView  tv_status;
		TextView  tv_goods_name;
		TextView  tv_goods_num;
		TextView  tv_goods_price;
		ImageView iv_goods_pic;
	}
}
