/*
 * Holds the strings r_msg and r_code and an r_value list of PingJiaUploadImgBean. It does not
 * implement Serializable, and every field starts null.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class PingJiaUpLoadImgResultBean {
	private String r_msg;
	private List<PingJiaUploadImgBean> r_value;
	private String r_code;
	
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	/**
	 * Hands back the stored list reference, not a copy.
	 */
	public List<PingJiaUploadImgBean> getR_value() {
		return r_value;
	}
	public void setR_value(List<PingJiaUploadImgBean> r_value) {
		this.r_value = r_value;
	}
	public String getR_code() {
		return r_code;
	}
	public void setR_code(String r_code) {
		this.r_code = r_code;
	}
	@Override
	public String toString() {
		return "PingJiaUpLoadImgResultBean [r_msg=" + r_msg + ", r_value=" + r_value + ", r_code=" + r_code + "]";
	}
	
	
}
