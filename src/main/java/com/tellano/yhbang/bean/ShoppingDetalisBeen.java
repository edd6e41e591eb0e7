/*
 * Serializable detail record, made up mostly of String fields plus one ShoppingAttributeBeen list
 * and one int count. No constructor is declared, so instances start with every reference null and
 * chooseShoppingCount at 0, and the setters fill them. Numeric-looking values such as price,
 * commentNum, saleNum, storage and shippingFee are kept as Strings, so callers must parse them
 * before doing arithmetic. The accessors only store and return values, with no validation or
 * conversion.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure and any change
 * to the field list alters it.
 */
public class ShoppingDetalisBeen implements Serializable {
	private String commentNum;
	private String price;
	private String goodsId;
	private String storeId;
	/**
	 * The getter and setter pass this list reference through unchanged, so the caller and this
	 * object share one list.
	 */
	private List<ShoppingAttributeBeen> attributeList;
	private String goodsImageMore;
	private String evalutionLevel;
	private String goodsBody;
	private String goodsDescription;
	private String goodsImage;
	private String saleNum;
	private String goodsName;
	private String storage;
	private String storeInfo;
	private String storePhone;
	/**
	 * Independent of attributeList, so setting either one leaves the other untouched.
	 */
	private String attrbuite;
	private String goodsSerial;
	/**
	 * The only primitive field, defaulting to 0; its setter accepts any int, including zero and
	 * negative values.
	 */
	private int chooseShoppingCount;
	private String shippingFee;
	private String qq;
	
	
	
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getShippingFee() {
		return shippingFee;
	}
	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public int getChooseShoppingCount() {
		return chooseShoppingCount;
	}
	public void setChooseShoppingCount(int chooseShoppingCount) {
		this.chooseShoppingCount = chooseShoppingCount;
	}
	public String getAttrbuite() {
		return attrbuite;
	}
	public void setAttrbuite(String attrbuite) {
		this.attrbuite = attrbuite;
	}
	public String getStoreInfo() {
		return storeInfo;
	}
	public void setStoreInfo(String storeInfo) {
		this.storeInfo = storeInfo;
	}
	public String getStorePhone() {
		return storePhone;
	}
	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}
	public String getGoodsSerial() {
		return goodsSerial;
	}
	public void setGoodsSerial(String goodsSerial) {
		this.goodsSerial = goodsSerial;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public List<ShoppingAttributeBeen> getAttributeList() {
		return attributeList;
	}
	public void setAttributeList(List<ShoppingAttributeBeen> attributeList) {
		this.attributeList = attributeList;
	}
	public String getGoodsImageMore() {
		return goodsImageMore;
	}
	public void setGoodsImageMore(String goodsImageMore) {
		this.goodsImageMore = goodsImageMore;
	}
	public String getEvalutionLevel() {
		return evalutionLevel;
	}
	public void setEvalutionLevel(String evalutionLevel) {
		this.evalutionLevel = evalutionLevel;
	}
	public String getGoodsBody() {
		return goodsBody;
	}
	public void setGoodsBody(String goodsBody) {
		this.goodsBody = goodsBody;
	}
	public String getGoodsDescription() {
		return goodsDescription;
	}
	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}
	public String getGoodsImage() {
		return goodsImage;
	}
	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}
	public String getSaleNum() {
		return saleNum;
	}
	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getStorage() {
		return storage;
	}
	public void setStorage(String storage) {
		this.storage = storage;
	}
	/**
	 * Prints commentNum, price, attributeList, goodsImageMore, evalutionLevel, goodsBody,
	 * goodsDescription, goodsImage, saleNum, goodsName and storage; goodsId, storeId, storeInfo,
	 * storePhone, attrbuite, goodsSerial, chooseShoppingCount, shippingFee and qq do not appear in
	 * the output.
	 */
	@Override
	public String toString() {
		return "ShoppingDetalisBeen [commentNum=" + commentNum + ", price=" + price + ", attributeList="
				+ attributeList + ", goodsImageMore=" + goodsImageMore + ", evalutionLevel=" + evalutionLevel
				+ ", goodsBody=" + goodsBody + ", goodsDescription=" + goodsDescription + ", goodsImage=" + goodsImage
				+ ", saleNum=" + saleNum + ", goodsName=" + goodsName + ", storage=" + storage + "]";
	}
	
	
}
