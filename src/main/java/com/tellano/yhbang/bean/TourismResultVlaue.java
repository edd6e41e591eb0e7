/*
 * One page of TourismBeen rows with pageNo and count; it has no pageSize.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class TourismResultVlaue implements Serializable {
	private int pageNo;
	private int count;
	private List<TourismBeen> list;

	public int getPageNo() {
		return pageNo;
	}

	public int getCount() {
		return count;
	}

	public List<TourismBeen> getList() {
		return list;
	}
}
