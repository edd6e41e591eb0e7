/*
 * Verifies a phone number by SMS code before a bank card binding is finished. onCreate reads the
 * number passed as phoneStr, initializes SMSSDK and registers an EventHandler through submitSms,
 * then requests a code and starts a 60-second countdown that disables the resend button. SDK
 * callbacks are repackaged as Messages and handled on the main thread: a completed submit opens
 * FinishBangDingActivity, a completed request shows a toast, and a failure shows the detail text
 * it carries. onDestroy unregisters the handlers and cancels the timer.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/*
 * 短信验证
 */

public class BankVerificationActivity extends BaseActivity {
	// 集成的smssdk
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";

	@OnClick({ R.id.btn_next_bank_verification, R.id.btn_get_verification_bank_verification })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_bank_verification:
			String verificationStr = edt_verification.getEditableText().toString().trim();
			if (!TextUtils.isEmpty(verificationStr)) {
				// This call only starts verification; success or failure arrives later through
				// afterEvent and handler, which moves on to the next screen.
				SMSSDK.submitVerificationCode("86", phoneStr, verificationStr);

			} else {
				showToast("验证码不能为空");
			}

			break;

		case R.id.btn_get_verification_bank_verification:
			// A resend can only happen after a countdown ends, because onTick keeps the button
			// unclickable until onFinish re-enables it.
			if (!TextUtils.isEmpty(phoneStr)) {
				SMSSDK.getVerificationCode("86", phoneStr);
				// 1 * 60 * 1000 = 60000 ms with a 1000 ms tick, so the button counts down the
				// remaining seconds about once per second.
				timer = new MyThreadt(1 * 60 * 1000, 1000);
				timer.start();
			}

			break;

		default:
			break;
		}
	}

	@ViewInject(R.id.edt_verification_bank_verification)
	private EditText edt_verification;

	@ViewInject(R.id.btn_get_verification_bank_verification)
	private Button btn_get_verification;

	@ViewInject(R.id.tv_phone_bank_verification)
	private TextView tv_phone;

	private String phoneStr;

	/**
	 * Seconds left in the countdown, recomputed on every tick.
	 */
	private long otherTime = 30;

	private MyThreadt timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_verification);
		ViewUtils.inject(this);

		phoneStr = getIntent().getStringExtra("phoneStr");

		// The event handler is registered before the first code request so that request's result
		// is delivered to it.
		submitSms();

		SMSSDK.getVerificationCode("86", phoneStr);
		timer = new MyThreadt(1 * 60 * 1000, 1000);
		timer.start();
	}

	class MyThreadt extends CountDownTimer {
		public MyThreadt(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			btn_get_verification.setText("重新获取");
			btn_get_verification.setFocusable(true);
			btn_get_verification.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 59400 ms left gives 59, shown on the button as 59秒.
			otherTime = millisUntilFinished / 1000;
			btn_get_verification.setText(otherTime + "秒");
			btn_get_verification.setFocusable(false);
			btn_get_verification.setClickable(false);
		}
	}

	// 初始化短信SDK并注册回调，结果转发给handler
	private void submitSms() {
		SMSSDK.initSDK(BankVerificationActivity.this, APPKEY, APPSECRET, true);
		// 创建EventHandler对象
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				/*
				 * arg1 : 返回事件的类型，取值如下 1. SMSSDK.EVENT_GET_VERIFICATION_CODE --->
				 * 获取验证码成功 2. SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE --->
				 * 提交验证码成功
				 */
				Message msg = new Message();
				// Packing the event, result and payload into a Message moves their handling onto
				// the thread that owns handler, where views and toasts can be used.
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// Any result other than RESULT_COMPLETE is treated as an error whose payload is a
			// Throwable.
			if (result == SMSSDK.RESULT_COMPLETE) {
				System.out.println("--------result" + event);
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					Toast.makeText(getApplicationContext(), "提交验证码成功", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(BankVerificationActivity.this, FinishBangDingActivity.class);
					startActivity(intent);
					finish();

				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					showToast("验证码已经发送");

				}

			} else {

				JSONObject object;
				// The error's message is parsed as JSON and its detail field shown; a payload that
				// is not a Throwable, or a message that is not JSON, throws and is only logged
				// through SMSLog.
				try {
					((Throwable) data).printStackTrace();

					Throwable throwable = (Throwable) data;

					object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");
					object.optInt("status");
					if (!TextUtils.isEmpty(des)) {
						showToast(des);
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops SDK callbacks from reaching this destroyed activity, and cancelling
		// the timer stops onTick from updating its button.
		SMSSDK.unregisterAllEventHandler();
		if (timer != null) {
			timer.cancel();
		}

	}

}
