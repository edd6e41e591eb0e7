/*
 * One named attribute of goods with its list of values; each ShoppingAttributeValue holds one
 * value name.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格 and its values
 */
public class ShoppingAttributeBeen implements Serializable {
	private String attrName;
	private List<ShoppingAttributeValue> attributeValues;

	public String getAttrName() {
		return attrName;
	}

	public List<ShoppingAttributeValue> getAttributeValues() {
		return attributeValues;
	}
}
