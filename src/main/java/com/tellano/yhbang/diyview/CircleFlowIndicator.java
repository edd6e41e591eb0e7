/*
 * Reads its styling from XML attributes once, then draws one dot per adapter item of the attached
 * ViewFlow, highlighting mPosition. onSwitched and onScrolled both call show(). When fadeOut is
 * positive, show() restores full opacity and restarts the fade timer, so the dots fade only after
 * fadeOut ms pass with no switch or scroll.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tellano.yhbang.R;

/**
 * ViewFlow的圆点指示器：每项一个圆点，当前项的圆点用活动色（默认实心），其余用非活动色（默认空心描边）。
 * fadeOut大于0时，停止翻动fadeOut毫秒后圆点淡出，再次翻动时重新显示。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	/** 升序排列，与R.attr的值一致 */
	private static final int[] ATTRS = { R.attr.activeColor, R.attr.inactiveColor, R.attr.radius, R.attr.centered,
			R.attr.fadeOut, R.attr.inactiveType, R.attr.activeType, R.attr.circleSeparation, R.attr.activeRadius };
	/**
	 * Attribute value 1 selects a filled dot; any other value gives a stroked outline.
	 */
	private static final int STYLE_FILL = 1;

	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius, mActiveRadius, mSeparation;
	private final boolean mCentered;
	private final int mFadeOut;
	private ViewFlow mViewFlow;
	private int mPosition;

	private final Runnable mFade = new Runnable() {
		@Override
		public void run() {
			animate().alpha(0f).setDuration(300);
		}
	};

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The TypedArray indexes below follow the order of ATTRS, so 0 is activeColor and 8 is
		// activeRadius; reordering ATTRS means renumbering every read.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		mActivePaint.setColor(a.getColor(0, 0xFFFFFFFF));
		mInactivePaint.setColor(a.getColor(1, 0x44FFFFFF));
		// Defaults are a 4 dp radius, a separation of three radii and an active radius equal to
		// the radius; at density 2 that gives 8 px dots 24 px apart.
		mRadius = a.getDimension(2, 4 * density);
		mCentered = a.getBoolean(3, false);
		mFadeOut = a.getInt(4, 0);
		setStyle(mInactivePaint, a.getInt(5, 0));
		setStyle(mActivePaint, a.getInt(6, STYLE_FILL));
		mSeparation = a.getDimension(7, 3 * mRadius);
		mActiveRadius = a.getDimension(8, mRadius);
		a.recycle();
	}

	private static void setStyle(Paint paint, int type) {
		paint.setStyle(type == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f);
	}

	/** 当前项圆点的颜色 */
	public void setFillColor(int color) {
		mActivePaint.setColor(color);
		invalidate();
	}

	/** 其余圆点的颜色 */
	public void setStrokeColor(int color) {
		mInactivePaint.setColor(color);
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow viewFlow) {
		mViewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mPosition = position;
		requestLayout();
		invalidate();
		show();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		show();
	}

	private void show() {
		if (mFadeOut > 0) {
			animate().cancel();
			setAlpha(1f);
			// Removing the pending fade before reposting it means rapid switches keep pushing the
			// fade back instead of stacking several fades.
			removeCallbacks(mFade);
			postDelayed(mFade, mFadeOut);
		}
	}

	private int count() {
		// The count is zero with no flow or adapter, so measuring and drawing then show no dots.
		return mViewFlow == null || mViewFlow.getAdapter() == null ? 0 : mViewFlow.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float big = Math.max(mRadius, mActiveRadius);
		// Width reserves count separations plus one largest diameter: 5 dots 24 px apart with an 8
		// px radius need 136 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count() * mSeparation + 2 * big);
		// The extra 2 px leave 1 px above and below the dots, matching the +1 in onDraw.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * big + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		float big = Math.max(mRadius, mActiveRadius);
		float left = getPaddingLeft() + big;
		if (mCentered) {
			// Centering ignores padding: with width 200, 5 dots and separation 24, the row spans
			// 52 to 148 and is centered on 100.
			left = (getWidth() - (n - 1) * mSeparation) / 2f;
		}
		float y = getPaddingTop() + big + 1;
		for (int i = 0; i < n; i++) {
			if (i == mPosition) {
				canvas.drawCircle(left + i * mSeparation, y, mActiveRadius, mActivePaint);
			} else {
				canvas.drawCircle(left + i * mSeparation, y, mRadius, mInactivePaint);
			}
		}
	}
}
