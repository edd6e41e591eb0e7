/*
 * Orders cities by their sort letter with String.compareTo, but puts every "#" entry after all the
 * others; getSortLetters must be non-null on both sides.
 */
package com.tellano.yhbang.utils;

import com.tellano.yhbang.bean.ZoningInfo;

import java.util.Comparator;

/**
 * 按拼音首字母排序城市，"#" 排在最后。
 */
public class Pinyin1Comparator implements Comparator<ZoningInfo> {

	@Override
	public int compare(ZoningInfo o1, ZoningInfo o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
