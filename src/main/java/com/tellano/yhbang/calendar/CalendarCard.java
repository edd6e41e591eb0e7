/*
 * Each cell's date is computed on demand by cell() from the shared sYear/sMonth and the current
 * clock, so drawing and tapping agree on a position's date without a stored grid. moveMonth
 * updates the shared month, repaints this card and reports the change, and a tap is mapped to a
 * cell index and passed to clickDate.
 */
package com.tellano.yhbang.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

/**
 * 一张月历卡片：6行×7列（周日在第一列），前后补上邻月的日子。
 * 显示哪个月由所有卡片共用（ViewPager里循环使用的几张卡片总是显示同一个月），
 * 新建卡片时回到本月；leftSlide / rightSlide 换到上一月 / 下一月并回调changeDate。
 * 点一个格子回调clickDate，今天及以后的本月日子状态为UNPAST，调用者只接受这种。
 */
public class CalendarCard extends View {

	public enum State {
		/** 上个月补进来的日子 */
		PAST_MONTH_DAY,
		/** 下个月补进来的日子 */
		NEXT_MONTH_DAY,
		/** 本月里今天以前的日子 */
		PAST_DAY,
		/** 本月里今天及以后的日子 */
		UNPAST
	}

	public interface OnCellClickListener {
		void clickDate(CustomDate date);

		void changeDate(CustomDate date);
	}

	private static final int ROWS = 6, COLUMNS = 7;

	/** 所有卡片共用的当前年、月（1-12） */
	private static int sYear, sMonth;

	private final OnCellClickListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mTouchSlop;
	private float mDownX, mDownY;

	public CalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		mListener = listener;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
		Calendar today = Calendar.getInstance();
		sYear = today.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based while sMonth is 1-based, hence the +1 here and the -1 in
		// cell().
		sMonth = today.get(Calendar.MONTH) + 1;
		notifyChange();
	}

	/** 第index个格子（从0起，按行）上的日子 */
	private static CustomDate cell(int index) {
		Calendar c = Calendar.getInstance();
		int todayYear = c.get(Calendar.YEAR), todayMonth = c.get(Calendar.MONTH) + 1, today = c.get(Calendar.DAY_OF_MONTH);
		c.clear();
		c.set(sYear, sMonth - 1, 1);
		// DAY_OF_WEEK counts Sunday as 1, so leading is the 0 to 6 cells before the 1st; for a
		// 31-day month starting on Friday (6) it is 5.
		int leading = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// In that example, index 0 gives day -4 and index 41 gives day 37.
		int day = index - leading + 1;
		if (day < 1 || day > days) {
			// Adding day-1 days to the 1st rolls into the adjacent month: -4 lands five days
			// before the 1st, and 37 lands on the next month's 6th.
			c.add(Calendar.DAY_OF_MONTH, day - 1);
			return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
					day < 1 ? State.PAST_MONTH_DAY : State.NEXT_MONTH_DAY);
		}
		// Comparing yyyymmdd numbers matches calendar order because month and day both stay below
		// 100.
		long shown = sYear * 10000L + sMonth * 100L + day;
		long now = todayYear * 10000L + todayMonth * 100L + today;
		return new CustomDate(sYear, sMonth, day, shown < now ? State.PAST_DAY : State.UNPAST);
	}

	/** 下一个月 */
	public void rightSlide() {
		moveMonth(1);
	}

	/** 上一个月 */
	public void leftSlide() {
		moveMonth(-1);
	}

	private void moveMonth(int step) {
		// Counting total months handles year rollover: December plus one yields sMonth 1 of the
		// next year, and January minus one yields sMonth 12 of the previous year.
		int months = sYear * 12 + sMonth - 1 + step;
		sYear = months / 12;
		sMonth = months % 12 + 1;
		invalidate();
		notifyChange();
	}

	private void notifyChange() {
		if (mListener != null) {
			mListener.changeDate(new CustomDate(sYear, sMonth, 1, null));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / (float) COLUMNS, cellHeight = getHeight() / (float) ROWS;
		Calendar now = Calendar.getInstance();
		for (int i = 0; i < ROWS * COLUMNS; i++) {
			CustomDate date = cell(i);
			float x = cellWidth * (i % COLUMNS + 0.5f), y = cellHeight * (i / COLUMNS + 0.5f);
			// Requiring UNPAST keeps the circle off leading or trailing cells, where today can
			// appear while an adjacent month is shown.
			boolean today = date.year == now.get(Calendar.YEAR) && date.month == now.get(Calendar.MONTH) + 1
					&& date.day == now.get(Calendar.DAY_OF_MONTH) && date.getState() == State.UNPAST;
			if (today) {
				mPaint.setColor(Color.rgb(1, 152, 255));
				canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.4f, mPaint);
				mPaint.setColor(Color.WHITE);
			} else if (date.getState() == State.UNPAST) {
				mPaint.setColor(Color.rgb(51, 51, 51));
			} else if (date.getState() == State.PAST_DAY) {
				mPaint.setColor(Color.rgb(153, 153, 153));
			} else {
				mPaint.setColor(Color.rgb(210, 210, 210));
			}
			// ascent is negative, so subtracting half of ascent+descent lowers the baseline just
			// enough to center the digits on y.
			canvas.drawText(String.valueOf(date.day), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop
					&& getWidth() > 0 && getHeight() > 0) {
				// Clamping keeps a touch at the exact right or bottom edge, where the product
				// reaches 7 or 6, inside the last column or row.
				int column = Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth()));
				int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
				if (mListener != null) {
					mListener.clickDate(cell(row * COLUMNS + column));
				}
			}
			return true;
		default:
			return true;
		}
	}
}
