/*
 * Serializable holder for the strings r_msg and r_code and an r_value list of Theme items. It is
 * filled by setters or by the three-argument constructor, and every field is null otherwise.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeResultBean implements Serializable {
	private String r_msg;
	private String r_code;
	private List<Theme> r_value;
	
	
	public ThemeResultBean() {
		super();
	}


	/**
	 * Takes r_msg before r_code; since both are Strings, a reversed call compiles and stores each
	 * value in the other field.
	 */
	public ThemeResultBean(String r_msg, String r_code, List<Theme> r_value) {
		super();
		this.r_msg = r_msg;
		this.r_code = r_code;
		this.r_value = r_value;
	}


	public String getR_msg() {
		return r_msg;
	}


	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}


	public String getR_code() {
		return r_code;
	}


	public void setR_code(String r_code) {
		this.r_code = r_code;
	}


	public List<Theme> getR_value() {
		return r_value;
	}


	public void setR_value(List<Theme> r_value) {
		this.r_value = r_value;
	}


	@Override
	public String toString() {
		return "ThemeResultBean [r_msg=" + r_msg + ", r_code=" + r_code + ", r_value=" + r_value + "]";
	}
	
	

}
