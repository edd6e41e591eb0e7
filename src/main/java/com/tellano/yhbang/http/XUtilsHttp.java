/*
 * Sends a GET or POST through xUtils HttpUtils and shows a progress dialog from the start of the
 * request until it succeeds or fails. On success it copies the response body into the shared
 * stringJson field. The two overloads differ only in whether RequestParams are sent.
 */
package com.tellano.yhbang.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class XUtilsHttp {
	/**
	 * stringJson is static and shared by every call of both getData methods; each call uses its own dialog.
	 */
	private static String stringJson = "";

	/**
	 * 通过xutils get or post 请求返回json字符串
	 * 
	 * @url---接口地址
	 * @method---方式get or post
	 * @params---post参数
	 **/

	public static String getData(Context context, String url,
			HttpRequest.HttpMethod method, RequestParams params) {
		final ProgressDialog mDialog = new ProgressDialog(context);
		// The user cannot dismiss the dialog, and only the two callbacks close it. The context
		// must therefore be able to show a dialog, such as an Activity.
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载中...");
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				mDialog.show();
			}

			@Override
			public void onFailure(HttpException exception, String strMsg) {
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				// The body overwrites any value left by an earlier call of either overload.
				stringJson = responseInfo.result;
			}
		});
		return stringJson;
	}

	/**
	 * 通过xutils get or post 请求返回json字符串
	 * 
	 * @url---接口地址
	 * @method---方式get or post
	 **/

	public static String getData(Context context, String url, HttpRequest.HttpMethod method) {
		// Same flow as the overload above, but without request parameters.
		final ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载中...");
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(method, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				mDialog.show();
			}

			@Override
			public void onFailure(HttpException exception, String strMsg) {
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				stringJson = responseInfo.result;
			}
		});
		return stringJson;
	}
}
