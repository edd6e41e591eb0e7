/*
 * Immutable chat user: the constructor sets id, name and portrait URI, and there are no setters.
 * Unlike most beans here, it is not Serializable.
 */
package com.tellano.yhbang.bean;

/**
 * A chat user
 */
public class UserBean {
	private String userId;
	private String name;
	private String portraitUri;

	public UserBean(String userId, String name, String portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPortraitUri() {
		return portraitUri;
	}
}
