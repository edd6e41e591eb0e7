// Stand-in for the xUtils library: the answer of an HttpUtils request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
