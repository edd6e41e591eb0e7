/*
 * Holds a reply whose r_value is a list of ChooseCarBean entries, next to the r_msg and r_code
 * strings.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class ChooseCarListResultBean {
	private String r_msg;//":"SUCESS",
	private List<ChooseCarBean> r_value;
	private String r_code;//":"0"
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public List<ChooseCarBean> getR_value() {
		return r_value;
	}
	public void setR_value(List<ChooseCarBean> r_value) {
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
		return "ChooseCarListResultBean [r_msg=" + r_msg + ", r_value="
				+ r_value + ", r_code=" + r_code + "]";
	}
	
	
}
