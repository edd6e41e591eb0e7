/*
 * Serializable holder for the strings r_code and r_msg and an r_value list whose element type is
 * ShengHuoChaoShi, the same as in ShengHuoChaoShiBean, so lists move between the two classes
 * unchanged.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class ShiShangReXiaoBean implements Serializable {
	private String r_code;
	private String r_msg;
	private List<ShengHuoChaoShi> r_value;
	
	
	public ShiShangReXiaoBean() {
		super();
	}


	/**
	 * Order is r_code, r_msg, r_value; both Strings, so a swap compiles.
	 */
	public ShiShangReXiaoBean(String r_code, String r_msg, List<ShengHuoChaoShi> r_value) {
		super();
		this.r_code = r_code;
		this.r_msg = r_msg;
		this.r_value = r_value;
	}


	public String getR_code() {
		return r_code;
	}


	public void setR_code(String r_code) {
		this.r_code = r_code;
	}


	public String getR_msg() {
		return r_msg;
	}


	public void setR_msg(String r_msg) {
		this.r_msg = r_msg;
	}


	/**
	 * Shares the stored list with the caller rather than copying it.
	 */
	public List<ShengHuoChaoShi> getR_value() {
		return r_value;
	}


	public void setR_value(List<ShengHuoChaoShi> r_value) {
		this.r_value = r_value;
	}


	@Override
	public String toString() {
		return "ReTuiCanYin [r_code=" + r_code + ", r_msg=" + r_msg + ", r_value=" + r_value + "]";
	}

}
