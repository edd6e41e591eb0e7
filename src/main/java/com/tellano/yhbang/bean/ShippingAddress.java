/*
 * One shipping address with recipient, phone, postcode, province, city, area and street address,
 * all strings and read-only. Its id is what identifies it.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 收货地址; provinceId, cityId and areaId carry the names of the places
 */
public class ShippingAddress implements Serializable {
	private String id;
	private String trueName;
	private String mobPhone;
	/**
	 * Text keeps leading zeros; as an int, "0123" would become 123.
	 */
	private String zipCode;
	private String provinceId;
	private String cityId;
	private String areaId;
	private String address;

	public String getId() {
		return id;
	}

	public String getTrueName() {
		return trueName;
	}

	public String getMobPhone() {
		return mobPhone;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAddress() {
		return address;
	}
}
