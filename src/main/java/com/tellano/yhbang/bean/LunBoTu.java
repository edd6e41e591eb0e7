/*
 * Serializable pair of strings, isNewRecord and imageurl, set either by the two-argument
 * constructor or by the setters; isNewRecord is stored as a String, not a boolean.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class LunBoTu implements Serializable {
	/**
	 * Fixed at 1 so the serialization stream id stays the same when fields change, and Java
	 * serialization then matches the stored fields by name.
	 */
	private static final long serialVersionUID = 1L;
	private String isNewRecord;
	private String imageurl;
	
	
	public LunBoTu() {
		super();
	}


	public LunBoTu(String isNewRecord, String imageurl) {
		super();
		this.isNewRecord = isNewRecord;
		this.imageurl = imageurl;
	}


	public String getIsNewRecord() {
		return isNewRecord;
	}


	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}


	public String getImageurl() {
		return imageurl;
	}


	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}


	@Override
	public String toString() {
		return "LunBoTu [isNewRecord=" + isNewRecord + ", imageurl=" + imageurl + "]";
	}
	
	
}
