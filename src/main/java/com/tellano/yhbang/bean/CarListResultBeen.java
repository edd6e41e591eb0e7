/*
 * Holds a reply whose r_value is a list of Car entries, next to the r_msg and r_code strings, with
 * plain accessors and a toString.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class CarListResultBeen {
	private String r_msg;//":"SUCESS",
	private List<Car> r_value;
	private String r_code;//":"0"
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public List<Car> getR_value() {
		return r_value;
	}
	public void setR_value(List<Car> r_value) {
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
		// Prints the fields in declaration order: message, value, code.
		return "CarListResultBeen [r_msg=" + r_msg + ", r_value=" + r_value
				+ ", r_code=" + r_code + "]";
	}
	
	
}
