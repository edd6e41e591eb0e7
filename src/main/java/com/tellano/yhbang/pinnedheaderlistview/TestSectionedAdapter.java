/*
 * Flattens sections and their items into one list of rows, where each section gives a header row
 * followed by its items, so a section of n items takes n + 1 positions. Position lookups walk the
 * groups, subtracting each group's size plus one. Header rows are disabled for clicks and use
 * their own view type. They are built by the same getSectionHeaderView that the pinned list calls
 * for its floating header.
 */
package com.tellano.yhbang.pinnedheaderlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellano.yhbang.R;

/**
 * 分组的门店列表：每组先是一行组名，后面是该组的各个门店名。
 */
public class TestSectionedAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	private final Context context;
	private final String[] sections;
	private final String[][] items;

	public TestSectionedAdapter(Context context, String[] sections, String[][] items) {
		this.context = context;
		this.sections = sections;
		this.items = items;
	}

	public int getCountForSection(int section) {
		return items[section].length;
	}

	/** 这一行所在的组 */
	@Override
	public int getSectionForPosition(int position) {
		// With groups of 3 and 2 items, position 5 becomes 5-4=1 after group 0, then 1-3=-2 in
		// group 1, so the answer is section 1.
		for (int section = 0; section < items.length; section++) {
			position -= items[section].length + 1;
			if (position < 0) {
				return section;
			}
		}
		// Positions past the last row fall back to the last section.
		return items.length - 1;
	}

	/** 这一行在组内的下标，组头行为-1 */
	private int getPositionInSection(int position) {
		for (String[] group : items) {
			// Position 0 of a group is its header and yields -1, and position k yields item k-1;
			// with groups of 3 and 2, position 4 gives 4-4=0 in group 1, so -1, a header.
			if (position <= group.length) {
				return position - 1;
			}
			position -= group.length + 1;
		}
		// Reached only for positions past the last row, which are therefore reported as headers.
		return -1;
	}

	@Override
	public boolean isSectionHeader(int position) {
		return getPositionInSection(position) < 0;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (String[] group : items) {
			count += group.length + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int inSection = getPositionInSection(position);
		int section = getSectionForPosition(position);
		return inSection < 0 ? sections[section] : items[section][inSection];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Keeps header and item rows apart so a recycled convertView is only reused for its own
		// kind of row.
		return isSectionHeader(position) ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return !isSectionHeader(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_car_service_store_right_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_activity_car_service_store_right_item_name)).setText((String) getItem(position));
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_car_service_store_header_item, parent, false);
		}
		((TextView) convertView).setText(sections[section]);
		return convertView;
	}
}
