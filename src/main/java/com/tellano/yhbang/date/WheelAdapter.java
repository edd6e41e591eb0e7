/*
 * Supplies a wheel's items as strings by index, plus their count and a maximum length.
 */
package com.tellano.yhbang.date;

public interface WheelAdapter {

	int getItemsCount();
	
	String getItem(int index);
	
	int getMaximumLength();
}
