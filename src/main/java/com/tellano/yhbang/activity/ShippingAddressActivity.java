/*
 * Lists the user's shipping addresses, reloading them from the server on every resume. The request
 * is signed with the id and app_token saved in the "user" preferences, and OkHttpRequestCallBack
 * delivers its outcome to mHandler. When the screen is opened with flag 2, tapping an address
 * returns it to the caller and closes the screen. The add row opens EditShipAddressActivity, and
 * the reload in onResume picks up any address added there.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.ShipAddressListAdapter;
import com.tellano.yhbang.bean.ShippingAddress;
import com.tellano.yhbang.bean.ShippingAddressBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.model.ShipAddressBean;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShippingAddressActivity extends BaseActivity{
	@ViewInject(R.id.lv_address)
	private ListView lv_address;
	private ShipAddressListAdapter adapter;
	private String app_token;
	private String userId;
	private int flag;
	ArrayList<ShipAddressBean> list;
	private ConnectionDetector connectionDetector =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_address);
		ViewUtils.inject(this);
		SharedPreferences spUser = getSharedPreferences("user", MODE_PRIVATE);
		 // A missing id or token is sent as an empty string rather than stopping the request.
		 userId=spUser.getString("id", "");
		 app_token=spUser.getString("app_token", "");
		Log.i("luo", "memberId:"+userId);
		// A flag of 2 switches the list into pick mode; any other value, including the default 0,
		// leaves taps as toasts only.
		flag=getIntent().getIntExtra("flag", 0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume rather than onCreate makes the list refresh after the edit screen
		// closes.
		getAddressData();
	}
	
	/**网络请求
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void getAddressData() {
		connectionDetector =new ConnectionDetector(ShippingAddressActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.post()
				.url(UrlUtil.getUrl("getReceiveAddress"))
				.addParams("memberId", userId)
				.addParams("app_token", app_token)
				.build()
				.execute(new OkHttpRequestCallBack(mHandler, ShippingAddressBean.class));
		}else {
			showToast("您的网络连接已经中断");
		}
	}
	/**处理数据
	 * 
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://show progress dialog
				mProgressDialog.show();
				break;
			case 2://hide progress dialog
				mProgressDialog.dismiss();
				break;
			case 0://response success
				mProgressDialog.dismiss();
				// Only a trimmed r_code of "0" builds the list; any other code shows r_msg and
				// keeps whatever list is already shown.
				ShippingAddressBean bean=(ShippingAddressBean)msg.obj;
				Log.i("luo", "address:"+bean.toString());
				if("0".equals(bean.getR_code().trim())){
					setMyAdapterData(bean.getR_value());
				}else{
					showToast(bean.getR_msg());
				}
				break;
			case -1://response error
				mProgressDialog.dismiss();
				showToast(String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};
	
	/**设置适配器
	 * @param list
	 */
	private void setMyAdapterData(final List<ShippingAddress> list) {
		// Each successful reply builds a new adapter and re-binds both listeners, so the closures
		// always use the latest list.
		adapter=new ShipAddressListAdapter(this, list);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				showToast("--点击-position----"+position);
				if(flag==2){//说明入口是收货地址的点击事件
					Intent intent=new Intent();
					// The chosen address is cast to Serializable for the extra and returned with
					// result code 1000, which the caller must match.
					intent.putExtra("addressInfo", (Serializable) list.get(position));
					setResult(1000, intent);
					finish();
				}
			}
		});
		lv_address.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showToast("---position----"+position);
				// Returning true consumes the long press, so it does not also count as a normal
				// click.
				return true;
			}
		});
		lv_address.setAdapter(adapter);
	}
	/**点击跳转到编辑收货地址页面
	 * @param v
	 */
	@OnClick(R.id.rl_add_address)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add_address:
			Intent intent=new Intent(this,EditShipAddressActivity.class);
			// The editor receives mFlag 1 on this path.
			intent.putExtra("mFlag", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
