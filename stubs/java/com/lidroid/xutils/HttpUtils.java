// Stand-in for the xUtils library's HTTP client: sends the request on okhttp3 and calls the callback on the
// main thread (onStart, then onSuccess with the body as text, or onFailure).
package com.lidroid.xutils;

import java.io.IOException;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	/**
	 * Returns nothing, unlike xUtils's send, which gives back an HttpHandler that can cancel the
	 * request.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		Request.Builder request = new Request.Builder().url(url);
		for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
			request.addHeader(header.getKey(), header.getValue());
		}
		if (method == HttpRequest.HttpMethod.POST) {
			request.post(new FormBody.Builder().build());
		}
		// onStart runs at once on the calling thread here, not posted to the main thread.
		callBack.onStart();
		CLIENT.newCall(request.build()).enqueue(new okhttp3.Callback() {
			public void onFailure(Call call, IOException e) {
				fail(main, callBack, new HttpException(e.getMessage()));
			}

			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						fail(main, callBack, new HttpException("response code " + response.code()));
						return;
					}
					final String body = response.body().string();
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (IOException e) {
					fail(main, callBack, new HttpException(e.getMessage()));
				} finally {
					response.close();
				}
			}
		});
	}

	private static void fail(Handler main, final RequestCallBack<String> callBack, final HttpException e) {
		main.post(new Runnable() {
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
