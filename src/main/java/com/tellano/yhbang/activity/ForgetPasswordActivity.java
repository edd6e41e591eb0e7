package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ForgetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.edt_sure_password_forget_password)
	private EditText edt_sure_password;
	@ViewInject(R.id.edt_password_forget_password)
	private EditText edt_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ViewUtils.inject(this);
	}

	/**
	 * Checks run in order and stop at the first failure. Only the minimum length of 6 is checked.
	 * On success the screen just closes; no request is sent here.
	 */
	@OnClick(R.id.btn_sure_forget_password)
	public void onClick(View view) {

		String pwdStr = edt_password.getEditableText().toString().trim();
		String pwdSureStr = edt_sure_password.getEditableText().toString()
				.trim();
		
		if(pwdStr.equals("")){
			showToast("密码不能为空！");
		}else if(pwdStr.length() <6){
			showToast("密码必需为6-16位！");
		}else if(pwdSureStr.equals("")){
			showToast("请确认密码！");
		}else if(!pwdSureStr.equals(pwdStr)){
			showToast("密码不能为不一致，请重新输入！");
		}else{
			finish();
		}
	}

	private String changeNotArrayDateToJson(String fullname, String account,
			String password) {

		return password;
	}
}
