/*
 * Fetches the signed-in member's orders with orderState 30 and lists them, updating rows as other
 * screens report back. onActivityCreated injects the views, checks connectivity and posts memberId
 * and orderState to the my_order URL. mHandler receives the results: code 0 carries a MyOrderBean
 * whose list fills the ListView. The adapter reports row changes through mHandler1, and
 * onActivityResult changes one order's status flags by request code before refreshing the list.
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
import com.tellano.yhbang.adapter.WaitCommentOrderAdapter;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class WaitCommentFragment extends BaseFragment {
	@ViewInject(R.id.lv_wait_comment)
	private ListView lv_wait_comment;

	@ViewInject(R.id.tv_wait_comment_order)
	private TextView tv_wait_comment_order;

	private ConnectionDetector connectionDetector = null;
	private List<MyOrder> list;
	/**
	 * Sent as the orderState filter; WaitDeliverFragment sends 20 instead.
	 */
	private int orderState = 30;
	private WaitCommentOrderAdapter adapter;

	@Override
	protected int getLayoutResource() {
		return R.layout.frag_wait_comment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, view);
		connectionDetector = new ConnectionDetector(activity);
		if (connectionDetector.isConnectingToInternet()) {
			// memberId falls back to "" when nothing is stored under "id", and the request is
			// still sent.
			SharedPreferences sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
			String memberId = sp.getString("id", "");
			OkHttpUtils.post().url(UrlUtil.getUrl("my_order")).addParams("memberId", memberId)
					.addParams("orderState", orderState + "").build().execute(new OkHttpRequestCallBack(mHandler, MyOrderBean.class));
		} else {
			showToast("您的网络连接已经中断");
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes handled: 1 shows the progress dialog; 0 carries a MyOrderBean; 2 only hides
			// the dialog; -1 carries a message that is shown as a toast.
			switch (msg.what) {
				case 1:
					mProgressDialog.show();
					break;
				case 0:
					mProgressDialog.dismiss();
					MyOrderBean bean = (MyOrderBean) msg.obj;
					Log.i("luo", "待评价:" + bean.toString());
					// Only an r_code of "0", ignoring surrounding spaces, replaces list; any other
					// code shows the server's r_msg.
					if ("0".equals(bean.getR_code().trim())) {
						list = bean.getR_value();
						setMyAdapter();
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
	private void setMyAdapter() {
		// With no orders, no adapter is created and the hint view shows "没有数据" instead.
		if (list.size() > 0) {
			adapter = new WaitCommentOrderAdapter(activity, list, mHandler1);
			lv_wait_comment.setAdapter(adapter);
			tv_wait_comment_order.setVisibility(View.GONE);
		} else {
			tv_wait_comment_order.setVisibility(View.VISIBLE);
			tv_wait_comment_order.setText("没有数据");
		}
	}

	/**
	 * Passed to the adapter. Message 200 with the row index in arg1 sets that order's
	 * deliveryStatus to "2" and redraws the list.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					int position = msg.arg1;
					list.get(position).setDeliveryStatus("2");
					adapter.notifyDataSetChanged();
					break;
			}

		}
	};

	/**
	 * 接收回调的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("aaa", "----onActivityResult-comment-");
		// resultCode is not checked here. Request 2 sets returnState to "2", request 3 sets
		// evaluationStatus to "1" and request 4 sets diliverymanEvaluationStatus to "2". Each
		// change needs the extra value to be true and position to differ from -1.
		if (data != null) {
			int position = data.getIntExtra("position", -1);
			boolean myValue = data.getBooleanExtra("value", false);
			if (requestCode == 2) {// 退货成功后更新相应状态
				if (myValue && position != -1) {
					list.get(position).setReturnState("2");
					adapter.notifyDataSetChanged();
				}
			}

			if (requestCode == 3) {// 店家服务评价
				if (myValue && position != -1) {
					list.get(position).setEvaluationStatus("1");
					adapter.notifyDataSetChanged();
				}
			}

			if (requestCode == 4) {// 配送服务评价
				if (myValue && position != -1) {
					Log.i("aaa", "--------4----");
					list.get(position).setDiliverymanEvaluationStatus("2");
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

}
