/*
 * Holds a bank name and a card number as plain strings through getters and setters, with no
 * validation or masking.
 */
package com.tellano.yhbang.model;

/**
 * A payment card row
 */
public class PayWayBean {
	private String bankName;
	private String bankCardNum;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardNum() {
		return bankCardNum;
	}

	public void setBankCardNum(String bankCardNum) {
		this.bankCardNum = bankCardNum;
	}
}
