/*
 * Callback receiving a wheel along with its old and new integer values.
 */
package com.tellano.yhbang.date;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
