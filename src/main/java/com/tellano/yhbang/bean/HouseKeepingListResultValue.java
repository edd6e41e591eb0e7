/*
 * Wraps a list of HouseKeepingBeen rows, with no paging fields.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class HouseKeepingListResultValue implements Serializable {
	private List<HouseKeepingBeen> list;

	public List<HouseKeepingBeen> getList() {
		return list;
	}
}
