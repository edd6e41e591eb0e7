/*
 * Shows stores grouped by area in two linked lists: area names on the left, and on the right a
 * PinnedHeaderListView with one header per area. Tapping an area scrolls the right list to that
 * section, and scrolling the right list highlights the area of its first visible row. Both
 * listeners share flagArray, which marks the single highlighted area that MyAdapter paints.
 * isScroll stops the scroll listener from overriding a jump made by a tap.
 */
package com.tellano.yhbang.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.pinnedheaderlistview.PinnedHeaderListView;
import com.tellano.yhbang.pinnedheaderlistview.TestSectionedAdapter;

public class CarServiceStoreActivity extends BaseActivity {
	private boolean isScroll = true;
	private ListView left_listView;
	private MyAdapter adapter;
	/**
	 * leftStr, flagArray and rightStr run in parallel: index i is an area name, whether that area
	 * is highlighted (the first one starts highlighted), and the stores listed under it.
	 */
	private String[] leftStr = new String[] {"附近商铺", "机场火车站", "顺德区", "禅域区", "南海区","三水区"};
	private boolean[] flagArray = new boolean[] {true, false, false, false, false,false};
	private String[][] rightStr = new String[][] {
		{"嘉信广场店", "嘉信广场一分店", "嘉信广场二分店"},
		{"花溪总店", "花溪平桥分店"},
		{"嘉信广场店", "嘉信广场一分店", "嘉信广场二分店"},
		{"嘉信广场店"},
		{"嘉信广场店", "嘉信广场一分店", "嘉信广场二分店"}, 
		{"嘉信广场店","嘉信广场一分店","嘉信广场二分店"}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_service_store_layout);
		
		final PinnedHeaderListView right_listview = (PinnedHeaderListView) findViewById(R.id.phlv_car_service_store_pinnedListView);
        final TestSectionedAdapter sectionedAdapter = new TestSectionedAdapter(this, leftStr, rightStr);
        right_listview.setAdapter(sectionedAdapter);
        
        
        left_listView = (ListView) findViewById(R.id.lv_car_service_store_left_listview);
		adapter = new MyAdapter();
		left_listView.setAdapter(adapter);
		
		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing isScroll makes the next onScroll call, caused by the setSelection
				// below, skip its highlight update and only reset the flag.
				isScroll = false;
				for(int i = 0 ; i < leftStr.length ;i++){
					if(i == position){
						flagArray[i] = true;
					}else{
						flagArray[i] = false;
					}
				}
				adapter.notifyDataSetChanged();
				// If the first two sections hold 3 and 2 items, tapping position 2 gives y = (3+1)
				// + (2+1) = 7, which is the header row of the third section.
				int y = 0;
				
				// 每个分组占其条目数加一个分组头
				for (int i = 0; i < position; i++) {
					y= y + sectionedAdapter.getCountForSection(i) + 1;
				}
				
				right_listview.setSelection(y);
			}
		});

		right_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			// x is the section found on this scroll, y is the last section highlighted, and z is
			// where the left list was last scrolled to.
			int y = 0;
			int x = 0;
			int z = 0; // 左侧列表显示到底的位置

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if(right_listview.getLastVisiblePosition() == right_listview.getCount() - 1){
						left_listView.setSelection(130);
					}
					right_listview.getFirstVisiblePosition();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Recomputes the highlight from the section of the right list's first visible row,
				// and refreshes the left adapter only when that section changes.
				if(isScroll){
					
					for(int i = 0 ;i < rightStr.length; i++){
						if(i == sectionedAdapter.getSectionForPosition(right_listview.getFirstVisiblePosition())){
							flagArray[i] = true;
							x = i;
						}else{
							flagArray[i] = false;
						}
					}
					if(x != y){
						adapter.notifyDataSetChanged();
						y = x;
						// When the highlight reaches the left list's last or first visible row,
						// the left list moves 3 rows forward or 1 row back to keep the highlight
						// in view.
						if(y == left_listView.getLastVisiblePosition()){
							z = z + 3;
							left_listView.setSelection(z);
						}
						if(x == left_listView.getFirstVisiblePosition()){
							z = z - 1;
							left_listView.setSelection(z);
						}
						
						if(firstVisibleItem + visibleItemCount == totalItemCount){
							left_listView.setSelection(130);// 右侧列表滚到底部时
							
						}
						
					}
				}else{
					isScroll = true;
				}
			}
		});
	
	}
	
	/**
	 * Renders the area names for the left list, reusing each convertView's Holder when one is
	 * available.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return leftStr.length;
		}
		
		@Override
		public Object getItem(int position) {
			return leftStr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(CarServiceStoreActivity.this).inflate(R.layout.activity_car_service_store_left_list_item, null);
				holder.left_list_item = (TextView) convertView.findViewById(R.id.tv_activity_car_service_store_left_list_item_name);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.updataView(position);
			return convertView;
		}
		
		private class Holder{
			private TextView left_list_item;
			
			/**
			 * The highlighted area gets a white background and all others a transparent one.
			 * getView calls this on every bind, so notifyDataSetChanged repaints the highlight.
			 */
			public void updataView(int position) {
				left_list_item.setText(leftStr[position]);
				if (flagArray[position]) {  
					left_list_item.setBackgroundColor(Color.rgb(255, 255, 255));
	       		} else {  
	            	left_list_item.setBackgroundColor(Color.TRANSPARENT);
	            }
			}
		}
	}
}
