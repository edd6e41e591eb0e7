/*
 * One page of CarRentStoreBean rows with pageSize and count; it has no pageNo field.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class CarRentStoreListPageValue {
	private int pageSize;
	private int count;
	private List<CarRentStoreBean> list;

	public int getPageSize() {
		return pageSize;
	}

	public int getCount() {
		return count;
	}

	public List<CarRentStoreBean> getList() {
		return list;
	}
}
