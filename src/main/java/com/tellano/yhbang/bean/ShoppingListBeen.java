/*
 * One page of MallTuiJianShopping rows with pageNo, pageSize and count; the list is null until
 * filled.
 */
package com.tellano.yhbang.bean;

import java.util.List;

public class ShoppingListBeen {
	private int pageNo;
	private int pageSize;
	private int count;
	private List<MallTuiJianShopping> list;

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCount() {
		return count;
	}

	public List<MallTuiJianShopping> getList() {
		return list;
	}
}
