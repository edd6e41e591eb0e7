/*
 * Serializable holder for a reply whose r_value is one CarServiceMeiRongListResultValue object,
 * next to the r_msg and r_code strings, with plain accessors and a toString.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * description:车务=美容=列表返回值
 */
public class CarServiceMeiRongListResultBeen implements Serializable{
	private String r_msg;//":"SUCESS",
	/**
	 * Because the class is Serializable, this value type must be serializable too for the whole
	 * bean to serialize.
	 */
	private CarServiceMeiRongListResultValue r_value;
	private String r_code;//":"0"
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public CarServiceMeiRongListResultValue getR_value() {
		return r_value;
	}
	public void setR_value(CarServiceMeiRongListResultValue r_value) {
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
		return "CarServiceMeiRongListResultBeen [r_msg=" + r_msg + ", r_value="
				+ r_value + ", r_code=" + r_code + "]";
	}
	
	
}
