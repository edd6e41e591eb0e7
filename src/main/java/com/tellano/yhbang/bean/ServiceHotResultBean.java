/*
 * Serializable holder for the strings r_msg and r_code, whose r_value is one ServiceHotPageValue
 * object instead of a list. Every field is null until its setter runs.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class ServiceHotResultBean implements Serializable {
	private String r_msg;
	private ServiceHotPageValue r_value;
	private String r_code;
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public ServiceHotPageValue getR_value() {
		return r_value;
	}
	public void setR_value(ServiceHotPageValue r_value) {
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
		return "ServiceHotResultBean [r_msg=" + r_msg + ", r_value=" + r_value + ", r_code=" + r_code + "]";
	}
	
}
