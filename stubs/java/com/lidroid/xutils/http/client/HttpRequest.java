// Stand-in for the xUtils library: the request methods HttpUtils sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
