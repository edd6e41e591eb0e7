/*
 * Holds one cell of the grouped category grid: picture address, display name, parent category
 * name, category id and group number. StickyTypeGridAdapter reads the name and photo for the cell,
 * the parent type for the group header and the section as the header id.
 */
package com.tellano.yhbang.StickyGridHeaders;

import java.io.Serializable;

/**
 * 分类表格里的一项：图片地址、名称、所属上级分类名、分类id，以及所在分组的编号。
 */
public class ShoppingType implements Serializable {

	private String photo;
	private String name;
	/**
	 * Shown as the header text for the group this item starts.
	 */
	private String parentType;
	private String typeId;
	/**
	 * Used as the header id; neighbouring items with equal section share one header, so a list
	 * should keep each section contiguous.
	 */
	private int section;

	public ShoppingType() {
	}

	public ShoppingType(String photo, String name) {
		this.photo = photo;
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
