/*
 * Parses a response body into a RegisterBean with Gson and reports progress to a Handler with
 * fixed codes: 1 at the start, 0 with the bean on success, -1 with the exception message on error.
 * No end message is sent.
 */
package com.tellano.yhbang.callback;

import android.os.Handler;
import android.os.Message;

import com.tellano.yhbang.bean.RegisterBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RegisterCallback extends Callback<RegisterBean> {

	private Handler handler;
	/**
	 * Created once in the constructor and sent from onBefore. onError and onResponse build their
	 * own Messages instead.
	 */
	Message msg;

	public RegisterCallback(Handler handler) {
		this.handler = handler;
		msg = new Message();

	}

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Call call, Exception e) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = e.getMessage();
		handler.sendMessage(msg);
	}

	@Override
	public void onResponse(RegisterBean registerBean) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = registerBean;
		handler.sendMessage(msg);
	}

	@Override
	public RegisterBean parseNetworkResponse(Response response)
			throws Exception {
		// The body is read as a string once and mapped onto RegisterBean. A parse exception here
		// is reported by the library, not by this class.
		RegisterBean bean = new Gson().fromJson(response.body().string(),
				RegisterBean.class);
		return bean;
	}

}
