/*
 * Holds one tour product record as plain fields, with a getter and setter per field and a toString
 * for logging. Every field is text except the new-record flag, so counts, prices and times stay in
 * whatever form they were set with, and callers must parse them before doing arithmetic. The two
 * price pairs, childprice/childPrice and adultprice/adultPrice, are separate fields with their own
 * accessors. Setting one member of a pair leaves the other unchanged.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class TourismBeen implements Serializable {

	private String id;
	/**
	 * Read with isNewRecord() and written with setNewRecord(), following the bean naming rule for
	 * booleans. It defaults to false until set.
	 */
	private boolean isNewRecord;
	private String title;
	/**
	 * Independent of childPrice below. Code that fills one of these and reads the other gets null.
	 */
	private String childprice;
	/**
	 * Independent of adultPrice below. Each one is reached only through its own getter and setter.
	 */
	private String adultprice;
	private String level;
	/**
	 * Kept as a String, so a numeric comment count has to be parsed by whoever reads it.
	 */
	private String comentAmount;
	private String saleNum;
	private String days;// 天数
	private String startTime;
	private String  routeInfo;
	private String childPrice;
	private String reservationInfo;
	private String storeTel;
	private String img;
	private String endTime;
	private String costInfo;
	private String storeId;
	/**
	 * Paired by meaning with adultprice above but stored separately. getAdultPrice() and
	 * getAdultprice() can return different values.
	 */
	private String adultPrice;
	private String qq;

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAdultPrice() {
		return adultPrice;
	}

	public void setAdultPrice(String adultPrice) {
		this.adultPrice = adultPrice;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getRouteInfo() {
		return routeInfo;
	}

	public void setRouteInfo(String routeInfo) {
		this.routeInfo = routeInfo;
	}

	public String getChildPrice() {
		return childPrice;
	}

	public void setChildPrice(String childPrice) {
		this.childPrice = childPrice;
	}

	public String getReservationInfo() {
		return reservationInfo;
	}

	public void setReservationInfo(String reservationInfo) {
		this.reservationInfo = reservationInfo;
	}

	public String getStoreTel() {
		return storeTel;
	}

	public void setStoreTel(String storeTel) {
		this.storeTel = storeTel;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCostInfo() {
		return costInfo;
	}

	public void setCostInfo(String costInfo) {
		this.costInfo = costInfo;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isNewRecord() {
		return isNewRecord;
	}

	public void setNewRecord(boolean isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChildprice() {
		return childprice;
	}

	public void setChildprice(String childprice) {
		this.childprice = childprice;
	}

	public String getAdultprice() {
		return adultprice;
	}

	public void setAdultprice(String adultprice) {
		this.adultprice = adultprice;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getComentAmount() {
		return comentAmount;
	}

	public void setComentAmount(String comentAmount) {
		this.comentAmount = comentAmount;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation, so unset fields print as "null" instead of
		// failing.
		return "TourismBeen [id=" + id + ", isNewRecord=" + isNewRecord
				+ ", title=" + title + ", childprice=" + childprice
				+ ", adultprice=" + adultprice + ", level=" + level
				+ ", comentAmount=" + comentAmount + ", saleNum=" + saleNum
				+ ", days=" + days + ", startTime=" + startTime
				+ ", routeInfo=" + routeInfo + ", childPrice=" + childPrice
				+ ", reservationInfo=" + reservationInfo + ", storeTel="
				+ storeTel + ", img=" + img + ", endTime=" + endTime
				+ ", costInfo=" + costInfo + ", storeId=" + storeId + "]";
	}

}
