// Stand-in for the okhttputils library: runs a built request on okhttp3 and hands the outcome to the
// callback on the main thread (onBefore, then onResponse or onError, then onAfter).
package com.zhy.http.okhttp.request;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	/**
	 * The okhttputils RequestCall also has timeouts, cancel() and a blocking execute(); this one
	 * only enqueues, so a sent request cannot be cancelled.
	 */
	public <T> void execute(final Callback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callback.onBefore(request);
		} else {
			main.post(new Runnable() {
				public void run() {
					callback.onBefore(request);
				}
			});
		}
		OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
			public void onFailure(final Call call, final IOException e) {
				fail(main, callback, call, e);
			}

			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("request failed, response code: " + response.code());
					}
					final T result = callback.parseNetworkResponse(response);
					main.post(new Runnable() {
						public void run() {
							callback.onResponse(result);
							callback.onAfter();
						}
					});
				} catch (Exception e) {
					fail(main, callback, call, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void fail(Handler main, final Callback<?> callback, final Call call, final Exception e) {
		main.post(new Runnable() {
			public void run() {
				callback.onError(call, e);
				callback.onAfter();
			}
		});
	}
}
