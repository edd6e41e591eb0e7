/*
 * One store with id, name (read from stroename), address and a double position. Because the
 * position is primitive, an absent one reads as 0.0.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 租车门店
 */
public class CarRentStoreBean implements Serializable {
	private String storeId;
	private String stroename;
	private String address;
	private double lat;
	private double lng;

	public String getStoreId() {
		return storeId;
	}

	public String getStroename() {
		return stroename;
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
