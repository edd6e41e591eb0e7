/*
 * Plain holder for an ID string and a name, with getters and setters and no checks.
 */
package com.tellano.yhbang.model;

public class TuiGuangYuanManageBean {
	private String numId;
	private String name;

	public String getNumId() {
		return numId;
	}

	public void setNumId(String numId) {
		this.numId = numId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
