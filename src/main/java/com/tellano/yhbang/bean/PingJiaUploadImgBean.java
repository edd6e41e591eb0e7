package com.tellano.yhbang.bean;

/**
 * An uploaded picture's stored path
 */
public class PingJiaUploadImgBean {
	private String path;

	public String getPath() {
		return path;
	}
}
