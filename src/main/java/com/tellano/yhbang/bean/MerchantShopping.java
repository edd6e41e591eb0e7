/*
 * One goods row of a merchant with id, picture, name, price, sale count and comment count. All are
 * strings, so the counts and price need parsing before arithmetic or numeric sorting.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 商家的商品
 */
public class MerchantShopping implements Serializable {
	private String id;
	private String goodsImage;
	private String goodsName;
	private String price;
	private String saleNum;
	private String commentNum;

	public String getId() {
		return id;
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

	public String getCommentNum() {
		return commentNum;
	}
}
