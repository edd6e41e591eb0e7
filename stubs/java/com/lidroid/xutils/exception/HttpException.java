// Stand-in for the xUtils library: the failure of a request sent by HttpUtils.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
