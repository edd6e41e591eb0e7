/*
 * Plain View subclass with the context-only constructor and the AttributeSet one that layout
 * inflation uses.
 */
package com.tellano.yhbang.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件；OnWheelChangedListener、OnWheelScrollListener以它为参数。
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
