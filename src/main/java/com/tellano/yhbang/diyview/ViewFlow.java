/*
 * Shows one adapter item at a time in a horizontal strip of side-by-side children and moves
 * between them by changing scrollX. reload builds the current item plus mSideBuffer neighbours on
 * each side. moveBy shifts that window by one item, reusing the view that leaves one end for the
 * item entering at the other. Drags handled in onTouchEvent and ticks from mAutoRunnable on the
 * main-thread Handler both end in moveBy, which animates through mScroller and mScrollStep. Every
 * switch and every scroll change is forwarded to the FlowIndicator if one is set.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.tellano.yhbang.R;

/**
 * 横向翻页的轮播控件：一次显示适配器的一项，左右滑动翻页，首尾相接循环。
 * 当前项两侧各保留sidebuffer个视图（默认1）。翻页时通知FlowIndicator；
 * setTimeSpan + startAutoFlowTimer 后每隔timeSpan毫秒在主线程自动翻到下一项。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 翻到新的一项时回调，position为适配器中的位置 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private static final int[] ATTRS = { R.attr.sidebuffer };

	private Adapter mAdapter;
	private final int mSideBuffer;
	/** 当前显示的适配器位置 */
	private int mPosition;
	/** 当前项在子视图中的下标 */
	private int mCenter;
	private FlowIndicator mIndicator;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Skips the flip while the user is dragging but reschedules in every case, so the timer keeps
	 * running.
	 */
	private final Runnable mAutoRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mDragging) {
				moveBy(1);
			}
			scheduleAutoFlow();
		}
	};

	/** 逐帧推进翻页动画（不依赖绘制，隐藏时也能走完） */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the animation ends, which stops the per-frame
			// reposting.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}

		@Override
		public void onInvalidated() {
			reload();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// The buffer defaults to 1 and is never below 1, so each side keeps at least one neighbour
		// whenever there are two or more items.
		mSideBuffer = Math.max(1, a.getInt(0, 1));
		a.recycle();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/**
	 * Maps any position into 0..n-1; for example, with n = 5, -1 becomes 4 and 7 becomes 2. n must
	 * be above 0, which each caller checks first.
	 */
	private int wrap(int position) {
		int n = count();
		return ((position % n) + n) % n;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// Unregistering from the previous adapter stops its data changes from rebuilding this
			// view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mPosition = 0;
		reload();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCenter);
	}

	@Override
	public int getSelectedItemPosition() {
		return count() == 0 ? INVALID_POSITION : mPosition;
	}

	@Override
	public void setSelection(int position) {
		// Wrapped in reload, so with 5 items setSelection(7) shows item 2.
		mPosition = position;
		reload();
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// The indicator must be non-null, since it receives a back reference immediately.
		mIndicator.setViewFlow(this);
	}

	/** 自动翻页的间隔，毫秒 */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		scheduleAutoFlow();
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mAutoRunnable);
	}

	private void scheduleAutoFlow() {
		// Removing first keeps at most one pending tick. When the view is detached nothing is
		// posted, and onAttachedToWindow schedules again.
		mHandler.removeCallbacks(mAutoRunnable);
		if (mAutoFlow && isAttachedToWindow()) {
			mHandler.postDelayed(mAutoRunnable, mTimeSpan);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleAutoFlow();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mAutoRunnable);
		super.onDetachedFromWindow();
	}

	/** 按适配器当前数据重建当前项及两侧的视图 */
	private void reload() {
		removeAllViewsInLayout();
		int n = count();
		if (n == 0) {
			mPosition = 0;
			mCenter = 0;
		} else {
			mPosition = wrap(mPosition);
			// With one item no neighbours are built. With 5 items, position 0 and buffer 1, the
			// children hold items 4, 0, 1 and mCenter is 1. With 2 items the children hold 1, 0,
			// 1, so the same item appears on both sides.
			int side = n > 1 ? mSideBuffer : 0;
			for (int i = -side; i <= side; i++) {
				// convertView is null here, so the adapter creates fresh views.
				addChild(mAdapter.getView(wrap(mPosition + i), null, this), -1);
			}
			mCenter = side;
		}
		requestLayout();
		invalidate();
		notifySwitched();
	}

	private void addChild(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		addViewInLayout(child, index, params != null ? params : generateDefaultLayoutParams(), true);
	}

	/** 向后(step=1)或向前(step=-1)翻一项：回收一端的视图补到另一端，再从原处滑到新的当前项 */
	private void moveBy(int step) {
		// With fewer than two items there is nothing to flip to.
		if (count() < 2) {
			return;
		}
		int width = getWidth();
		int target = mCenter * width;
		// Removing a child at one end shifts every child by one width, so the scroll is offset by
		// one width the other way to keep the picture still, then clamped to one page around
		// target. With width 1000 and mCenter 1, an automatic flip starts at 0 and slides to 1000;
		// after a 300px drag to scrollX 1300 it starts at 300.
		int from = Math.max(target - width, Math.min(target + width, getScrollX() - step * width));
		mPosition = wrap(mPosition + step);
		if (step > 0) {
			View recycled = getChildAt(0);
			removeViewInLayout(recycled);
			// The view leaving the left end is passed as convertView for the item entering on the
			// right, mSideBuffer steps ahead of the new position; the backward case mirrors this.
			addChild(mAdapter.getView(wrap(mPosition + mSideBuffer), recycled, this), -1);
		} else {
			View recycled = getChildAt(getChildCount() - 1);
			removeViewInLayout(recycled);
			addChild(mAdapter.getView(wrap(mPosition - mSideBuffer), recycled, this), 0);
		}
		scrollTo(from, 0);
		animateTo(target, 400);
		requestLayout();
		notifySwitched();
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mPosition);
		}
	}

	private void animateTo(int x, int duration) {
		// Any running animation stops and the new one starts from the current scrollX, so one flip
		// can interrupt another.
		mScroller.forceFinished(true);
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
		// Removing before posting keeps a single step loop running.
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Children receive exactly the full width plus the parent's height constraint; with a
		// non-exact height, this view takes the tallest child's height.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(height, heightMode);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? height : tallest);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at x = i*width, so showing child i needs scrollX = i*width.
			child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
		}
		// Snapping only when idle keeps layout passes from cutting short an animation or a drag;
		// after reload, this is what brings mCenter into view.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCenter * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startDrag(ev);
		default:
			// Once a drag has begun, UP and CANCEL are also intercepted.
			return mDragging;
		}
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		// A drag starts only with two or more items, past the touch slop, and when the move is
		// more horizontal than vertical. The parent is then told not to intercept, so an enclosing
		// ScrollView does not take over.
		if (!mDragging && count() > 1 && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mDragging = true;
			mScroller.forceFinished(true);
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startDrag(ev)) {
				int max = (getChildCount() - 1) * getWidth();
				int x = getScrollX() + (int) (mLastX - ev.getX());
				// Moving the finger left increases scrollX; going from x 500 to 450 scrolls 50px
				// right. The range stays within the built children.
				scrollTo(Math.max(0, Math.min(max, x)), 0);
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				int offset = getScrollX() - mCenter * getWidth();
				// Past a quarter of the width the item changes: with width 1000, an offset of 300
				// flips forward, while -200 springs back in 300 ms.
				if (Math.abs(offset) > getWidth() / 4) {
					moveBy(offset > 0 ? 1 : -1);
				} else {
					animateTo(mCenter * getWidth(), 300);
				}
				// Rescheduling restarts the full interval from the moment of release.
				scheduleAutoFlow();
			}
			return true;
		default:
			return true;
		}
	}
}
