package com.tellano.yhbang.bean;

/**
 * 生活超市: goods of the MallTuiJianShopping shape
 */
public class ShengHuoChaoShi extends MallTuiJianShopping {
}
