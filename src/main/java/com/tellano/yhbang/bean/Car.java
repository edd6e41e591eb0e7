/*
 * Holds a string id and name, with no setters to change them.
 */
package com.tellano.yhbang.bean;

/**
 * 汽车品牌
 */
public class Car {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
