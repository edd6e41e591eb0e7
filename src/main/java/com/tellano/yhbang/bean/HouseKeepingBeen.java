/*
 * One housekeeping store with id, name, picture, description, address, phone and position. The
 * fields mix types: lat, lng and commentCount are strings, while level is a float.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 家政商家; lat and lng are numeric texts
 */
public class HouseKeepingBeen implements Serializable {
	private String id;
	private String storeName;
	private String storePic;
	private String description;
	private String storeAddress;
	private String phone;
	private String lat;
	private String lng;
	/**
	 * Text, unlike level; convert before comparing, since the string "10" sorts before "9".
	 */
	private String commentCount;
	/**
	 * A float, so an absent level reads 0.0f, the same as a zero rating.
	 */
	private float level;

	public String getId() {
		return id;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStorePic() {
		return storePic;
	}

	public String getDescription() {
		return description;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public String getPhone() {
		return phone;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public float getLevel() {
		return level;
	}
}
