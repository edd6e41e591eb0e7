/*
 * Serializable holder for the strings r_code and r_msg and an r_value list of MallTuiJianShopping,
 * the same element type that LocalFocusStoreResultBeen carries. A caller can fill it with the
 * setters or with the three-argument constructor.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure, and editing
 * its fields or methods changes that value.
 */
public class MallTuiJianShoppingBean implements Serializable {
	private String r_code;
	private String r_msg;
	private List<MallTuiJianShopping> r_value;
	
	
	public MallTuiJianShoppingBean() {
		super();
	}


	/**
	 * Takes r_code first, then r_msg; both are Strings, so swapped arguments compile silently.
	 */
	public MallTuiJianShoppingBean(String r_code, String r_msg, List<MallTuiJianShopping> r_value) {
		super();
		this.r_code = r_code;
		this.r_msg = r_msg;
		this.r_value = r_value;
	}


	public String getR_code() {
		return r_code;
	}


	public void setR_code(String r_code) {
		this.r_code = r_code;
	}


	public String getR_msg() {
		return r_msg;
	}


	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}


	public List<MallTuiJianShopping> getR_value() {
		return r_value;
	}


	public void setR_value(List<MallTuiJianShopping> r_value) {
		this.r_value = r_value;
	}


	@Override
	public String toString() {
		return "ReTuiCanYin [r_code=" + r_code + ", r_msg=" + r_msg + ", r_value=" + r_value + "]";
	}

}
