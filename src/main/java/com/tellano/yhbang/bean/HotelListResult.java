/*
 * One page of Hotel rows with pageNo and count; the list is null unless it is filled.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class HotelListResult implements Serializable {
	private int pageNo;
	private int count;
	private List<Hotel> list;

	public int getPageNo() {
		return pageNo;
	}

	public int getCount() {
		return count;
	}

	public List<Hotel> getList() {
		return list;
	}
}
