/*
 * One store row with name, creation time, picture and description, all text; it is an item of
 * MyMerchantOne's list.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 推广员的商家
 */
public class MyMerchantTwo implements Serializable {
	private String storeName;
	private String createTime;
	private String storePic;
	private String description;

	public String getStoreName() {
		return storeName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStorePic() {
		return storePic;
	}

	public String getDescription() {
		return description;
	}
}
