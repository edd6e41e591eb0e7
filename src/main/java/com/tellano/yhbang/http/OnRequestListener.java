/*
 * Callback that ImageRequest calls once per download, with success false on failure.
 */
package com.tellano.yhbang.http;

public interface OnRequestListener<T> {

	void onCompleted(HttpResult<T> result);
}
