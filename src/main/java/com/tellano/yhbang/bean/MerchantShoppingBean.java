/*
 * Serializable holder for the strings r_msg and r_code and an r_value list of MerchantShopping
 * items. A caller fills it through the setters after the no-argument constructor, or through the
 * three-argument constructor, and reads it back through the getters.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantShoppingBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String r_msg;
	private String r_code;
	private List<MerchantShopping> r_value;
	

	public MerchantShoppingBean() {
		super();
	}

	/**
	 * The order is r_msg before r_code, and the compiler cannot catch a swap because both are
	 * Strings.
	 */
	public MerchantShoppingBean(String r_msg, String r_code, List<MerchantShopping> r_value) {
		super();
		this.r_msg = r_msg;
		this.r_code = r_code;
		this.r_value = r_value;
	}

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

	public List<MerchantShopping> getR_value() {
		return r_value;
	}

	public void setR_value(List<MerchantShopping> r_value) {
		this.r_value = r_value;
	}

	/**
	 * Static, so it exposes the class constant rather than an instance property, and JavaBean
	 * property lookup does not list it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "MerchantShoppingBean [r_msg=" + r_msg + ", r_code=" + r_code + ", r_value=" + r_value + "]";
	}

	
	
	
}
