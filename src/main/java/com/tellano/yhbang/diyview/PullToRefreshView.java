/*
 * Wraps one scrollable child between a header above it and a footer below it, and moves all three
 * together by changing only the header's top margin. Touch events go from onInterceptTouchEvent
 * into onTouchEvent. startPull decides whether a drag belongs to this layout, and the margin then
 * moves by half the finger travel. On release the margin either snaps to a refreshing position and
 * the matching listener fires, or it returns to -mHeaderHeight. The owner must then call
 * onHeaderRefreshComplete or onFooterRefreshComplete, because no new pull can start while
 * mRefreshing is true.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载的布局：包住一个列表、表格或ScrollView（XML里的唯一子控件）。
 * 头部在子控件之上、尾部在其下，平时用头部的负上边距藏起来。子控件在顶部时下拉露出头部，
 * 松手时已拉过头部高度就回调onHeaderRefresh；在底部时上拉同理回调onFooterRefresh（setCanLoad(false)时不上拉）。
 * onHeaderRefreshComplete / onFooterRefreshComplete 把它们收回。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * mPullState records the direction in which the current gesture was taken over; it is reset to
	 * NONE on every ACTION_DOWN and after every release.
	 */
	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
	/** 拉动距离折半，手感上有阻力 */
	private static final float RESISTANCE = 0.5f;

	private final View mHeaderView;
	private View mFooterView;
	private View mTarget;
	private final ImageView mHeaderImage;
	private final View mHeaderProgress;
	private final TextView mHeaderText, mHeaderUpdatedAt;
	private ImageView mFooterImage;
	private View mFooterProgress;
	private TextView mFooterText;
	/**
	 * Header top margin range: -mHeaderHeight hides the header and 0 shows it fully. Values down
	 * to -(mHeaderHeight + mFooterHeight) push the content up until the footer is fully shown.
	 */
	private final int mHeaderHeight;
	private int mFooterHeight;
	private final int mTouchSlop;

	private float mDownY, mLastY;
	private int mPullState = NONE;
	private boolean mRefreshing;
	private boolean mCanLoad = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_view, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdatedAt = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		// Measured in the constructor, before any layout pass, so the hiding margin can be set at
		// once.
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header was added in the constructor at index 0, so the single XML child sits at
		// index 1; the footer is then appended after it at index 2.
		mTarget = getChildAt(1);
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footer_view, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private static int measureHeight(View view) {
		// UNSPECIFIED in both directions gives the view's natural size, independent of this
		// layout's bounds.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = e.getY();
			mPullState = NONE;
			// Returning false on DOWN lets the child receive the gesture; this layout only takes
			// it on a later MOVE once startPull accepts it.
			return false;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from the DOWN point, so the touch slop counts from where the finger
			// first landed.
			return startPull(e.getY() - mDownY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = y;
			mPullState = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// If the child did not take the DOWN, events arrive here directly. The pull is decided
			// on the first qualifying MOVE, and until then moves are consumed without effect.
			if (mPullState == NONE && !startPull(y - mDownY)) {
				return true;
			}
			// On the first move after interception mLastY still holds the DOWN position, so the
			// slop distance is applied too. With RESISTANCE 0.5, a 60px header needs 120px of
			// finger travel to show fully.
			int margin = getHeaderTopMargin() + (int) ((y - mLastY) * RESISTANCE);
			mLastY = y;
			if (mPullState == PULL_DOWN) {
				// Pulling back up past the start is clamped, so the header never rises above its
				// hidden position.
				margin = Math.max(margin, -mHeaderHeight);
				setHeaderTopMargin(margin);
				setLabel(mHeaderText, mHeaderImage, margin >= 0 ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label, margin >= 0 ? R.drawable.ic_pulltorefresh_arrow_up
						: R.drawable.ic_pulltorefresh_arrow);
			} else {
				// Clamped at -mHeaderHeight so a pull-up never reveals the header.
				margin = Math.min(margin, -mHeaderHeight);
				setHeaderTopMargin(margin);
				// Ready to load only once the footer is entirely visible; for example, a header of
				// 60 and a footer of 50 need a margin of -110.
				boolean release = -margin >= mHeaderHeight + mFooterHeight;
				setLabel(mFooterText, mFooterImage, release ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label, release ? R.drawable.ic_pulltorefresh_arrow
						: R.drawable.ic_pulltorefresh_arrow_up);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int top = getHeaderTopMargin();
			// CANCEL never triggers a refresh; it only restores the margin.
			boolean up = e.getActionMasked() == MotionEvent.ACTION_UP;
			if (up && mPullState == PULL_DOWN && top >= 0) {
				headerRefreshing();
			} else if (up && mPullState == PULL_UP && -top >= mHeaderHeight + mFooterHeight) {
				footerRefreshing();
			} else if (!mRefreshing) {
				setHeaderTopMargin(-mHeaderHeight);
			}
			mPullState = NONE;
			return true;
		default:
			return true;
		}
	}

	/** 判断这次拖动是否由本布局接管：子控件在顶部时下拉，或在底部时上拉 */
	private boolean startPull(float dy) {
		// No pull starts during a refresh, without a child, or before the finger has moved past
		// the system touch slop.
		if (mRefreshing || mTarget == null || Math.abs(dy) < mTouchSlop) {
			return false;
		}
		// canScroll(-1) being false means the child is already at its top; canScroll(1) being
		// false means it is at its bottom.
		if (dy > 0 && !canScroll(-1)) {
			mPullState = PULL_DOWN;
		} else if (dy < 0 && mCanLoad && !canScroll(1)) {
			mPullState = PULL_UP;
		}
		return mPullState != NONE;
	}

	private boolean canScroll(int direction) {
		// AbsListView uses canScrollList; other views use the generic canScrollVertically check.
		if (mTarget instanceof AbsListView) {
			return ((AbsListView) mTarget).canScrollList(direction);
		}
		return mTarget.canScrollVertically(direction);
	}

	private void headerRefreshing() {
		mRefreshing = true;
		// A margin of 0 holds the header fully open while the listener works.
		setHeaderTopMargin(0);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mRefreshing = true;
		// Keeps the content shifted up so the footer stays fully shown.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterImage.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		// Both completion methods restore the same hidden margin, so either one collapses a pull
		// in any direction.
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
		setLabel(mHeaderText, mHeaderImage, R.string.pull_to_refresh_pull_label, R.drawable.ic_pulltorefresh_arrow);
		// The last-updated label uses month-day hour:minute from the device clock.
		mHeaderUpdatedAt.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		mHeaderUpdatedAt.setVisibility(View.VISIBLE);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		mFooterProgress.setVisibility(View.GONE);
		mFooterImage.setVisibility(View.VISIBLE);
		setLabel(mFooterText, mFooterImage, R.string.pull_to_refresh_footer_pull_label, R.drawable.ic_pulltorefresh_arrow_up);
	}

	private static void setLabel(TextView text, ImageView image, int textId, int imageId) {
		text.setText(textId);
		image.setImageResource(imageId);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	/** false时不再上拉加载 */
	public void setCanLoad(boolean canLoad) {
		mCanLoad = canLoad;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
