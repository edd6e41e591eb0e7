/*
 * Shows orders waiting for receipt or evaluation, one row per MyOrder, using the order's first
 * goods entry for name, price and picture. The order's delivery, deliveryman-evaluation, return
 * and goods-evaluation states decide which of four action buttons are visible. Each button carries
 * its row position as a tag, and one click listener type reads that tag to start an evaluation or
 * return screen for a result, or to post a confirm-receipt request. When the server accepts that
 * request, a message with the row position goes to the handler supplied by the caller.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.ApplyTuiKuanActivity;
import com.tellano.yhbang.activity.OrderCommentActivity;
import com.tellano.yhbang.activity.PeiSongYuanCommentActivity;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderOne;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitCommentOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<MyOrder> list;
	/**
	 * Receives message 200 with arg1 set to the row position after a successful confirm-receipt
	 * response.
	 */
	private Handler mHandler1;

	public WaitCommentOrderAdapter(Context context, List<MyOrder> list,
			Handler mHandler1) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.mHandler1 = mHandler1;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.wait_comment_order_list_item, parent, false);
			convertView.setBackgroundResource(R.drawable.onclick_selector);
			viewHolder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id_wait_comment);
			viewHolder.tv_shou_huo = (TextView) convertView.findViewById(R.id.tv_shou_huo_wait_comment);
			viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name_wait_comment);
			viewHolder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num_wait_comment);
			viewHolder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price_wait_comment);
			viewHolder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_goods_pic_wait_comment);
			viewHolder.btn_comment_pei_song_yuan = (Button) convertView.findViewById(R.id.btn_comment_pei_song_yuan_wait_comment);
			viewHolder.btn_comment_goods = (Button) convertView.findViewById(R.id.btn_comment_goods_wait_comment);
			viewHolder.btn_apply_tui_huo = (Button) convertView.findViewById(R.id.btn_apply_tui_huo_wait_comment);
			viewHolder.btn_sure_shou_huo = (Button) convertView.findViewById(R.id.btn_sure_shou_huo_wait_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyOrder bean = list.get(position);
		// Assumes every order has at least one goods entry; an empty goods list throws here and
		// the row cannot be drawn.
		MyOrderOne goodsInfo = (MyOrderOne) bean.getOrderGoodsList().get(0);
		viewHolder.tv_order_id.setText("订单号:" + bean.getOrderSn());
		viewHolder.tv_goods_name.setText(goodsInfo.getGoodsName());
		viewHolder.tv_goods_num.setText(bean.getDeliverExplain()+"");
		viewHolder.tv_goods_price.setText("已付款：￥"+goodsInfo.getGoodsPrice());
		// 设置商品图片
		if (goodsInfo.getGoodsImage() != null
				&& !TextUtils.isEmpty(goodsInfo.getGoodsImage())) {
			// split takes a regex, so the pipe is escaped; for "a.jpg|b.jpg" the pieces are
			// "a.jpg" and "b.jpg", and only the last, "b.jpg", is appended to the base address.
			String[] imgUrl = goodsInfo.getGoodsImage().split("\\|");
			PicasooUtil.setpicBackground(context, UrlUtil
					.getOnlyUrl("address")
					+ imgUrl[imgUrl.length - 1],
					R.drawable.friends_sends_pictures_no,viewHolder.iv_goods_pic);
		} else {
			viewHolder.iv_goods_pic.setBackgroundResource(R.drawable.friends_sends_pictures_no);
		}
		//设置问为收货还是待确定收货等
		if(bean.getDeliveryStatus().equals("1")||bean.getDeliveryStatus().equals("0")){
			viewHolder.tv_shou_huo.setText("未收货");
			viewHolder.btn_sure_shou_huo.setText("确认收货");
			viewHolder.btn_sure_shou_huo.setVisibility(View.VISIBLE);
			viewHolder.btn_comment_pei_song_yuan.setVisibility(View.GONE);
			viewHolder.btn_comment_goods.setVisibility(View.GONE);
			viewHolder.btn_apply_tui_huo.setVisibility(View.GONE);
		}else{
			viewHolder.tv_shou_huo.setText("已收货");
			viewHolder.btn_sure_shou_huo.setVisibility(View.GONE);
			// Every branch sets each button's visibility explicitly, because recycled rows keep
			// whatever state the previous order left them in.
			if(bean.getDiliverymanEvaluationStatus().equals("1")){
				viewHolder.btn_comment_pei_song_yuan.setText("配送员评价");
				viewHolder.btn_comment_pei_song_yuan.setVisibility(View.VISIBLE);
			}
			else{
				viewHolder.btn_comment_pei_song_yuan.setVisibility(View.GONE);
			}
			// Return is offered only while the return state is exactly "0"; for example "1" hides
			// the button.
			if(bean.getReturnState().equals("0")){
				viewHolder.btn_apply_tui_huo.setVisibility(View.VISIBLE);
				viewHolder.btn_apply_tui_huo.setText("退货");
			}else{
				viewHolder.btn_apply_tui_huo.setVisibility(View.GONE);
			}
			
			// Goods evaluation appears only for a non-empty status equal to "0"; null or empty
			// hides it instead of throwing.
			if(bean.getEvaluationStatus()!=null&&!TextUtils.isEmpty(bean.getEvaluationStatus())&&bean.getEvaluationStatus().equals("0")){
				viewHolder.btn_comment_goods.setVisibility(View.VISIBLE);
				viewHolder.btn_comment_goods.setText("商品评价");
			}else{
				viewHolder.btn_comment_goods.setVisibility(View.GONE);
			}
			
		}
		
		//按钮点击监听
		viewHolder.btn_comment_pei_song_yuan.setTag(position);
		// Tags hold the current position so the shared listener can find the order; they must be
		// reset on each bind, since recycled buttons still carry the old row's index.
		viewHolder.btn_comment_goods.setTag(position);
		viewHolder.btn_apply_tui_huo.setTag(position);
		viewHolder.btn_sure_shou_huo.setTag(position);
		// A new listener per bind is not needed for correctness, since the listener reads
		// everything from the clicked view's id and tag.
		ButtonClickListener listener = new ButtonClickListener();
		viewHolder.btn_comment_pei_song_yuan
				.setOnClickListener(listener);
		viewHolder.btn_comment_goods.setOnClickListener(listener);
		viewHolder.btn_apply_tui_huo.setOnClickListener(listener);
		viewHolder.btn_sure_shou_huo.setOnClickListener(listener);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_order_id, tv_shou_huo, tv_goods_name, tv_goods_num,
				tv_goods_price;
		ImageView iv_goods_pic;
		Button btn_comment_pei_song_yuan,btn_comment_goods,btn_apply_tui_huo,btn_sure_shou_huo;
	}

	/**
	 * Branches on the clicked view's id, so it works for any of the four buttons. Casting context
	 * to FragmentActivity fails unless the adapter was built with one.
	 */
	private final class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btn_comment_pei_song_yuan_wait_comment){//配送员评价
				Toast.makeText(context, "配送员评价", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context,PeiSongYuanCommentActivity.class);
				// Request code 4 marks deliveryman evaluation; the position extra lets the result
				// handler locate the row.
				intent.putExtra("orderId", list.get((Integer) v.getTag()).getOrderSn());
				intent.putExtra("position", (Integer) v.getTag());
				((FragmentActivity) context).startActivityForResult(intent, 4);
			}
			if(v.getId()==R.id.btn_comment_goods_wait_comment){//商品评价
				Toast.makeText(context, "商品评价", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context,OrderCommentActivity.class);
				// Request code 3 for goods evaluation. Only the first goods entry is passed, and
				// it must be Serializable to go into the intent.
				intent.putExtra("bean", (Serializable) list.get((Integer) v.getTag()).getOrderGoodsList().get(0));
				intent.putExtra("position", (Integer) v.getTag());
				((FragmentActivity) context).startActivityForResult(intent, 3);
			}
			if(v.getId()==R.id.btn_apply_tui_huo_wait_comment){//申请退货
				Toast.makeText(context, "申请退货", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context,ApplyTuiKuanActivity.class);
				// The whole order is passed. Flag 2 and request code 2 separate this return
				// request from the refund path that uses flag 1 and code 1.
				intent.putExtra("data", (Serializable) list.get((Integer) v.getTag()));
				intent.putExtra("flag", 2);
				intent.putExtra("position", (Integer) v.getTag());
				((FragmentActivity) context).startActivityForResult(intent, 2);
			}
			if(v.getId()==R.id.btn_sure_shou_huo_wait_comment){//确认收货
				Toast.makeText(context, "确认收货", Toast.LENGTH_SHORT).show();
				// Receipt is confirmed with the order id; the position is carried along only to
				// report back through the handler.
				sureShip(list.get((Integer) v.getTag()).getId(),(Integer) v.getTag());//确定收货
			}
		}
	}

	/**
	 * Posts the order id to the "que_ren_shou_huo" endpoint and toasts the server's r_msg. Only an
	 * r_code of "0" notifies the handler.
	 */
	private void sureShip(String id, final int position) {
		ConnectionDetector connect = new ConnectionDetector(context);
		// Without a connection no request is made and only a toast is shown.
		if (connect.isConnectingToInternet()){ 
			OkHttpUtils
			.post()//
			.url(UrlUtil.getUrl("que_ren_shou_huo"))//
			.addParams("id", id+"")
			.build()//
			.execute(new StringCallback(){

				@Override
				public void onResponse(String arg0) {
					Log.i("luo", "确认收货："+arg0);
					try {
						// A body that is not JSON, or lacks r_msg or r_code, throws JSONException;
						// it is printed and no message is sent.
						JSONObject obj = new JSONObject(arg0);
						String r_msg = obj.getString("r_msg");
						String r_code = obj.getString("r_code");
						Toast.makeText(context, r_msg, Toast.LENGTH_SHORT).show();
						if(r_code.equals("0")){
							Message msg = new Message();
       					 	// A fresh Message is built each time; what 200 tells the handler which
       					 	// event this is, and arg1 carries the row position.
       					 	msg.what = 200;
       					 	msg.arg1 = position;
       					 	mHandler1.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Call arg0, Exception arg1) {
					Toast.makeText(context, "异常："+arg1.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			Toast.makeText(context, "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
		}
	}
}
