/*
 * One page of ServiceBean rows with pageNo, pageSize and count, all ints that stay 0 when not
 * filled.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceHotPageValue implements Serializable {
	private int pageNo;
	private int pageSize;
	private int count;
	private List<ServiceBean> list;

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCount() {
		return count;
	}

	public List<ServiceBean> getList() {
		return list;
	}
}
