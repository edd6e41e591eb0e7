// Stand-in for the xUtils library: the headers sent with an HttpUtils request.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
