/*
 * Serializable record of four strings, goods_name, price, goods_image and sale_num. price and
 * sale_num are Strings, so any arithmetic on them needs parsing first.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class Shopping implements Serializable {
	private String goods_name;
	private String price;
	private String goods_image;
	private String sale_num;
	
	
	public Shopping() {
		super();
	}


	/**
	 * All four parameters are Strings in the order goods_name, price, goods_image, sale_num, so a
	 * misordered call compiles and silently stores values in the wrong fields.
	 */
	public Shopping(String goods_name, String price, String goods_image, String sale_num) {
		super();
		this.goods_name = goods_name;
		this.price = price;
		this.goods_image = goods_image;
		this.sale_num = sale_num;
	}


	public String getGoods_name() {
		return goods_name;
	}


	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}


	public String getPrice() {
		return price;
	}


	public void setPrice(String price) {
		this.price = price;
	}


	public String getGoods_image() {
		return goods_image;
	}


	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}


	public String getSale_num() {
		return sale_num;
	}


	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}


	@Override
	public String toString() {
		return "Shopping [goods_name=" + goods_name + ", price=" + price + ", goods_image=" + goods_image
				+ ", sale_num=" + sale_num + "]";
	}

}
