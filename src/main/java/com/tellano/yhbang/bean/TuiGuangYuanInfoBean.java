/*
 * Wraps a response made of a message, a code and one TuiGuangYuanInfo payload, with accessors and
 * a toString for logging.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class TuiGuangYuanInfoBean implements Serializable {

	/**
	 * Fixing the version at 1 keeps objects serialized earlier readable after compatible edits, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String r_msg;
	private TuiGuangYuanInfo r_value;
	private String r_code;

	@Override
	public String toString() {
		return "TuiGuangYuanInfoBean [r_msg=" + r_msg + ", r_value=" + r_value
				+ ", r_code=" + r_code + "]";
	}

	public String getR_msg() {
		return r_msg;
	}

	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}

	public TuiGuangYuanInfo getR_value() {
		return r_value;
	}

	public void setR_value(TuiGuangYuanInfo r_value) {
		this.r_value = r_value;
	}

	public String getR_code() {
		return r_code;
	}

	public void setR_code(String r_code) {
		this.r_code = r_code;
	}

}
