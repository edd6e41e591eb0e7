package com.tellano.yhbang.bean;

/**
 * A reply with only r_code and r_msg; the same shape as AdviceBean.
 */
public class GlobalResultBeen extends AdviceBean {
	private static final long serialVersionUID = 1L;
}
