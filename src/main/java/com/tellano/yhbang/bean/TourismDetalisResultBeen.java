/*
 * Wraps a response made of a message, a code and a list of tour records, with plain accessors and
 * a toString for logging.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class TourismDetalisResultBeen implements Serializable {

	private String r_msg;
	/**
	 * Holds whole TourismBeen records. It stays null until set, so code that iterates over it must
	 * handle that case.
	 */
	private List<TourismBeen> r_value;
	private String r_code;

	public String getR_msg() {
		return r_msg;
	}

	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}

	public List<TourismBeen> getR_value() {
		return r_value;
	}

	public void setR_value(List<TourismBeen> r_value) {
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
		return "HotelInfoResultBeen [r_msg=" + r_msg + ", r_value=" + r_value
				+ ", r_code=" + r_code + "]";
	}

}
