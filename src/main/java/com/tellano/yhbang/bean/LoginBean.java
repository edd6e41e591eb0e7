package com.tellano.yhbang.bean;

/**
 * 登录返回: r_code, r_msg, app_token and the user in r_value
 */
public class LoginBean extends AdviceBean {
	private String app_token;
	private Login r_value;

	public String getApp_token() {
		return app_token;
	}

	public Login getR_value() {
		return r_value;
	}
}
