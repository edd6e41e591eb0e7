/*
 * Fetches the customer-service phone list once when the screen opens and shows one tappable row
 * per entry; tapping a row dials the number shown on it. The request goes through
 * OkHttpRequestCallBack, which is given mHandler. mHandler switches on message codes that show or
 * hide the progress dialog, or that carry the parsed bean or an error text. setData then inflates
 * each row into the fixed LinearLayout.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.ServicePhone;
import com.tellano.yhbang.bean.ServicePhoneBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.PhoneUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class ServicePhoneActivity extends BaseActivity{
	@ViewInject(R.id.ll_my_phone_service_phone)
	private LinearLayout ll_my_phone_service_phone;
	private ConnectionDetector connectionDetector =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_phone);
		ViewUtils.inject(this);
		getServicePhoneData();
	}
	
	/**请求网络
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void getServicePhoneData() {
		connectionDetector =new ConnectionDetector(ServicePhoneActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			// The request has no parameters. Its outcome arrives only through mHandler, so nothing
			// after this call may expect the data to be present.
			OkHttpUtils.post()
			.url(UrlUtil.getUrl("service_phone"))
			.build()
			.execute(new OkHttpRequestCallBack(mHandler, ServicePhoneBean.class));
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
				// The bean is trusted only when its trimmed r_code is "0"; otherwise the server's
				// r_msg is shown.
				ServicePhoneBean bean=(ServicePhoneBean)msg.obj;
				Log.i("luo", "serviePhone:"+bean.toString());
				if("0".equals(bean.getR_code().trim())){
					setData(bean.getR_value());
				}else{
					showToast(bean.getR_msg());
				}
				break;
			case -1://response error
				mProgressDialog.dismiss();
				// For code -1 the message object is shown as plain text through String.valueOf.
				showToast(String.valueOf(msg.obj));
				Log.i("luo", "error_what:"+msg.obj);
				break;
			default:
				break;
			}
		}
	};
	/**设置数据
	 * @param list
	 */
	private void setData(List<ServicePhone> list) {
		// Rows are appended to the existing layout, so calling this twice would duplicate them. An
		// empty list adds nothing.
		if(list.size()>0){
			for(int i=0;i<list.size();i++){
				View view=View.inflate(this, R.layout.my_service_phone, null);
				TextView tv_type_name=(TextView)view.findViewById(R.id.tv_type_name_service_phone);
				final TextView tv_phone=(TextView)view.findViewById(R.id.tv_phone_service_phone);
				RelativeLayout rl_service_phone=(RelativeLayout)view.findViewById(R.id.rl_service_phone);
				tv_type_name.setText(list.get(i).getTypeName()+":");
				tv_phone.setText(list.get(i).getPhone());
				// Backgrounds alternate by position: rows 0, 2, 4 use the service drawable, and
				// rows 1, 3 use the complaint drawable.
				if(i%2==0){
					rl_service_phone.setBackgroundResource(R.drawable.bg_btn_service_phone_service);
				}else{
					rl_service_phone.setBackgroundResource(R.drawable.bg_btn_tousu_phone_service);
				}
				rl_service_phone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The number is read back from the row's TextView and trimmed, so the call
						// dials exactly what the row displays.
						PhoneUtil.callPhone(ServicePhoneActivity.this,tv_phone.getText().toString().trim());
					}
				});
				ll_my_phone_service_phone.addView(view);
			}
		}
	}
}
