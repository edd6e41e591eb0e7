/*
 * Mutable, Serializable record of thirteen string fields, each behind a plain getter and setter
 * that store and return the value unchanged, with no validation, trimming or null check. No
 * serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that id, and instances serialized before the change no longer
 * deserialize.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 推广员注册资料, filled by the registration screen and sent on with the extra "bean"
 */
public class TuiGuangYuanRegisterBean implements Serializable {
	private String memberId;
	private String name;
	private String sex;
	private String idCard;
	private String telephone;
	private String birthday;
	/**
	 * The three region ids are strings here, unlike the int ids of ZoningInfo, so a value taken
	 * from a ZoningInfo has to be converted before it is stored.
	 */
	private String provinceId;
	private String cityId;
	private String districtId;
	/**
	 * areaInfo is stored independently of the three ids; nothing in this class keeps the text and
	 * the ids in agreement.
	 */
	private String areaInfo;
	private String addressDetail;
	private String alipayNumber;
	private String extensionCode;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getAlipayNumber() {
		return alipayNumber;
	}

	public void setAlipayNumber(String alipayNumber) {
		this.alipayNumber = alipayNumber;
	}

	public String getExtensionCode() {
		return extensionCode;
	}

	public void setExtensionCode(String extensionCode) {
		this.extensionCode = extensionCode;
	}
}
