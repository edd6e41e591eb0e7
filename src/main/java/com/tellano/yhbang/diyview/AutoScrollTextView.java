/*
 * Because it reports itself as always focused and is selected from the start, TextView's marquee
 * keeps running whatever the real focus is.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动横向滚动（跑马灯）的单行文字，不需要获得焦点就一直滚动。
 */
public class AutoScrollTextView extends TextView {

	public AutoScrollTextView(Context context) {
		this(context, null);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee loop indefinitely.
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
