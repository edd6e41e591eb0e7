/*
 * One truck type tied to a store through store_id, with title, weight, size, start_price and
 * over_fee. Every field is a string with a snake_case name, and none can be set after filling.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 搬家车型
 */
public class MoveHouseCarTypeBeen implements Serializable {
	private String id;
	private String store_id;
	private String title;
	private String weight;
	private String width_height;
	/**
	 * Text; parse it before adding over_fee to it.
	 */
	private String start_price;
	private String over_fee;

	public String getId() {
		return id;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getTitle() {
		return title;
	}

	public String getWeight() {
		return weight;
	}

	public String getWidth_height() {
		return width_height;
	}

	public String getStart_price() {
		return start_price;
	}

	public String getOver_fee() {
		return over_fee;
	}
}
