/*
 * Verifies a phone number by SMS code before sign-up (flag 1) or a password reset (flag 2). getSms
 * asks the server for a code, and on success a countdown locks the request button. commitCode
 * checks the entered code, and on success initView opens the next screen with the phone as
 * mAccount and closes this one. The timer is the only state shared by callbacks and lifecycle, and
 * onDestroy cancels it.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/** 短信验证 **/
public class SMSActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_phone;
	private EditText edt_verification;
	private Button btn_get_verification;
	private Button btn_next_verification;
	private TextView tv_user_prootocol;

	private long otherTime = 30;

	private String phoneNum;
	private String code;

	private MyThreadt timer;

	private int flag = 0;// 0未传过来标记,1为注册,2为修改密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		flag = getIntent().getIntExtra("flag", 0);
		LinearLayout ll_user_prootocol = (LinearLayout) findViewById(R.id.ll_user_prootocol_verification);
		// With a flag other than 1 or 2, the layout's own visibility stays, and a successful
		// verification opens nothing.
		if (flag == 1) {
			ll_user_prootocol.setVisibility(View.VISIBLE);
		} else if (flag == 2) {
			ll_user_prootocol.setVisibility(View.GONE);
		}
		edt_phone = (EditText) findViewById(R.id.edt_phone_verification);
		edt_verification = (EditText) findViewById(R.id.edt_verification_verification);
		btn_get_verification = (Button) findViewById(R.id.btn_get_verification);
		btn_next_verification = (Button) findViewById(R.id.btn_next_verification);
		tv_user_prootocol = (TextView) findViewById(R.id.tv_user_prootocol_verification);
		btn_get_verification.setOnClickListener(this);
		btn_next_verification.setOnClickListener(this);
		tv_user_prootocol.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_verification:
			// 获取验证码
			phoneNum = edt_phone.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNum)) {
				getSms();
			} else
				showToast("电话不能为空");
			break;
		case R.id.btn_next_verification:
			// 下一步--验证验证码
			phoneNum = edt_phone.getText().toString().trim();
			code = edt_verification.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum))
				showToast("电话不能为空");
			else if (!TextUtils.isEmpty(code))
				commitCode();
			else
				showToast("验证码不能为空");
			break;
		case R.id.tv_user_prootocol_verification:
			// 用户协议
			Intent webIntent = new Intent(this, TuiGuangYuanRegisterProtocolActivity.class);
			webIntent.putExtra("flag", "1");
			startActivity(webIntent);
			break;
		}

	}

	/** 获取验证码 **/
	private void getSms() {
		ConnectionDetector connectionDetector = new ConnectionDetector(SMSActivity.this);
		// 判断网络是否连接
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.post().url(UrlUtil.getUrl("get_yan_zheng_ma")).addParams("phoneNum", phoneNum).build().execute(new StringCallback() {
				@Override
				public void onResponse(String json) {
					Log.i("luo", "验证码" + json);
					try {
						JSONObject obj = new JSONObject(json);
						String msgStr = obj.getString("r_msg");
						String code = obj.getString("r_code");
						showToast(msgStr);
						// On r_code "0", a 180-second countdown with one-second ticks starts; any
						// running timer is cancelled first so two timers never update the button
						// together.
						if (code.equals("0")) {
							if (timer != null)
								timer.cancel();
							timer = new MyThreadt(180000, 1000);
							timer.start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("数据解析异常");
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					Log.i("luo", "错误" + e.getMessage());
					showToast("连接错误");
				}
			});
		} else {
			showToast("您的网络连接已经中断");
		}
	}

	/** 提交验证码 **/
	private void commitCode() {
		ConnectionDetector connectionDetector = new ConnectionDetector(SMSActivity.this);
		// 判断网络是否连接
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.post().url(UrlUtil.getUrl("yan_zheng_code")).addParams("phoneNum", phoneNum).addParams("code", code).build().execute(new StringCallback() {
				@Override
				public void onResponse(String json) {
					Log.i("luo", "验证码" + json);
					try {
						JSONObject obj = new JSONObject(json);
						String msgStr = obj.getString("r_msg");
						// This local code holds the server's r_code and hides the field, which
						// still holds the user's entry.
						String code = obj.getString("r_code");
						showToast(msgStr);
						if (code.equals("0")) {
							initView();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("数据解析异常");
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					Log.i("luo", "错误" + e.getMessage());
					showToast("连接错误");
				}
			});
		} else {
			showToast("您的网络连接已经中断");
		}
	}

	/** 验证成功操作 **/
	private void initView() {
		// Both branches pass the verified phone as mAccount and finish, so going back skips this
		// screen.
		if (flag == 1) {
			Intent intent = new Intent(SMSActivity.this, RegisterActivity.class);// 注册
			intent.putExtra("mAccount", phoneNum);
			startActivity(intent);
			finish();
		}
		if (flag == 2) {
			Intent intent = new Intent(SMSActivity.this, ForgetPasswordActivity.class);// 忘记密码
			intent.putExtra("mAccount", phoneNum);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops tick and finish callbacks from updating the button after the
		// screen is gone.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	class MyThreadt extends CountDownTimer {
		public MyThreadt(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 计时完毕时触发
		 */
		@Override
		public void onFinish() {
			btn_get_verification.setText("重新获取");
			btn_get_verification.setFocusable(true);
			btn_get_verification.setClickable(true);
		}

		/**
		 * 计时过程显示
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds are truncated, so 179500 ms shows as 179. The button stays unclickable until
			// onFinish restores it.
			otherTime = (millisUntilFinished / 1000);
			btn_get_verification.setText(otherTime + "秒");
			btn_get_verification.setFocusable(false);
			btn_get_verification.setClickable(false);
		}

	}

}
