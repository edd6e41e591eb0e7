/*
 * Value holder for a calendar cell: year, month and day are public and mutable, while state is
 * fixed at construction and may be null, as in CalendarCard's month-change notices.
 */
package com.tellano.yhbang.calendar;

import java.io.Serializable;

/**
 * 日历格子上的一天：年、月（1-12）、日，以及它在当前月卡片上的状态。
 */
public class CustomDate implements Serializable {

	public int year;
	public int month;
	public int day;
	private final CalendarCard.State state;

	public CustomDate(int year, int month, int day, CalendarCard.State state) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.state = state;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public CalendarCard.State getState() {
		return state;
	}
}
