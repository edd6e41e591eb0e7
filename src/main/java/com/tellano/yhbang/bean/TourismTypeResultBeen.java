/*
 * Read-only group of a name and its TourismTypeBeen children; no code here assigns them.
 */
package com.tellano.yhbang.bean;

import java.util.List;

/**
 * 旅游分类 and its kinds
 */
public class TourismTypeResultBeen {
	private String name;
	private List<TourismTypeBeen> child;

	public String getName() {
		return name;
	}

	public List<TourismTypeBeen> getChild() {
		return child;
	}
}
