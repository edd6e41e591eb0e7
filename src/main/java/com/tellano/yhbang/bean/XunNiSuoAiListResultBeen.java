/*
 * Wraps a response made of a message, a code and one XunNiSuoAiResultBeen payload, with accessors
 * and a toString.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class XunNiSuoAiListResultBeen implements Serializable {

	private String r_msg;
	private String r_code;
	/**
	 * Holds one nested result object, not a list. It stays null until set.
	 */
	private XunNiSuoAiResultBeen r_value;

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

	public XunNiSuoAiResultBeen getR_value() {
		return r_value;
	}

	public void setR_value(XunNiSuoAiResultBeen r_value) {
		this.r_value = r_value;
	}

	@Override
	public String toString() {
		return "XunNiSuoAiListResultBeen [r_msg=" + r_msg + ", r_code="
				+ r_code + ", r_value=" + r_value + "]";
	}

}
