/*
 * Sets a new password for an account during password recovery. The account comes from the
 * "mAccount" intent extra. The click handler checks the two password fields and posts them to the
 * forget_password endpoint. The JSON reply's r_msg is always shown, and only an r_code of "0"
 * closes the screen.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.edt_sure_password_forget_password)
	private EditText edt_sure_password;
	@ViewInject(R.id.edt_password_forget_password)
	private EditText edt_password;
	private String mAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ViewUtils.inject(this);
		mAccount = getIntent().getStringExtra("mAccount");
	}

	/**
	 * Checks run in order and stop at the first failure. Only the minimum length of 6 is checked.
	 * On success the new password is sent for the account verified by SMSActivity.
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
			// Both the password and its confirmation are sent, though at this point they are
			// already known to match.
			OkHttpUtils.post().url(UrlUtil.getUrl("forget_password")).addParams("account", mAccount).addParams("passWord", pwdStr)
					.addParams("secPassword", pwdSureStr).build().execute(new StringCallback() {
				@Override
				public void onResponse(String json) {
					try {
						// A reply that is not valid JSON, or that lacks either key, ends in the
						// catch and shows a parse error toast instead of closing the screen.
						JSONObject obj = new JSONObject(json);
						showToast(obj.getString("r_msg"));
						if ("0".equals(obj.getString("r_code"))) {
							finish();
						}
					} catch (JSONException e) {
						showToast("数据解析异常");
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					Log.i("luo", "错误" + e.getMessage());
					showToast("网络异常，密码未修改，请重试！");
				}
			});
		}
	}

	private String changeNotArrayDateToJson(String fullname, String account,
			String password) {

		return password;
	}
}
