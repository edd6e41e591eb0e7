/*
 * One goods line of an order with its order id, goods id, name, quantity, unit price and pictures,
 * all strings.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * A goods line of an order; goodsImage is "|"-joined paths
 */
public class MyOrderOne implements Serializable {
	private String orderId;
	private String goodsId;
	private String goodsName;
	/**
	 * A line total needs goodsNum and goodsPrice parsed; for example "2" and "9.5" give 19.0.
	 */
	private String goodsNum;
	private String goodsPrice;
	private String goodsImage;

	public String getOrderId() {
		return orderId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsImage() {
		return goodsImage;
	}
}
