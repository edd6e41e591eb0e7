/*
 * Serializable, read-only record of name, number, telephone and alipayNumber strings; with no
 * setters or constructor, this class never assigns them itself.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 推广员信息
 */
public class TuiGuangYuanInfo implements Serializable {
	private String name;
	private String number;
	private String telephone;
	private String alipayNumber;

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAlipayNumber() {
		return alipayNumber;
	}
}
