/*
 * Serializable holder for the strings r_msg and r_code plus an r_value list of LunBoTu items. It
 * is built empty and filled through setters, or all at once through the three-argument
 * constructor.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class LunBoTuBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String r_msg;
	private String r_code;
	private List<LunBoTu> r_value;


	public LunBoTuBean() {
		super();
	}


	/**
	 * Arguments go in the order r_msg, r_code, r_value, which differs from the r_code-first
	 * constructors of similar holders here; both are Strings, so a swap still compiles.
	 */
	public LunBoTuBean(String r_msg, String r_code, List<LunBoTu> r_value) {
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


	public List<LunBoTu> getR_value() {
		return r_value;
	}


	public void setR_value(List<LunBoTu> r_value) {
		this.r_value = r_value;
	}


	@Override
	public String toString() {
		return "LunBoTuBean [r_msg=" + r_msg + ", r_code=" + r_code + ", r_value=" + r_value + "]";
	}

}
