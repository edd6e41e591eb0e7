/*
 * One page of CarMeiRongListItemBeen rows with pageNo and count; unlike some page types, it has no
 * pageSize.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class CarServiceMeiRongListResultValue implements Serializable {
	private int pageNo;
	private int count;
	private List<CarMeiRongListItemBeen> list;

	public int getPageNo() {
		return pageNo;
	}

	public int getCount() {
		return count;
	}

	public List<CarMeiRongListItemBeen> getList() {
		return list;
	}
}
