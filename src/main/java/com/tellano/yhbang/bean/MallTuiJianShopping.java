package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 商品 of the mall and home lists. Lists that give goods read goodsId (shopping_list reads id);
 * the local store list reads goodsImg and storeId.
 */
public class MallTuiJianShopping implements Serializable {
	private String id;
	private String goodsId;
	private String storeId;
	private String goodsName;
	private String goodsImage;
	private String goodsImg;
	private String goodsImageMore;
	private String price;
	private String saleNum;

	/** The goods pictures, "|"-joined, under the key goodsImageMore as in ShoppingDetalisBeen. */
	public String getGoodsImageMor() {
		return goodsImageMore;
	}

	public String getId() {
		return id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleNum() {
		return saleNum;
	}
}
