/*
 * Adds a single Store as r_value to the fields of AdviceBean.
 */
package com.tellano.yhbang.bean;

public class StoreBean extends AdviceBean {
	private Store r_value;

	public Store getR_value() {
		return r_value;
	}
}
