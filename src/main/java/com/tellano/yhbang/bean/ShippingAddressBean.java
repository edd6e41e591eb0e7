/*
 * Serializable holder for the strings r_code and r_msg and an r_value list of ShippingAddress,
 * with a serialVersionUID fixed at 1. It has only the implicit no-argument constructor.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class ShippingAddressBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String r_code;
	
	private String r_msg;
	
	private List<ShippingAddress> r_value;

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

	public List<ShippingAddress> getR_value() {
		return r_value;
	}

	public void setR_value(List<ShippingAddress> r_value) {
		this.r_value = r_value;
	}

	@Override
	public String toString() {
		// Each %s renders a null field as the text null, the same output that string concatenation
		// would give.
		return String.format("ShippingAddressBean [r_code=%s, r_msg=%s, r_value=%s]", r_code, r_msg, r_value);
	}
}
