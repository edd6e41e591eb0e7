package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 我的收藏: type "0" is a store, "1" goods; objectid is its id
 */
public class MyCollect implements Serializable {
	private String id;
	private String objectid;
	private String type;
	private String title;
	private String imgurl;

	public String getId() {
		return id;
	}

	public String getObjectid() {
		return objectid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}
}
