/*
 * Carries one review as read from a reply, with no setters. level must be parsed before it can be
 * used as a number, and imgUrl must be split into its paths.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 商品评价; level is a numeric text, imgUrl "|"-joined paths
 */
public class AppraiseBean implements Serializable {
	private String headImg;
	private String userName;
	private String createtime;
	private String level;
	private String evalution;
	/**
	 * Split with split("\\|"), since '|' is a regex metacharacter; for example "a.jpg|b.jpg" gives
	 * two paths.
	 */
	private String imgUrl;

	public String getHeadImg() {
		return headImg;
	}

	public String getUserName() {
		return userName;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getLevel() {
		return level;
	}

	public String getEvalution() {
		return evalution;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
