/*
 * One popular store with id, name, kind, picture, rating, comment count, address and position.
 * star and commentCount are text and need parsing, while lat and lng are doubles.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 服务热门 store; roleName names its kind (酒店, 旅游, ...), star is a numeric text
 */
public class ServiceBean implements Serializable {
	private String storeId;
	private String storeName;
	private String roleName;
	private String img;
	private String star;
	private String commentCount;
	private String address;
	/**
	 * A primitive, so a missing position reads as 0.0 rather than null.
	 */
	private double lat;
	private double lng;

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getImg() {
		return img;
	}

	public String getStar() {
		return star;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
