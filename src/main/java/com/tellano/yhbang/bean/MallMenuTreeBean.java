/*
 * A recursive node: each entry has an id, a name, an icon URL and a child list of the same type.
 * Walking the whole tree therefore needs recursion or a stack, and child may be null on any node.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城分类树: a menu entry and its children
 */
public class MallMenuTreeBean implements Serializable {
	private String id;
	private String name;
	private String iconUrl;
	private List<MallMenuTreeBean> child;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<MallMenuTreeBean> getChild() {
		return child;
	}
}
