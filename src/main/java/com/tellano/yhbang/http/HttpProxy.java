/*
 * Keeps one app-wide AsyncHttpClient, built on the first request with the timeouts from
 * HttpConfigs and a cached thread pool whose threads are named with a rising number.
 */
package com.tellano.yhbang.http;

import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpProxy {

	private static AsyncHttpClient sAsyncHttpClient;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {

		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "HttpThreadPool Thread #"
					+ mCount.getAndIncrement());
		}
	};

	private static ExecutorService sThreadPool = Executors
			.newCachedThreadPool(sThreadFactory);

	/**
	 * The null check is repeated under the class lock so that concurrent first callers build only
	 * one client.
	 */
	public static AsyncHttpClient getAsyncClient() {
		if (sAsyncHttpClient == null) {
			synchronized (HttpProxy.class) {
				if (sAsyncHttpClient == null) {
					sAsyncHttpClient = new AsyncHttpClient();
					sAsyncHttpClient
							.setThreadPool((ThreadPoolExecutor) sThreadPool);
					sAsyncHttpClient
							.setConnectTimeout(HttpConfigs.DEFAULT_CONNECTION_TIMEOUT);
					sAsyncHttpClient
							.setResponseTimeout(HttpConfigs.DEFAULT_READ_TIMEOUT);
				}
			}
		}
		return sAsyncHttpClient;
	}
}
