/*
 * Serializable holder for a reply whose r_value is a single Hotel object, next to the r_msg and
 * r_code strings.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class HotelInfoResultBeen implements Serializable{
	private String r_msg;//":"SUCESS",
	/**
	 * Because the class is Serializable, Hotel must be serializable too for the bean to serialize.
	 */
	private Hotel r_value;
	private String r_code;//":"0"
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public Hotel getR_value() {
		return r_value;
	}
	public void setR_value(Hotel r_value) {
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
		return "HotelInfoResultBeen [r_msg=" + r_msg + ", r_value=" + r_value
				+ ", r_code=" + r_code + "]";
	}
    
}
