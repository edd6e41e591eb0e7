package com.tellano.yhbang.bean;

/**
 * 热推餐饮: goods of the MallTuiJianShopping shape
 */
public class ReTuiCanYin extends MallTuiJianShopping {
}
