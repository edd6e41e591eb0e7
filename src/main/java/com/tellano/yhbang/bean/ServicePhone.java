/*
 * Pairs a type name with a phone number, both text.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class ServicePhone implements Serializable {
	private String typeName;
	private String phone;

	public String getTypeName() {
		return typeName;
	}

	public String getPhone() {
		return phone;
	}
}
