/*
 * Wraps one serviceContent text, an entry of CarMeiRongMerInfoBeen's content list.
 */
package com.tellano.yhbang.bean;

public class CarMeiRongDetalisCosmetologyContent {
	private String serviceContent;

	public String getServiceContent() {
		return serviceContent;
	}
}
