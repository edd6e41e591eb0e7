/*
 * Adds a list of ServicePhone rows as r_value to the fields of AdviceBean.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class ServicePhoneBean extends AdviceBean {
	private List<ServicePhone> r_value;

	public List<ServicePhone> getR_value() {
		return r_value;
	}
}
