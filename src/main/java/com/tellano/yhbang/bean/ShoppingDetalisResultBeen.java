/*
 * Serializable holder for the strings r_msg and r_code and one ShoppingDetalisBeen as r_value. It
 * does not override toString, so it prints as the class name followed by a hash code.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class ShoppingDetalisResultBeen implements Serializable {
	private String r_msg;
	private ShoppingDetalisBeen r_value;
	private String r_code;
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public ShoppingDetalisBeen getR_value() {
		return r_value;
	}
	public void setR_value(ShoppingDetalisBeen r_value) {
		this.r_value = r_value;
	}
	public String getR_code() {
		return r_code;
	}
	public void setR_code(String r_code) {
		this.r_code = r_code;
	}
	
	
}
