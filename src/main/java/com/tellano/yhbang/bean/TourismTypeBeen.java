/*
 * Read-only id and name pair; nothing in this class assigns either field.
 */
package com.tellano.yhbang.bean;

public class TourismTypeBeen {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
