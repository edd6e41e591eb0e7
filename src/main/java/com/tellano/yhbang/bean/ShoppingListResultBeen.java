/*
 * Holds the strings r_code and r_msg and one ShoppingListBeen as r_value; it is the object that
 * ShoppListRefreshLoadBeen wraps. It does not implement Serializable.
 */
package com.tellano.yhbang.bean;

public class ShoppingListResultBeen {
	private String r_code;
	private String r_msg;
	private ShoppingListBeen r_value;
	
	
	public ShoppingListResultBeen() {
		super();
	}
	
	
	/**
	 * Order is r_code, r_msg, r_value; the two leading Strings can be swapped without a compile
	 * error.
	 */
	public ShoppingListResultBeen(String r_code, String r_msg, ShoppingListBeen r_value) {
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
	/**
	 * Returns the stored object itself, not a copy.
	 */
	public ShoppingListBeen getR_value() {
		return r_value;
	}
	public void setR_value(ShoppingListBeen r_value) {
		this.r_value = r_value;
	}
	@Override
	public String toString() {
		return "ShoppingListResultBeen [r_code=" + r_code + ", r_msg=" + r_msg + ", r_value=" + r_value + "]";
	}
	
	
}
