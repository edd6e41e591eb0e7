/*
 * Lists the member's orders for one order state and lets each be paid. onActivityCreated injects
 * the views, reads the isAllChoose flag from the "nopay" preferences and, when online, posts
 * memberId and orderState to the my_order URL. mHandler1 receives the outcome and shows or hides
 * the progress dialog; on an r_code of "0" it stores r_value in mList and calls setMyAdapter. The
 * adapter gets mHandler, whose what-2 message removes a row from the same mList, and tapping a row
 * asks for confirmation before opening PayOrderActivity. onDestroy writes isAllChoose back to
 * false.
 */
package com.tellano.yhbang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.PayOrderActivity;
import com.tellano.yhbang.adapter.WaitPayOrderAdapter;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderBean;
import com.tellano.yhbang.bean.MyOrderOne;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 待付款
 * 
 */
public class WaitPayFragment extends BaseFragment {

	/**
	 * Filled in by ViewUtils.inject in onActivityCreated and null before that.
	 */
	@ViewInject(R.id.lv_no_pay_money)
	private ListView lv_no_pay_money;

	private DecimalFormat df;
	
	private WaitPayOrderAdapter mAdapter;
	/**
	 * Null until the first successful response, then shared by both handlers and the row click
	 * listener, so row indices in messages and clicks refer to this list.
	 */
	private List<MyOrder> mList;
	ArrayList<MyOrder> chuanList;

	private SharedPreferences sp;
	/**
	 * Read from preferences on creation and written back as false in onDestroy.
	 */
	private boolean isAllChoose = false;
	private ConnectionDetector connectionDetector = null;

	
	@ViewInject(R.id.tv_hint_no_payment)
	private TextView tv_hint_no_payment;

	private double mTotalPrice;

	@Override
	protected int getLayoutResource() {
		return R.layout.frag_wait_pay;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
				int position = msg.arg1;
				// arg1 must be a valid index into mList; being an int, it selects remove(int
				// index), not remove(Object).
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before any injected view is touched, and setMyAdapter relies on both views.
		ViewUtils.inject(this, view);
		sp = getActivity().getSharedPreferences("nopay", Context.MODE_PRIVATE);
		isAllChoose = sp.getBoolean("isAllChoose", false);
		Log.i("aaa", "--isAllChoose--:" + isAllChoose);
		connectionDetector = new ConnectionDetector(activity);
		
		if (connectionDetector.isConnectingToInternet()) {
			// A missing stored id becomes an empty memberId, and the request is still sent.
			String memberId = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE).getString("id", "");
			int orderState = 10;
			Log.i("luo", "-----memberId--------:"+memberId);
			// mHandler1 casts the what-0 obj to MyOrderBean, matching the class passed to the
			// callback here.
			OkHttpUtils
			.post()
			.url(UrlUtil.getUrl("my_order"))
			.addParams("memberId", memberId)
			.addParams("orderState", orderState + "")
			.build()
			.execute(new OkHttpRequestCallBack(mHandler1,MyOrderBean.class));
		} else {
			showToast("您的网络连接已经中断");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("aaa", "--onDestroy--");
		/**
		 * 当fragment销毁时，重置状态
		 * 待付款的状态： false 全不选
		 */
		sp.edit().putBoolean("isAllChoose", false).commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("aaa", "--onDestroyView--");
	}
	
	/**
	 * Expects mList to be set. On a non-empty list it hides the hint, builds a fresh adapter with
	 * mHandler and the dialog, and installs the click listener; otherwise it shows the no-data
	 * hint. Each call replaces the previous adapter.
	 */
	private void setMyAdapter(ProgressDialog mProgressDialog) {
		//待付款列表数据
				if (mList.size() > 0) {
					tv_hint_no_payment.setVisibility(View.GONE);
					mAdapter = new WaitPayOrderAdapter(activity, mHandler,
							mList,mProgressDialog);
					lv_no_pay_money.setAdapter(mAdapter);
					
					/**
					 * 待付款列表页面 点击每一个item 跳转到支付页面
					 */
					lv_no_pay_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("支付订单");
							builder.setMessage("确定要支付吗？");
							
							builder.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// The order id comes from the first goods entry, so each order
									// needs at least one; orderSn and orderAmount come from the
									// order itself. position was captured at the tap and is read
									// against mList when the dialog is confirmed.
									MyOrderOne bean = mList.get(position).getOrderGoodsList().get(0);
									Log.i("luo", "---orderAmount---:"+mList.get(position).getOrderAmount());
									Intent intent = new Intent(getActivity(),PayOrderActivity.class);
									intent.putExtra("PayOrder", bean.getOrderId());
									intent.putExtra("orderSn", mList.get(position).getOrderSn());
									intent.putExtra("orderAmount", mList.get(position).getOrderAmount());
									startActivity(intent);
								}
							});
							
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							
							Dialog dialog = builder.create();
							dialog.show();
						}
					});
					
				} else {
					tv_hint_no_payment.setVisibility(View.VISIBLE);
					tv_hint_no_payment.setText("没有数据");
				}
		
	}
	
/**
 * Outcome messages: 1 shows the progress dialog; 0 and -1 dismiss it and then handle the bean or
 * show the error text; 2 only dismisses it.
 */
private Handler mHandler1 = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				mProgressDialog.dismiss();
				showToast(String.valueOf(msg.obj));
				Log.i("luo", "error_what:"+msg.obj);
				break;
				
			case 0:
				mProgressDialog.dismiss();
				MyOrderBean bandBean = ((MyOrderBean)msg.obj);
				Log.i("luo", "待付款:" + bandBean.toString());
				// trim lets a padded "0" count as success; any other code shows r_msg and leaves
				// the list as it was.
				if ("0".equals(bandBean.getR_code().trim())) {
				// Replaces the list reference, so the adapter built next holds the new list.
				mList = bandBean.getR_value();	
				setMyAdapter(mProgressDialog);
				} else {
					showToast(bandBean.getR_msg());
				}
				break;
				
			case 1:
				mProgressDialog.show();
				break;

			case 2:
				mProgressDialog.dismiss();
			default:
				break;
			}
		};
	};
}
