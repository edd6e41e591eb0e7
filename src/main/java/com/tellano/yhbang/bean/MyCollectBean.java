/*
 * Adds a list of MyCollect rows as r_value to the fields of AdviceBean.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class MyCollectBean extends AdviceBean {
	private List<MyCollect> r_value;

	public List<MyCollect> getR_value() {
		return r_value;
	}
}
