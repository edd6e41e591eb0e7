/*
 * One list row with id, picture, title, comment count, price, rating and position, all kept as
 * strings.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 汽车美容项目; lat and lng are numeric texts, "" when unknown
 */
public class CarMeiRongListItemBeen implements Serializable {
	private String id;
	private String pic;
	private String title;
	private String commentNum;
	private String price;
	private String evalution;
	/**
	 * Check for "" before calling Double.parseDouble, which throws NumberFormatException on an
	 * empty string.
	 */
	private String lat;
	private String lng;

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getPrice() {
		return price;
	}

	public String getEvalution() {
		return evalution;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
