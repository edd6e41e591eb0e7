/*
 * Holds the strings r_code and r_msg and an r_value list of MallTuiJianShopping items, all null
 * until their setters run; toString prints all three fields.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class LocalFocusStoreResultBeen {
	private String r_code;
	private List<MallTuiJianShopping> r_value;
	private String r_msg;
	public String getR_code() {
		return r_code;
	}
	public void setR_code(String r_code) {
		this.r_code = r_code;
	}
	/**
	 * Returns the stored list reference itself, so changes made through it show up in this object.
	 */
	public List<MallTuiJianShopping> getR_value() {
		return r_value;
	}
	public void setR_value(List<MallTuiJianShopping> r_value) {
		this.r_value = r_value;
	}
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	@Override
	public String toString() {
		return "LocalFocusStoreResultBeen [r_code=" + r_code + ", r_value=" + r_value + ", r_msg=" + r_msg + "]";
	}
	
}
