/*
 * Fetches the signed-in member's orders with orderState 20 and shows them in a list.
 * onActivityCreated injects the views, checks connectivity and posts memberId, read from the
 * "user" preferences, to the my_order URL. mHandler hides the progress dialog when a result
 * arrives and builds the adapter when r_code is "0". onActivityResult marks one row as refunded
 * when another screen returns result code 1.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.WaitDeliverGoodsOrderAdapter;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class WaitDeliverFragment extends BaseFragment {

    @ViewInject(R.id.lv_wait_deliver_order)
    private ListView lv_wait_deliver_order;

    @ViewInject(R.id.tv_wait_deliver_order)
    private TextView tv_wait_deliver_order;

    private ConnectionDetector connectionDetector = null;
    private List<MyOrder> list;
    private WaitDeliverGoodsOrderAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_wait_deliver;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.inject(this, view);
        connectionDetector = new ConnectionDetector(activity);
        if (connectionDetector.isConnectingToInternet()) {
            SharedPreferences sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            String memberId = sp.getString("id", "");
            Log.i("luo", "----memberId---:" + memberId);
            // Sent as the orderState filter; WaitCommentFragment uses 30.
            int orderState = 20;
            OkHttpUtils.post().url(UrlUtil.getUrl("my_order")).addParams("memberId", memberId)
                    .addParams("orderState", orderState + "").build().execute(new OkHttpRequestCallBack(mHandler, MyOrderBean.class));
        } else {
            showToast("您的网络连接已经中断");
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 shows the progress dialog; 0 carries a MyOrderBean; 2 only hides the dialog;
            // -1 carries a message that is shown as a toast.
            switch (msg.what) {
                case 1:
                    mProgressDialog.show();
                    break;
                case 0:
                    mProgressDialog.dismiss();
                    MyOrderBean bean = (MyOrderBean) msg.obj;
                    Log.i("luo", "待发货:" + bean.toString());
                    // Only an r_code of "0", ignoring surrounding spaces, replaces list; anything
                    // else shows r_msg.
                    if ("0".equals(bean.getR_code().trim())) {
                        list = bean.getR_value();
                        setMyAdapter(list);
                    } else {
                        showToast(bean.getR_msg());
                    }
                    break;
                case 2:
                    mProgressDialog.dismiss();
                    break;

                case -1:
                    mProgressDialog.dismiss();

                    showToast(String.valueOf(msg.obj));
                    Log.i("luo", "error_what:" + msg.obj);
                    break;
            }
        }
    };

    /**
     * 设置适配器
     */
    private void setMyAdapter(List<MyOrder> list) {
        // An empty result creates no adapter and shows "没有数据" in the hint view instead.
        if (list.size() > 0) {
            adapter = new WaitDeliverGoodsOrderAdapter(activity, list);
            lv_wait_deliver_order.setAdapter(adapter);
            tv_wait_deliver_order.setVisibility(View.GONE);
        } else {
            tv_wait_deliver_order.setVisibility(View.VISIBLE);
            tv_wait_deliver_order.setText("没有数据");
        }
    }

    /**
     * 接收回调的值，主要是退款
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("aaa", "----onActivityResult--");
        // Only result code 1 with data counts. The row at the "position" extra gets refundState
        // "1", and the list is redrawn.
        if (data != null && resultCode == 1) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                list.get(position).setRefundState("1");
                adapter.notifyDataSetChanged();
            }
        }
    }

}
