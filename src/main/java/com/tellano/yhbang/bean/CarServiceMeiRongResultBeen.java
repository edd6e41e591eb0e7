/*
 * Holds a reply whose r_value is a list of CarServiceMeiRongResultValue entries, next to the r_msg
 * and r_code strings.
 */
package com.tellano.yhbang.bean;

import java.util.List;

/**
 * description:车务=美容
 */
public class CarServiceMeiRongResultBeen {
	private String r_msg;// ":"SUCESS",
	private List<CarServiceMeiRongResultValue> r_value;
    private String r_code;// ":"0"
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public List<CarServiceMeiRongResultValue> getR_value() {
		return r_value;
	}
	public void setR_value(List<CarServiceMeiRongResultValue> r_value) {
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
		// The list is printed through List.toString, which calls toString on each entry; a null
		// list prints as "null".
		return "CarServiceMeiRongResultBeen [r_msg=" + r_msg + ", r_value="
				+ r_value + ", r_code=" + r_code + "]";
	}
	
}
