/*
 * Plain holder for a shop name and a time string, with getters and setters and no validation or
 * formatting.
 */
package com.tellano.yhbang.model;

public class AreaAgentLookUpInfoBean {
	private String shopName;
	private String time;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
