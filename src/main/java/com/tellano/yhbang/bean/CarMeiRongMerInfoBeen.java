/*
 * Holds one item's details together with its store's name, address, phone and position. Unlike the
 * list row, lat and lng are doubles here. The list of content entries may be null when it is not
 * filled.
 */
package com.tellano.yhbang.bean;

import java.util.List;

/**
 * 汽车美容项目详情 with its store
 */
public class CarMeiRongMerInfoBeen {
	private String title;
	private String saleNum;
	private String price;
	private String storeName;
	private String description;
	private String storeAddress;
	private String evalution;
	private String pic;
	private String phone;
	/**
	 * A primitive: a missing value leaves 0.0, which cannot be told apart from a real zero
	 * coordinate.
	 */
	private double lat;
	private double lng;
	/**
	 * Each entry carries one serviceContent line; this is null until something sets it.
	 */
	private List<CarMeiRongDetalisCosmetologyContent> cosmetologyContentList;

	public String getTitle() {
		return title;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public String getPrice() {
		return price;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getDescription() {
		return description;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public String getEvalution() {
		return evalution;
	}

	public String getPic() {
		return pic;
	}

	public String getPhone() {
		return phone;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public List<CarMeiRongDetalisCosmetologyContent> getCosmetologyContentList() {
		return cosmetologyContentList;
	}
}
