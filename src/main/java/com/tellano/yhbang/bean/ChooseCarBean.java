/*
 * One rental car model with id, picture URL, name, introduction and price, all strings. A total
 * for n days needs price parsed first; for example "200" over 3 days gives 600.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 租车车型; price per day
 */
public class ChooseCarBean implements Serializable {
	private String id;
	private String imgUrl;
	private String carName;
	private String introduce;
	private String price;

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getCarName() {
		return carName;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getPrice() {
		return price;
	}
}
