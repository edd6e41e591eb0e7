/*
 * Measure and layout walk the non-GONE children with the same wrap rule: a child starts a new row
 * when it would pass the right padding edge and is not already first in its row. onMeasure adds up
 * the row heights and keeps the widest row. onLayout then places each child at its margin offsets,
 * top-aligned in its row.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 自动换行的RadioGroup：按钮从左到右排列，一行放不下时换到下一行。选中状态仍由RadioGroup管理。
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so measuring keeps every child on one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, rowHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Example with 300 px available and three 120 px children: the third sees 240+120 >
			// 300, so the first row ends at 240 and the third starts row two. A child wider than
			// 300 still gets a row of its own, because x is 0 when it is placed.
			if (bounded && x > 0 && x + w > maxWidth) {
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, h);
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		widest += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
