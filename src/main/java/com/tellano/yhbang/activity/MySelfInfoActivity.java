/*
 * Loads the signed-in member's profile once, on creation, and fills the name, number, phone and
 * wallet fields. findMyselfInfo posts memberId, and mHandler receives the reply. On success,
 * setData fills the views, loads the avatar from the stored image path, and writes the name and
 * number back into the "user" preferences. The same "user" preferences supply memberId and userImg
 * for the request and the avatar.
 */
package com.tellano.yhbang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.TuiGuangYuanInfo;
import com.tellano.yhbang.bean.TuiGuangYuanInfoBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;

public class MySelfInfoActivity extends BaseActivity {

	@ViewInject(R.id.iv_head_myself_info)
	private ImageView iv_head;
	@ViewInject(R.id.tv_name_myself_info)
	private TextView tv_name;
	@ViewInject(R.id.tv_num_myself_info)
	private TextView tv_num;
	@ViewInject(R.id.tv_phone_myself_info)
	private TextView tv_phone;
	@ViewInject(R.id.tv_walet_myself_info)
	private TextView tv_walet;

	private SharedPreferences sp;
	/**
	 * userImg comes from the stored preferences, not from the server reply. If nothing is stored,
	 * it is empty and the avatar URL is just the base address.
	 */
	private String memberId, userImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_info);
		ViewUtils.inject(this);
		sp = getSharedPreferences("user", MODE_PRIVATE);
		memberId = sp.getString("id", "登录/注册");
		userImg = sp.getString("userImg", "");
		findMyselfInfo();
	}

	/**
	 * Code 0 carries a TuiGuangYuanInfoBean, -1 an error text, 1 shows the progress dialog and 2
	 * hides it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				mProgressDialog.dismiss();
				TuiGuangYuanInfoBean bean = (TuiGuangYuanInfoBean) msg.obj;
				Log.i("luo", "login:" + bean.toString());
				// Only a trimmed r_code of "0" fills the views; otherwise the server's r_msg is
				// shown and the fields stay as the layout left them.
				if ("0".equals(bean.getR_code().trim())) {
					setData(bean.getR_value());
				} else {
					showToast(bean.getR_msg());
				}
				break;
			case -1:
				mProgressDialog.dismiss();
				showToast(String.valueOf(msg.obj));
				break;
			case 1:
				mProgressDialog.show();
				break;
			case 2:
				mProgressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	private void findMyselfInfo() {

		ConnectionDetector connectionDetector = new ConnectionDetector(MySelfInfoActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.post().url(UrlUtil.getUrl("tui_guang_yuan_info")).addParams("memberId", memberId).build().execute(new OkHttpRequestCallBack(mHandler, TuiGuangYuanInfoBean.class));
		} else {
			// When offline, the toast is shown directly and not through mHandler, so the progress
			// dialog is never touched.
			showToast("您的网络连接已经中断");
		}
	}

	/**
	 * 设置数据
	 */
	private void setData(TuiGuangYuanInfo r_value) {
		tv_name.setText(r_value.getName());
		tv_num.setText(r_value.getNumber());
		tv_phone.setText(r_value.getTelephone());
		tv_walet.setText(r_value.getAlipayNumber());
		// The avatar URL is the "address" base joined with the stored userImg path;
		// R.drawable.bg_head is passed as the default image.
		PicasooUtil.setpicBackground(this, UrlUtil.getOnlyUrl("address") + userImg, R.drawable.bg_head, iv_head);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("trueName", r_value.getName());
		editor.putString("number", r_value.getNumber());
		// commit writes synchronously on the main thread, so trueName and number are stored before
		// setData returns.
		editor.commit();
	}

}
