/*
 * Holds a reply whose r_value is a list of HotelGradeBeen entries, next to the r_code and r_msg
 * strings.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class HotelGradeResultBeen {
	private String r_code;//":"0",
	private List<HotelGradeBeen> r_value;
	private String r_msg;
	public String getR_code() {
		return r_code;
	}
	public void setR_code(String r_code) {
		this.r_code = r_code;
	}
	public List<HotelGradeBeen> getR_value() {
		return r_value;
	}
	public void setR_value(List<HotelGradeBeen> r_value) {
		this.r_value = r_value;
	}
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	@Override
	public String toString() {
		// Prints the fields in declaration order, with the code first, then the list, then the
		// message.
		return "HotelGradeResultBeen [r_code=" + r_code + ", r_value="
				+ r_value + ", r_msg=" + r_msg + "]";
	}
	
}
