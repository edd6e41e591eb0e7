/*
 * Turns a plain GridView into a grouped grid when given a StickyGridHeadersSimpleAdapter. It wraps
 * that adapter in a private cell adapter built from a flat list of cells, each of which is an
 * item, a header or a blank filler. The layout is rebuilt whenever the wrapped adapter reports a
 * change, then the cell adapter is refreshed. Clicks on cells are translated back to positions in
 * the wrapped adapter, and any other adapter is passed through unchanged.
 */
package com.tellano.yhbang.StickyGridHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组表格：adapter 是 StickyGridHeadersSimpleAdapter 时，每组（getHeaderId 相同的相邻项）前面占一整行显示组头，
 * 组的最后一行不满时补空位。列数固定为 COLUMNS；点击项目时报告的是 adapter 中原来的位置。
 */
public class StickyGridHeadersGridView extends GridView {

	private static final int COLUMNS = 3;
	/**
	 * These values also set the extra view types: HEADER maps to the wrapped adapter's type count
	 * and BLANK to one more.
	 */
	private static final int ITEM = 0, HEADER = 1, BLANK = 2;

	/**
	 * Stays null when a non-grouping adapter was set, which is how the click handler knows to pass
	 * clicks straight through.
	 */
	private StickyGridHeadersSimpleAdapter items;
	/** 每一格：{种类, 在 items 中的位置} */
	private final List<int[]> cells = new ArrayList<int[]>();
	private final Cells cellAdapter = new Cells();

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Column count is forced to COLUMNS here, and fillRow relies on it when padding rows.
		super.setNumColumns(COLUMNS);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof StickyGridHeadersSimpleAdapter)) {
			super.setAdapter(adapter);
			return;
		}
		items = (StickyGridHeadersSimpleAdapter) adapter;
		// The observer must run layoutCells before notifying, or the grid would read counts and
		// cells from the old layout.
		items.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				layoutCells();
				cellAdapter.notifyDataSetChanged();
			}
		});
		layoutCells();
		super.setAdapter(cellAdapter);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (items == null) {
			return super.performItemClick(view, position, id);
		}
		// Header and blank cells return false without calling super, so listeners only see items,
		// with the wrapped adapter's position.
		int[] cell = cells.get(position);
		return cell[0] == ITEM && super.performItemClick(view, cell[1], id);
	}

	/**
	 * Example with 3 columns and sections A (2 items) and B (1 item): header A at 0, blanks 1-2,
	 * items 3-4, blank 5, header B at 6, blanks 7-8, item 9, blanks 10-11, giving 12 cells. An
	 * empty adapter yields no cells.
	 */
	private void layoutCells() {
		cells.clear();
		for (int i = 0; i < items.getCount(); i++) {
			if (i == 0 || items.getHeaderId(i) != items.getHeaderId(i - 1)) {
				fillRow();
				cells.add(new int[] { HEADER, i });
				fillRow();
			}
			cells.add(new int[] { ITEM, i });
		}
		fillRow();
	}

	private void fillRow() {
		// Pads with blanks until the list length is a multiple of COLUMNS; it adds nothing when
		// already aligned.
		while (cells.size() % COLUMNS != 0) {
			cells.add(new int[] { BLANK, -1 });
		}
	}

	private class Cells extends BaseAdapter {

		@Override
		public int getCount() {
			return cells.size();
		}

		@Override
		public Object getItem(int position) {
			int[] cell = cells.get(position);
			return cell[0] == BLANK ? null : items.getItem(cell[1]);
		}

		@Override
		public long getItemId(int position) {
			// The id is the cell position, not the wrapped adapter's id.
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return cells.get(position)[0] == ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// Two types are added for headers and blanks so recycled views never mix with item
			// views.
			return items.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int[] cell = cells.get(position);
			// For example, with one item type, items use type 0, headers type 1 and blanks type 2.
			return cell[0] == ITEM ? items.getItemViewType(cell[1]) : items.getViewTypeCount() + cell[0] - 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int[] cell = cells.get(position);
			if (cell[0] == ITEM) {
				return items.getView(cell[1], convertView, parent);
			}
			if (cell[0] == HEADER) {
				return items.getHeaderView(cell[1], convertView, parent);
			}
			// Blank cells get an empty View, reusing any recycled one since only blanks share that
			// type.
			return convertView != null ? convertView : new View(getContext());
		}
	}
}
