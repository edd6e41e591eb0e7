/*
 * Serializable, read-only goods record; price and saleNum stay strings, so any arithmetic or
 * sorting on them needs parsing by the caller.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 寻你所爱 goods
 */
public class XunNiSuoAiBeen implements Serializable {
	private String goodsId;
	private String goodsImage;
	private String goodsName;
	private String price;
	private String saleNum;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleNum() {
		return saleNum;
	}
}
