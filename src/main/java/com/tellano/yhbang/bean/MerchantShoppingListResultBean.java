/*
 * Serializable holder for the strings r_msg and r_code, whose r_value is a single
 * MerchantShoppingListValue object rather than a list. It has only the implicit no-argument
 * constructor, so every field starts null until its setter runs.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class MerchantShoppingListResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String r_msg;
	private String r_code;
	private MerchantShoppingListValue r_value;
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
	public MerchantShoppingListValue getR_value() {
		return r_value;
	}
	public void setR_value(MerchantShoppingListValue r_value) {
		this.r_value = r_value;
	}
	/**
	 * Static accessor for the fixed stream id; it is not an instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "MerchantShoppingListResultBean [r_msg=" + r_msg + ", r_code=" + r_code + ", r_value=" + r_value + "]";
	}
	
	
}
