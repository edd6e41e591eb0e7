/*
 * Store details with id, name, address, rating, closing time, description, pictures, phone and
 * position. The rating and pictures are text that need parsing or splitting, and the position is
 * doubles.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 商家信息; evalution is a numeric text, storePic "|"-joined paths
 */
public class Store implements Serializable {
	private String id;
	private String storeName;
	private String storeAddress;
	private String evalution;
	private String storeEndTime;
	private String description;
	/**
	 * Split with split("\\|"); for example "a.jpg|b.jpg" gives two paths.
	 */
	private String storePic;
	private String storeTel;
	/**
	 * A missing position reads as 0.0, since the field is primitive.
	 */
	private double lat;
	private double lng;

	public String getId() {
		return id;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public String getEvalution() {
		return evalution;
	}

	public String getStoreEndTime() {
		return storeEndTime;
	}

	public String getDescription() {
		return description;
	}

	public String getStorePic() {
		return storePic;
	}

	public String getStoreTel() {
		return storeTel;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
