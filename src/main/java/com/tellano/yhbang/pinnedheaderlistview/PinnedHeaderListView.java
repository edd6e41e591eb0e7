/*
 * Draws, above the rows, the header of the section that holds the first visible row, and slides it
 * up as the next section's header row reaches the top. The header is a view borrowed from the
 * adapter through getSectionHeaderView and kept in mHeader for reuse. It is measured, laid out and
 * painted straight onto the canvas on every draw, and is never added as a child. The list
 * registers itself as its own scroll listener so that every scroll redraws, and it hands each
 * event on to a listener set from outside.
 */
package com.tellano.yhbang.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：最上面固定显示第一个可见行所在分组的组头，下一组的组头上来时把它顶上去。
 * 适配器实现PinnedSectionedHeaderAdapter；setOnScrollListener给的监听照常收到滚动事件。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);
	}

	/**
	 * The caller's listener; the list itself stays registered with AbsListView.
	 */
	private OnScrollListener mOnScrollListener;
	private View mHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Goes through super because the overridden setOnScrollListener only stores a caller's
		// listener.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Dropped so that a header view built by the previous adapter is not passed back as
		// convertView to the new one.
		mHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forces dispatchDraw so the pinned header follows the scroll position.
		invalidate();
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof PinnedSectionedHeaderAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionedHeaderAdapter adapter = (PinnedSectionedHeaderAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		int section = adapter.getSectionForPosition(first);
		View header = adapter.getSectionHeaderView(section, mHeader, this);
		mHeader = header;
		// The width is fixed to the list's width, and the height is whatever the header asks for.
		header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, getWidth(), header.getMeasuredHeight());
		// 下一组的组头到了顶部时，把固定的组头往上推
		float offset = 0;
		// Child 1 is the row at position first + 1; only when that row is a section header can it
		// push the pinned one up.
		View next = getChildAt(1);
		if (next != null && first + 1 < getCount() && adapter.isSectionHeader(first + 1)
				&& next.getTop() < header.getMeasuredHeight()) {
			// Negative while the next header overlaps: with a 40px header and the next header's
			// top at 25, offset is -15 and the pinned header is drawn 15px higher.
			offset = next.getTop() - header.getMeasuredHeight();
		}
		canvas.save();
		canvas.translate(0, offset);
		header.draw(canvas);
		canvas.restore();
	}
}
