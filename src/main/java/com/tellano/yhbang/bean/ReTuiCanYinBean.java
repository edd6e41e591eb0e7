/*
 * Serializable holder for the strings r_code and r_msg and an r_value list of ReTuiCanYin items.
 * It is built empty and set field by field, or filled in one step by the three-argument
 * constructor.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class ReTuiCanYinBean implements Serializable {
	private String r_code;
	private String r_msg;
	private List<ReTuiCanYin> r_value;
	
	
	public ReTuiCanYinBean() {
		super();
	}


	/**
	 * Order is r_code, r_msg, r_value; both leading arguments are Strings, so the compiler will
	 * not flag a swap.
	 */
	public ReTuiCanYinBean(String r_code, String r_msg, List<ReTuiCanYin> r_value) {
		super();
		this.r_code = r_code;
		this.r_msg = r_msg;
		this.r_value = r_value;
	}


	public String getR_code() {
		return r_code;
	}


	public void setR_code(String r_code) {
		this.r_code = r_code;
	}


	public String getR_msg() {
		return r_msg;
	}


	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}


	/**
	 * Returns the list held by this object, so edits through it change this holder's contents.
	 */
	public List<ReTuiCanYin> getR_value() {
		return r_value;
	}


	public void setR_value(List<ReTuiCanYin> r_value) {
		this.r_value = r_value;
	}


	@Override
	public String toString() {
		return "ReTuiCanYin [r_code=" + r_code + ", r_msg=" + r_msg + ", r_value=" + r_value + "]";
	}

}
