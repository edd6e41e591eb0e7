/*
 * Shares one cached thread pool for the whole app; it creates threads on demand and reuses idle
 * ones.
 */
package com.tellano.yhbang.alipay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的公共线程池。
 */
public class CommonThreadPool {

	private static final ExecutorService threadPool = Executors.newCachedThreadPool();

	public static ExecutorService getThreadPool() {
		return threadPool;
	}
}
