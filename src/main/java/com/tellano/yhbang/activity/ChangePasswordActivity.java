/*
 * Collects the old password and a twice-typed new password, checks them locally, then posts them
 * with the account and app token to the "change_pwd" URL. onCreate must read the account and token
 * from the launching Intent before any click, because the request sends them unchanged. The
 * response comes back through OkHttpRequestCallBack into mHandler. mHandler drives the progress
 * dialog, shows the server message, and closes the screen only when the server reports success.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.ChangePasswordBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 用户更改登录密码界面
 */
public class ChangePasswordActivity extends BaseActivity {

	@ViewInject(R.id.btn_sure_change_password)
	private Button btn_sure_change_password;// 确定更改按钮
	@ViewInject(R.id.edt_old_password_change_password)
	private EditText edt_old_password;// 原密码输入框
	@ViewInject(R.id.edt_new_password_change_password)
	private EditText edt_new_password;// 新密码输入框
	@ViewInject(R.id.edt_sure_new_password_change_password)
	private EditText edt_sure_new_password;// 确定新密码输入框

	private ConnectionDetector connectionDetector = null;
	private String account;
	private String app_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ViewUtils.inject(this);
		// Both values come from the launching Intent, and nothing supplies a fallback if an extra
		// is absent.
		account = getIntent().getStringExtra("account");
		app_token = getIntent().getStringExtra("app_token");
		Log.i("luo", "account:" + account);

	}

	/**
	 * 获取修改密码结果回调请求
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what selects the stage. 1 shows the progress dialog, 0 carries a parsed
			// ChangePasswordBean, -1 carries error text in msg.obj, and 2 only dismisses the
			// dialog.
			switch (msg.what) {
			case 1:
				mProgressDialog.show();
				break;
			case 0:
				mProgressDialog.dismiss();
				ChangePasswordBean bean = (ChangePasswordBean) msg.obj;
				Log.i("luo", "login:" + bean.toString());
				// An r_code of "0" after trimming is the success case: the server message is shown
				// and the activity finishes. Any other code shows the message and keeps the form
				// open for another try.
				if ("0".equals(bean.getR_code().trim())) {
					showToast(bean.getR_msg());
					finish();
				} else {
					showToast(bean.getR_msg());
				}
				break;
			case -1:
				mProgressDialog.dismiss();
				showToast(String.valueOf(msg.obj));
				break;
			case 2:
				mProgressDialog.dismiss();
				break;

			}
		}

	};

	@OnClick({ R.id.btn_sure_change_password })
	public void onClick(View v) {
		String oldPwdStr = edt_old_password.getEditableText().toString();
		String newPwdStr = edt_new_password.getEditableText().toString();
		String sureNewPwdStr = edt_sure_new_password.getEditableText()
				.toString();
		// The checks run in order and stop at the first failure, so only one toast shows. For
		// example, an empty old password with mismatched new ones reports only the missing old
		// password. The new passwords are compared exactly, without trimming.
		if (oldPwdStr.equals("")) {
			showToast("请输入原密码!");
		} else if (newPwdStr.equals("")) {
			showToast("请输入新密码!");
		} else if (sureNewPwdStr.equals("")) {
			showToast("请确认新密码!");
		} else if (!sureNewPwdStr.equals(newPwdStr)) {
			showToast("两次输入的新密码不一致，请重新输入!");
		} else {
			connectionDetector = new ConnectionDetector(this);
			// The request is sent only when a connection is detected; otherwise the user just sees
			// a network toast.
			if (connectionDetector.isConnectingToInternet()) {
				OkHttpUtils.post()
						.url(UrlUtil.getUrl("change_pwd"))
						.addParams("account", account)
						.addParams("oldPw", oldPwdStr)
						.addParams("newPW", newPwdStr)
						.addParams("app_token", app_token).build()
						.execute(new OkHttpRequestCallBack(mHandler, ChangePasswordBean.class));
			} else {
				showToast("您的网络连接已经中断");
			}
		}
	}

}
