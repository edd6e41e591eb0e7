/*
 * Default HTTP timeouts in milliseconds: 10 s connect, 20 s read.
 */
package com.tellano.yhbang.http;

public class HttpConfigs {

	public final static int DEFAULT_CONNECTION_TIMEOUT = 10 * 1000;

	public final static int DEFAULT_READ_TIMEOUT = 20 * 1000;

}
