package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 酒店星级: the label shown and the value sent as star
 */
public class HotelGradeBeen implements Serializable {
	private String label;
	private String value;

	public HotelGradeBeen(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
