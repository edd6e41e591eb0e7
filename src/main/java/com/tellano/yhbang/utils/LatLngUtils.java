/*
 * Looks up coordinates for an address by sending a GET geocoding request through OkHttpUtils; the
 * caller's StringCallback receives the raw response. A single shared instance is created on the
 * first getIntance call. getLatLngByAddress sends "key" and encodes through a helper that falls
 * back to the raw text. getLatLng sends "ak" plus an "mcode" value, and on an encoding exception
 * only prints the stack trace, so the callback is never invoked.
 */
package com.tellano.yhbang.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通过地址获取经纬度
 */
public class LatLngUtils {
	private static LatLngUtils latLngUtils;

	private LatLngUtils() {
		super();
	}

	public static LatLngUtils getIntance() {
		if (latLngUtils == null) {
			latLngUtils = new LatLngUtils();
		}
		return latLngUtils;
	}

	public void getLatLngByAddress(String address, String city,
			StringCallback callback) {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(UrlUtil.getOnlyUrl("baidu_map_location_geocoder"));
		// Address and city are percent-encoded in UTF-8, so spaces and Chinese text are safe in
		// the query string.
		stringBuilder.append("?" + "address" + "=" + encode(address));
		stringBuilder.append("&" + "output" + "=" + "json");
		stringBuilder.append("&" + "key" + "="
				+ UrlUtil.getOnlyUrl("baidu_map_app_key"));
		stringBuilder.append("&city=" + encode(city));
		System.out.println("获取经纬度url:" + stringBuilder.toString());

		OkHttpUtils.get().url(stringBuilder.toString()).build()
				.execute(callback);
	}

	public void getLatLng(String address, String city, StringCallback callback) {
		try {
			StringBuilder stringBuilder = new StringBuilder();
			String encodeAddress = URLEncoder.encode(address, "UTF-8");
			String encodecity = URLEncoder.encode(city, "UTF-8");
			stringBuilder
					.append(UrlUtil.getOnlyUrl("baidu_map_location_geocoder") + "?address="
							+ encodeAddress);
			stringBuilder.append("&output=json");
			stringBuilder.append("&ak=" + UrlUtil.getOnlyUrl("baidu_map_app_key")+"&mcode=YOUR_SHA1_FINGERPRINT;com.tellano.yhbang");
			stringBuilder.append("&city=" + encodecity);
			OkHttpUtils.get().url(stringBuilder.toString()).build()
					.execute(callback);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the input unchanged if encoding throws. A null value is not handled here, since
	 * URLEncoder.encode rejects it.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
