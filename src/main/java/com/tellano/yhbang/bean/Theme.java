package com.tellano.yhbang.bean;

/**
 * 商城主题: an entry of the menu tree
 */
public class Theme extends MallMenuTreeBean {
}
