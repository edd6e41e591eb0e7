/*
 * Describes one hotel, with both id and hotleId and both name and hotleName, each read from its
 * own key. Only hotleId, lat and lng have setters, so code can set those after the rest is filled.
 * level, commentCount and price are text and need parsing before arithmetic.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 酒店; img is "|"-joined paths, level a numeric text
 */
public class Hotel implements Serializable {
	private String id;
	/**
	 * Unlike id, this one can be set after parsing.
	 */
	private String hotleId;
	private String name;
	private String hotleName;
	/**
	 * Split with split("\\|"); for example "a.jpg|b.jpg" gives two paths.
	 */
	private String img;
	private String level;
	private String commentCount;
	private String starName;
	private String price;
	private String locationInfo;
	private String storeInfo;
	private String phone;
	private String qq;
	/**
	 * A double that defaults to 0.0 when absent; setLat and setLng let code place the hotel
	 * itself.
	 */
	private double lat;
	private double lng;

	public String getId() {
		return id;
	}

	public String getHotleId() {
		return hotleId;
	}

	public void setHotleId(String hotleId) {
		this.hotleId = hotleId;
	}

	public String getName() {
		return name;
	}

	public String getHotleName() {
		return hotleName;
	}

	public String getImg() {
		return img;
	}

	public String getLevel() {
		return level;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getStarName() {
		return starName;
	}

	public String getPrice() {
		return price;
	}

	public String getLocationInfo() {
		return locationInfo;
	}

	public String getStoreInfo() {
		return storeInfo;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
