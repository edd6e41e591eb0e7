// Stand-in for the SMSSDK verification-SMS service: makes a 4-digit code per phone and writes it to the log
// (tag "SMSSDK") in place of sending it, checks a submitted code against it, and reports each outcome to the
// registered EventHandlers. On failure the data is a Throwable whose message is JSON with "status" and "detail".
package cn.smssdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public static void initSDK(Context context, String appkey, String appSecrect, boolean warnOnReadContact) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		if (TextUtils.isEmpty(phone)) {
			report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "请填写正确的手机号码"));
			return;
		}
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class) {
			codes.put(country + " " + phone, code);
		}
		Log.i("SMSSDK", "+" + country + " " + phone + " 验证码: " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String sent;
		synchronized (SMSSDK.class) {
			sent = codes.get(country + " " + phone);
		}
		if (sent != null && sent.equals(code)) {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
		}
	}

	private static Throwable error(int status, String detail) {
		return new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}");
	}

	private static void report(int event, int result, Object data) {
		List<EventHandler> all;
		synchronized (SMSSDK.class) {
			all = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler handler : all) {
			handler.afterEvent(event, result, data);
		}
	}
}
