package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of my merchants; count is the number of rows in this page
 */
public class MyMerchantOne implements Serializable {
	private int count;
	private List<MyMerchantTwo> list;

	public int getCount() {
		return count;
	}

	public List<MyMerchantTwo> getList() {
		return list;
	}
}
