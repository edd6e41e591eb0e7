package com.tellano.yhbang.callback;

import android.os.Handler;

/**
 * MallThemeRequestCallBack with requestWhat 0: the Handler gets 1 at the start, 0 with the parsed
 * bean, -1 with the error text and 2 at the end.
 */
public class OkHttpRequestCallBack extends MallThemeRequestCallBack {

	public OkHttpRequestCallBack(Handler handler, Class<?> clz) {
		super(handler, clz, 0);
	}
}
