/*
 * Adds a list of MyOrder as r_value to the fields of AdviceBean.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class MyOrderBean extends AdviceBean {
	private List<MyOrder> r_value;

	public List<MyOrder> getR_value() {
		return r_value;
	}
}
