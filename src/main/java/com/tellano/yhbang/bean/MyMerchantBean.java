/*
 * Serializable holder for the strings r_msg and r_code, whose r_value is a single MyMerchantOne
 * object. Every field stays null until set, and toString then prints null for it.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class MyMerchantBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String r_msg;
	private MyMerchantOne r_value;
	private String r_code;
	
	@Override
	public String toString() {
		return "MyMerchantBean [r_msg=" + r_msg + ", r_value=" + r_value + ", r_code=" + r_code + "]";
	}
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public MyMerchantOne getR_value() {
		return r_value;
	}
	public void setR_value(MyMerchantOne r_value) {
		this.r_value = r_value;
	}
	public String getR_code() {
		return r_code;
	}
	public void setR_code(String r_code) {
		this.r_code = r_code;
	}
	
}
