/*
 * The user's account, full name, picture URL, sex, chatToken and id, all strings. It is read-only,
 * as there are no setters.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 登录返回的用户信息 (r_value of LoginBean)
 */
public class Login implements Serializable {
	private String account;
	private String fullname;
	private String userImg;
	private String sex;
	private String chatToken;
	private String id;

	public String getAccount() {
		return account;
	}

	public String getFullname() {
		return fullname;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getSex() {
		return sex;
	}

	public String getChatToken() {
		return chatToken;
	}

	public String getId() {
		return id;
	}
}
