/*
 * Wraps a response made of a message, a code and a single TourismResultVlaue payload, with plain
 * accessors and a toString.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class TourismListResultBeen implements Serializable {

	private String r_msg;
	/**
	 * Here the payload is one object rather than a list, unlike the tour detail wrapper.
	 */
	private TourismResultVlaue r_value;
	private String r_code;

	public String getR_msg() {
		return r_msg;
	}

	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}

	public TourismResultVlaue getR_value() {
		return r_value;
	}

	public void setR_value(TourismResultVlaue r_value) {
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
		return "TourismListResultBeen [r_msg=" + r_msg + ", r_value="
				+ r_value + ", r_code=" + r_code + "]";
	}

}
