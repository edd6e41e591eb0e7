/*
 * After-sale tab of the order screen. On each resume it requests the member's orders in two
 * states, merges both replies into one list and shows a hint when the merged list is empty.
 * onActivityCreated injects the views and reads the member id before onResume sends any request.
 * Replies pass first through a per-request handler that drops stale results, then through
 * mHandler, which drives the progress dialog and hands successful order lists to setMyAdapter.
 */
package com.tellano.yhbang.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.AfterSaleOrderAdapter;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单-售后
 * 
 *
 */
@SuppressLint("HandlerLeak")
public class AfterSaleFragment extends BaseFragment {

    private List<MyOrder> mList;
    private List<MyOrder> list;
    private String memberId;
    private AfterSaleOrderAdapter adapter;
    @ViewInject(R.id.lv_after_sale)
    private ListView lv_after_sale;
    @ViewInject(R.id.tv_hint_after_sale)
    private TextView tv_hint_after_sale;
    private ConnectionDetector connectionDetector = null;
    /**
     * Incremented on every resume; each request remembers the value it started with.
     */
    private int requestGeneration;
    @Override
    protected int getLayoutResource() {
        return R.layout.frag_after_sale;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.inject(this, view);
        // The member id comes from the "user" preferences under "id". When it is absent, an empty
        // string is sent.
        memberId = getActivity().getSharedPreferences("user", 0).getString(
                "id", "");
    }

    private void getData(String orderState){
        connectionDetector = new ConnectionDetector(activity);
        if(connectionDetector.isConnectingToInternet()){
            // Captured so the callback can tell whether a newer resume has rebuilt the list since
            // this request went out.
            final int generation = requestGeneration;
            OkHttpUtils.post().url(UrlUtil.getUrl("my_order"))
                    .addParams("memberId", memberId).addParams("orderState", orderState + "").build()
                    .execute(new OkHttpRequestCallBack(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // A success reply from an older generation is not appended to the
                            // current list; only the progress dialog is closed. Example: resume
                            // one sends at generation 1, resume two bumps it to 2 and clears the
                            // list, then a late generation-1 reply arrives and is dropped. Error
                            // and dialog messages always pass through.
                            if (msg.what == 0 && generation != requestGeneration) {
                                mProgressDialog.dismiss();
                            } else {
                                mHandler.handleMessage(msg);
                            }
                        }
                    }, MyOrderBean.class));
        }else{
            Toast.makeText(activity, "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 0 carries a MyOrderBean, -1 carries an error text, and 1 and 2 show and hide
            // the progress dialog.
            switch (msg.what) {
                case 0:
                    mProgressDialog.dismiss();
                    MyOrderBean bean = (MyOrderBean) msg.obj;
                    Log.i("luowei", "售后:" + bean.toString());
                    // A result code of "0", after trimming, means success; any other code shows
                    // the server's message.
                    if ("0".equals(bean.getR_code().trim())) {
                        list = bean.getR_value();
                        setMyAdapter(list);
                    } else {
                        showToast(bean.getR_msg());
                    }
                    break;
                case -1:
                    mProgressDialog.dismiss();
                    showToast(String.valueOf(msg.obj));
                    Log.i("luo", "error_what:" + msg.obj);
                    break;
                case 1:
                    mProgressDialog.show();
                    break;
                case 2:
                    mProgressDialog.dismiss();
                    break;
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts with an empty list and a new adapter, and setMyAdapter appends into
        // these. Two requests go out, for order states "40" and "50". Both reply to the same
        // handler and are appended to one list, so the order on screen follows whichever response
        // arrives first.
        requestGeneration++;
        mList = new ArrayList<MyOrder>();
        adapter = new AfterSaleOrderAdapter(activity, mList);
        lv_after_sale.setAdapter(adapter);
        getData("40");
        getData("50");
    }

    /**
     * 方法描述：设置Adapter
     * @param list 订单列表
     */
    private void setMyAdapter(List<MyOrder> list) {
        // Appends rather than replaces because both state requests share mList. The hint depends
        // on the merged total: if the first reply has 3 orders and the second none, the hint stays
        // hidden.
        if (list.size() > 0) {
            mList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        if(mList.size()>0){
            tv_hint_after_sale.setVisibility(View.GONE);
        }else{
            tv_hint_after_sale.setVisibility(View.VISIBLE);
            tv_hint_after_sale.setText("没有数据");
        }
    }
}
