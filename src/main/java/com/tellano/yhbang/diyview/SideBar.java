/*
 * Draws 28 index labels in equal rows down the view and turns every touch into a row index.
 * dispatchTouchEvent consumes the whole gesture itself. It highlights the touched row, reports
 * each newly touched label to the listener and shows it in the optional TextView, then clears all
 * of that on UP or CANCEL. onDraw reads mChoose to pick the highlight colour.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tellano.yhbang.R;

/**
 * 城市列表右侧的字母索引条："热门"、A-Z、#。手指按住或滑过时回调选中的字母，
 * 并在setTextView给的TextView里放大显示它，松手后隐藏。
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	/**
	 * -1 means no row is selected.
	 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 scaled pixels, so the text follows the user's font size setting.
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(1, 152, 255) : Color.rgb(102, 102, 102));
			// The baseline sits at three quarters of the row height, which roughly centres the
			// text; x is the horizontal centre because of Align.CENTER.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Row from the touch height: a height of 560 gives 20px rows, and y = 45 maps to 45/560*28
		// = 2.25, which is row 2, "B". The index is -1 before the view has a height.
		int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// Only a change of row fires callbacks, so holding on one letter reports it once;
			// indices outside the table are ignored.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		invalidate();
		// Returning true without calling super consumes every event here, so the standard touch
		// listener path is not used.
		return true;
	}
}
