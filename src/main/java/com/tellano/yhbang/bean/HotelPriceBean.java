/*
 * Built in code from int min and max bounds plus the label shown for them. The values are fixed
 * once made, and nothing here checks that min is not above max.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 酒店价格区间
 */
public class HotelPriceBean implements Serializable {
	private int minPrice;
	private int maxPrice;
	private String label;

	public HotelPriceBean(int minPrice, int maxPrice, String label) {
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.label = label;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public String getLabel() {
		return label;
	}
}
