/*
 * Date helpers for calendar and booking screens. Each call builds a fresh Calendar or
 * SimpleDateFormat in the default time zone and locale.
 */
package com.tellano.yhbang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具。返回的列表都可以修改：调用者会在前面插入提示项或空白格。
 */
public class TimeUtil {

	/** 按格式解析日期，解析不了时返回 null */
	public static Date stringToDate(String str, String format) {
		try {
			// A failed parse gives null instead of an exception.
			return new SimpleDateFormat(format).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 按格式输出日期 */
	public static String stringToDate(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** 从今天起 n 天的日期，yyyy-MM-dd */
	public static List<String> getDateStrNowAfter(int n) {
		List<String> list = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		// An n of 3 gives today and the next two days; an n of 0 or less gives an empty list.
		for (int i = 0; i < n; i++) {
			list.add(stringToDate(c.getTime(), "yyyy-MM-dd"));
			c.add(Calendar.DATE, 1);
		}
		return list;
	}

	/** 该日期所在月的每一天："1" 到 "28".."31" */
	public static List<String> getMonthOfDats(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	/** 该日期所在月 1 号是星期几（星期日为 0），即日历首行前面的空格数 */
	public static int getMonthFristDayOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the result is 0 to 6; a month that
		// starts on a Wednesday gives 3.
		return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	/** 某年某月（1-12）的天数 */
	public static int getMonthDateCount(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Clears the time and the other fields so that only the year and month set below count.
		c.clear();
		// Calendar months are 0-based; a leap-year February yields 29.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 明天起 30 天的日期，"M-d"（今天由调用者以“今日”列出） */
	public static List<String> makeRiLi() {
		List<String> list = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 30; i++) {
			// Advanced before formatting, so the first entry is tomorrow; "M-d" has no leading
			// zeros.
			c.add(Calendar.DATE, 1);
			list.add(stringToDate(c.getTime(), "M-d"));
		}
		return list;
	}
}
