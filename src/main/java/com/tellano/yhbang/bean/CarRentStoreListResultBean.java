/*
 * Holds a reply whose r_value is a CarRentStoreListPageValue object, not a plain list, next to the
 * r_msg and r_code strings.
 */
package com.tellano.yhbang.bean;

public class CarRentStoreListResultBean {
	private String r_msg;//":"SUCESS",
	private CarRentStoreListPageValue r_value;
	private String r_code;//":"0"
	public String getR_msg() {
		return r_msg;
	}
	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}
	public CarRentStoreListPageValue getR_value() {
		return r_value;
	}
	public void setR_value(CarRentStoreListPageValue r_value) {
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
		// r_value is printed through its own toString, or as "null" when unset.
		return "CarRentStoreListResultBean [r_msg=" + r_msg + ", r_value="
				+ r_value + ", r_code=" + r_code + "]";
	}
	
	
}
