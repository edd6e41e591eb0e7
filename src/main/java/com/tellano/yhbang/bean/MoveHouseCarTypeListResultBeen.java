/*
 * Holds the strings r_msg and r_code and an r_value list of MoveHouseCarTypeBeen, filled through
 * setters after the implicit no-argument constructor.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Serializable without a serialVersionUID, so the JVM derives the id from the class
 * structure.
 */
public class MoveHouseCarTypeListResultBeen implements Serializable {
	private String r_msg;
	private List<MoveHouseCarTypeBeen> r_value;
	private String r_code;
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public List<MoveHouseCarTypeBeen> getR_value() {
		return r_value;
	}
	public void setR_value(List<MoveHouseCarTypeBeen> r_value) {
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
		return "MoveHouseCarTypeListResultBeen [r_msg=" + r_msg + ", r_value=" + r_value + ", r_code=" + r_code + "]";
	}
	
}
