/*
 * Turns an HTTP response body into an instance of a class chosen by the caller, using Gson. Each
 * stage of the request is reported to a Handler as a Message whose what is requestWhat plus a
 * fixed offset. With requestWhat 10, the start is 11, success 10, error 9 and the end 12.
 */
package com.tellano.yhbang.callback;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MallThemeRequestCallBack extends Callback<Object> {

	/**
	 * The offsets run from -1 to 2, so the base codes of requests that share one Handler must be
	 * at least 4 apart, or their messages collide.
	 */
	public static final int success_what = 0;
	public static final int error_what = -1;
	public static final int start_what = 1;
	public static final int end_what = 2;
	private Class<?> clz;
	private int requestWhat;

	private Handler handler;

	public MallThemeRequestCallBack(Handler handler, Class<?> clz,
			int requestWhat) {
		this.handler = handler;
		this.clz = clz;
		this.requestWhat = requestWhat;
	}

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
		Message msg = new Message();
		// Each stage builds a fresh Message because Android rejects sending a Message that is
		// already queued.
		msg.what = requestWhat + start_what;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Call call, Exception e) {
		Message msg = new Message();
		msg.what = requestWhat + error_what;
		msg.obj = e.getMessage();
		handler.sendMessage(msg);
	}

	@Override
	public void onResponse(Object bean) {
		Message msg = new Message();
		msg.what = requestWhat + success_what;
		msg.obj = bean;
		handler.sendMessage(msg);
	}

	@Override
	public void onAfter() {
		super.onAfter();
		Message msg = new Message();
		msg.what = requestWhat + end_what;
		handler.sendMessage(msg);
	}

	@Override
	public Object parseNetworkResponse(Response response) throws Exception {
		// The body string can be read only once. The parsed object is later handed to onResponse
		// as Object, so receivers must cast it to clz.
		Object bean = new Gson().fromJson(response.body().string(), clz);
		return bean;
	}

}
