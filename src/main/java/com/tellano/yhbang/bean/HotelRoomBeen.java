/*
 * One room type with id, type name, service text and price.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 酒店房型; price is a numeric text
 */
public class HotelRoomBeen implements Serializable {
	private String id;
	private String typeName;
	private String service;
	/**
	 * Parse before doing arithmetic; Double.parseDouble throws on "".
	 */
	private String price;

	public String getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getService() {
		return service;
	}

	public String getPrice() {
		return price;
	}
}
