/*
 * Unlike the parsed beans, it is made through its constructor with an id, a display name and an
 * int drawable. All three are fixed once built, as there are no setters.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 汽车美容分类
 */
public class CarServiceMeiRongResultValue implements Serializable {
	private String id;
	private String name;
	private int drawable;

	public CarServiceMeiRongResultValue(String id, String name, int drawable) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}
}
