/*
 * Holds one value name inside ShoppingAttributeBeen's list.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class ShoppingAttributeValue implements Serializable {
	private String attrValueName;

	public String getAttrValueName() {
		return attrValueName;
	}
}
