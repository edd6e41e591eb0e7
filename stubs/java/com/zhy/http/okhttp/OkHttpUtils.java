// Stand-in for the okhttputils library (2.x API, callbacks without an id): request builders on okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();

	public static OkHttpClient getClient() {
		return CLIENT;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
