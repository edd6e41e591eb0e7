/*
 * Callback pair receiving a wheel when its scrolling starts and when it finishes.
 */
package com.tellano.yhbang.date;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
