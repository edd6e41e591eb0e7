/*
 * One page of CarWeiXiuBeen rows with pageSize and count; the list stays null if it is never
 * filled.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class CarWeixiuListPageBeen {
	private int pageSize;
	private int count;
	private List<CarWeiXiuBeen> list;

	/**
	 * Has no pageNo, so the caller must track which page it asked for.
	 */
	public int getPageSize() {
		return pageSize;
	}

	public int getCount() {
		return count;
	}

	public List<CarWeiXiuBeen> getList() {
		return list;
	}
}
