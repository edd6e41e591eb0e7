/*
 * Second step of sign-up: the account, taken from the mAccount extra, is already fixed, and the
 * user enters a name, password, confirmation and sex. A register click checks the passwords, then
 * myRegister posts all fields. Replies are handled by mHandler, where a successful result closes
 * the screen.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.RegisterBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.zhy.http.okhttp.OkHttpUtils;

public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.edt_name_register)
	private EditText edt_name;
	@ViewInject(R.id.edt_password_register)
	private EditText edt_password;
	@ViewInject(R.id.edt_sure_password_register)
	private EditText edt_sure_password;

	@ViewInject(R.id.rg_register)
	private RadioGroup rg_register;

	private ConnectionDetector connectionDetector = null;
	private String mAccount;
	private String fullNameStr;
	private String pwdStr;
	private String pwdSureStr;
	private int sexValue = 1;

	/**
	 * mHandler dispatches on msg.what. -1 carries error text to show, 0 carries a RegisterBean, 1
	 * shows the progress dialog with a message, and 2 only dismisses the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				System.out.println("错误");
				mProgressDialog.dismiss();
				System.out.println("error:" + msg.obj);
				showToast(String.valueOf(msg.obj));
				break;
			case 0:
				mProgressDialog.dismiss();
				RegisterBean success_what = (RegisterBean) msg.obj;
				System.out.println("注册：success_what:" + success_what.toString());
				// r_code is trimmed before it is compared with "0". Success closes the screen
				// silently; any other code shows r_msg and keeps the form.
				if ("0".equals(success_what.getR_code().trim())) {
					finish();
				} else {
					showToast(success_what.getR_msg());
				}
				break;
			case 1:
				mProgressDialog.show();
				showToast(String.valueOf(msg.obj));
				break;
			case 2:
				mProgressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		mAccount = getIntent().getStringExtra("mAccount");
		((RadioButton) rg_register.getChildAt(0)).setChecked(true);
	}

	// 注册
	@OnClick(R.id.btn_register)
	public void onClick(View v) {
		fullNameStr = edt_name.getEditableText().toString().trim();
		pwdStr = edt_password.getEditableText().toString().trim();
		pwdSureStr = edt_sure_password.getEditableText().toString().trim();
		// Passwords are trimmed, then checked for empty, shorter than six, empty confirmation and
		// mismatch, in that order, so only the first failing rule is reported.
		if (pwdStr.equals("")) {
			showToast("密码不能为空！");
			return;
		}
		if (pwdStr.length() < 6) {
			showToast("密码必需为6-16位！");
			return;
		}
		if (pwdSureStr.equals("")) {
			showToast("请确认密码！");
			return;
		}
		if (!pwdSureStr.equals(pwdStr)) {
			showToast("密码不能为不一致，请重新输入！");
			return;
		}
		myRegister();
	}

	// 性别
	@OnRadioGroupCheckedChange(R.id.rg_register)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// sexValue starts at 1 and changes only here; a checked id other than the two buttons
		// leaves it unchanged.
		switch (checkedId) {
		case R.id.rb_sex_boy_register:
			sexValue = 1;
			break;
		case R.id.rb_sex_girl_register:
			sexValue = 2;
			break;
		}
	}

	/** 注册 **/
	private void myRegister() {
		connectionDetector = new ConnectionDetector(RegisterActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			// Both password fields are sent and email is always empty. mHandler and
			// RegisterBean.class go to OkHttpRequestCallBack, and case 0 of mHandler expects a
			// RegisterBean in msg.obj.
			OkHttpUtils.post().url(UrlUtil.getUrl("registPath")).addParams("account", mAccount).addParams("passWord", pwdStr).addParams("secPassword", pwdSureStr)
					.addParams("fullName", fullNameStr).addParams("sex", String.valueOf(sexValue)).addParams("email", "").build().execute(new OkHttpRequestCallBack(mHandler, RegisterBean.class));
		} else {
			showToast("您的网络连接已经中断");
		}
	}
}
