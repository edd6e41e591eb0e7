/*
 * Feeds a list view with pending-payment orders and lets the user delete one. getView binds each
 * MyOrder row from its first MyOrderOne entry, loads the last image of a "|"-separated list, and
 * wires the row's delete button to deleteDialog. deleteDialog asks for confirmation, posts the
 * order id to the delete_order endpoint, shows the caller's ProgressDialog while the request runs
 * and toasts the server message. On code "0" it sends the row position to the caller's Handler as
 * a message with what 2, so the list itself is changed wherever that Handler is handled.
 */
package com.tellano.yhbang.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderOne;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:待支付订单
 */
public class WaitPayOrderAdapter extends BaseAdapter {
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference and never modified here; the delete path only passes a position outward
     * through mHandler.
     */
    private List<MyOrder> list;
    private Context context;
    /**
     * Receives the what-2 message whose arg1 is the position of the deleted row.
     */
    private Handler mHandler;
    /**
     * Supplied by the caller and shared by every delete request; shown in onBefore and dismissed
     * in both onResponse and onError.
     */
    private ProgressDialog mProgressDialog;

    public WaitPayOrderAdapter(Context context, Handler handler, List<MyOrder> list, ProgressDialog mProgressDialog) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mHandler = handler;
        this.list = list;
        this.mProgressDialog = mProgressDialog;
    }


    @Override
    public int getCount() {
        Log.i("luo", "-----list.size()----" + (list == null ? 0 : list.size()));
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are inflated and looked up only for a fresh row; recycled rows reuse the
        // holder stored in the view tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wait_pay_order_list_item, parent, false);
            holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id_wait_pay);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.ib_delete = (ImageButton) convertView.findViewById(R.id.ib_delete_wait_pay);
            holder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_goods_pic_wait_pay);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyOrder bean = list.get(position);
        // Only the first goods entry is read, so each order needs at least one; any further
        // entries are not shown.
        MyOrderOne goodsInfo = bean.getOrderGoodsList().get(0);
        holder.tv_order_id.setText("订单号:" + bean.getOrderSn());
        holder.tv_goods_name.setText(goodsInfo.getGoodsName());
        // The quantity view shows the order's deliver-explain string as it is.
        holder.tv_goods_num.setText(bean.getDeliverExplain());
        holder.tv_goods_price.setText("￥" + goodsInfo.getGoodsPrice());
        // Example: "a.jpg|b.jpg" splits into two parts and "b.jpg" is appended to the "address"
        // base URL; a null or empty value falls back to the placeholder drawable.
        if (goodsInfo.getGoodsImage() != null && !TextUtils.isEmpty(goodsInfo.getGoodsImage())) {
            // 多张图片以"|"分隔，取最后一张
            String[] imgUrl = goodsInfo.getGoodsImage().split("\\|");
            PicasooUtil.setpicBackground(context,
                    UrlUtil.getOnlyUrl("address") + imgUrl[imgUrl.length - 1], R.drawable.friends_sends_pictures_no, holder.iv_goods_pic);
        } else {
            holder.iv_goods_pic.setBackgroundResource(R.drawable.friends_sends_pictures_no);
        }
        // A new listener is set on every bind, so a recycled row deletes the order at its current
        // position, not the one it showed before.
        holder.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id sent is the orderId of the first goods entry, read from the list when the
                // button is clicked.
                deleteDialog(context, list.get(position).getOrderGoodsList().get(0).getOrderId(), position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_order_id, tv_goods_price, tv_goods_name, tv_goods_num, mTextPayCheck;
        ImageButton ib_delete;
        ImageView iv_goods_pic;
    }


    /**
     * 创建一个删除订单Dialog提示框
     */
    public void deleteDialog(Context context, final String id, final int position) {
        // The network request runs only when the positive button is pressed; the position captured
        // here is the one reported back after a successful delete.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除订单");
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                //点击OK按钮的事件
                OkHttpUtils
                        .post()
                        .url(UrlUtil.getUrl("delete_order"))
                        .addParams("id", id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                // onBefore runs as the request starts, so the progress dialog
                                // appears before any reply arrives.
                                mProgressDialog.show();
                            }

                            @Override
                            public void onResponse(String response) {
                                // Dismissed first so the spinner closes even if parsing the reply
                                // throws.
                                mProgressDialog.dismiss();
                                Log.i("luo", "delete order:" + response);
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // getString throws JSONException when r_code or r_msg is
                                    // missing, which leads to the parse-error toast below.
                                    String r_code = obj.getString("r_code");
                                    String r_msg = obj.getString("r_msg");
                                    // The server message is shown for every reply that parses,
                                    // whether it succeeded or not.
                                    Toast.makeText(context, r_msg, Toast.LENGTH_SHORT).show();
                                    // Only "0" counts as success; any other code leaves the list
                                    // as it is and shows only the toast.
                                    if (r_code.equals("0")) {
                                        Message msg = new Message();
                                        // what 2 marks a deletion; the receiver must read arg1
                                        // against the same list this adapter shows.
                                        msg.what = 2;
                                        msg.arg1 = position;
                                        mHandler.sendMessage(msg);
                                        dialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "数据解析异常", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // Network or HTTP failures also close the progress dialog and show
                                // the exception message.
                                mProgressDialog.dismiss();
                                Log.i("luo", "错误：" + e.getMessage());
                                Toast.makeText(context, "错误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog and sends no request.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
}
