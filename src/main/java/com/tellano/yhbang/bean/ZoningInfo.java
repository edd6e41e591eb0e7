/*
 * Serializable city or region record with id, pId, names, sort letter and coordinates, each behind
 * a plain getter and setter.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 行政区划（城市）
 */
public class ZoningInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes,
	 * instead of Java deriving a new id from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int pId;
	private String name;
	private String shortName;
	/** 拼音首字母，A-Z 或 # */
	private String sortLetters;
	/**
	 * lat and lng default to 0.0 when never set, which looks the same here as a real zero
	 * coordinate.
	 */
	private double lat;
	private double lng;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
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
