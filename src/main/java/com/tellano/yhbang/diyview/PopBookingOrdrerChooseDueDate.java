/*
 * Shows a three-column picker in a focusable popup anchored below a view, and dims the activity
 * window while it is open. The constructor takes the caller's three string lists, pads each one
 * with blank rows and binds each to its own ListView through the inner adapter class. Each list
 * snaps its top row into alignment whenever its scroll state changes, so the first visible
 * position is the picked index. The sure button hands those three indices to the registered
 * DueDateChooseTimeFace, whose return value decides whether the popup closes; cancel always closes
 * it and then notifies the callback if one is set.
 */
package com.tellano.yhbang.diyview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellano.yhbang.R;

import java.util.List;

/**
 * 选择日期popup
 */
public class PopBookingOrdrerChooseDueDate implements View.OnClickListener {
	/**
	 * Used to inflate the popup and its rows, and to change the alpha of the activity window,
	 * which dims everything behind the popup.
	 */
	Activity activity;
	private PopupWindow chooseTimePopupWindow;
	private TextView tvPopTitle;
	private TextView tvPopConTitle;
	private ListView lvLeft;
	private ListView lvCenter;
	private ListView lvRight;
	/**
	 * These are the caller's own lists, not copies; init appends blank rows to them, so the caller
	 * sees those rows too.
	 */
	private List<String> lvLeftDatas;
	private List<String> lvCenterDatas;
	private List<String> lvRightDatas;
	private OnlinePayMentPopupWindowListViewDateAdapter adapterYear;
	private OnlinePayMentPopupWindowListViewDateAdapter adapterMonth;
	private OnlinePayMentPopupWindowListViewDateAdapter adapterDay;
	private DueDateChooseTimeFace dueDateChooseTimeFace;
	/**
	 * Caller data slot; showTimePopupWindow overwrites it with the anchor view each time the popup
	 * opens.
	 */
	private Object tag; // 存放数据

	public PopBookingOrdrerChooseDueDate(Activity activity,
			List<String> leftDatas, List<String> centerDatas,
			List<String> rightDatas) {
		this.activity = activity;
		this.lvLeftDatas = leftDatas;
		this.lvCenterDatas = centerDatas;
		this.lvRightDatas = rightDatas;

		// Runs during construction, so the title setters and the show method work as soon as the
		// object exists.
		initChooseTimePopupWindow();
	}

	/**
	 * popupwindow标题
	 * 
	 * @param str
	 */
	public void setPopWindowTitle(String str) {
		this.tvPopTitle.setText(str);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE for the secondary title
	 * view.
	 */
	public void setPopWindowTitleShowVisible(int visible) {
		this.tvPopConTitle.setVisibility(visible);
	}

	/**
	 * 初始化选择时间的popuwindow
	 */
	public void initChooseTimePopupWindow() {

		// 自定义的单击事件
		View.OnClickListener paramOnClickListener = this;

		// Inflated with no parent, so the PopupWindow constructor below sets the size: full width
		// and a fixed height of 1000 pixels.
		View chooseTimeView = activity.getLayoutInflater().inflate(
				R.layout.due_date_popupwindow_layout, null);
		// 创建PopupWindow实例
		chooseTimePopupWindow = new PopupWindow(chooseTimeView,
				LinearLayout.LayoutParams.FILL_PARENT, 1000, true);
		// 动画效果
		chooseTimePopupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		// 可触摸
		chooseTimePopupWindow.setTouchable(true);
		// 获得焦点
		chooseTimePopupWindow.setFocusable(true);

		// 监听dimiss
		chooseTimePopupWindow.setOnDismissListener(new poponDismissListener());

		// 设置背景才可响应返回键
		chooseTimePopupWindow.setBackgroundDrawable(new BitmapDrawable(
				activity.getResources(), (Bitmap) null));

		TextView cancel = (TextView) chooseTimeView
				.findViewById(R.id.due_date_popupwindow_cancel);
		TextView sure = (TextView) chooseTimeView
				.findViewById(R.id.due_date_popupwindow_sure);
		tvPopTitle = (TextView) chooseTimeView
				.findViewById(R.id.due_date_popupwindow_title);
		tvPopConTitle = (TextView) chooseTimeView
				.findViewById(R.id.due_date_popupwindow_title_show);
		cancel.setOnClickListener(paramOnClickListener);
		sure.setOnClickListener(paramOnClickListener);
		lvLeft = (ListView) chooseTimeView
				.findViewById(R.id.due_date_popupwindow_year);
		lvCenter = (ListView) chooseTimeView
				.findViewById(R.id.due_date_popupwindow_month);
		lvRight = (ListView) chooseTimeView
				.findViewById(R.id.due_date_popupwindow_day);

		// Each call appends four more blank rows to the end of each list; these trailing rows let
		// the last real entries scroll further up toward the first visible row, which is the
		// position the sure button reports.
		for (int i = 0; i < 4; i++) {
			lvLeftDatas.add("     ");
			lvCenterDatas.add("     ");
			lvRightDatas.add("     ");
		}
		// Each column gets its own adapter over its own list, while all three share the same row
		// layout.
		adapterYear = new OnlinePayMentPopupWindowListViewDateAdapter(
				lvLeftDatas);
		adapterMonth = new OnlinePayMentPopupWindowListViewDateAdapter(
				lvCenterDatas);
		adapterDay = new OnlinePayMentPopupWindowListViewDateAdapter(
				lvRightDatas);
		lvLeft.setAdapter(adapterYear);
		lvCenter.setAdapter(adapterMonth);
		lvRight.setAdapter(adapterDay);
		// When the scroll state changes (touch start, fling or idle), setSelection on the first
		// visible position snaps that row to the top, so a partly scrolled row becomes the whole
		// top row and matches the index later passed to sureCall.
		lvLeft.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvLeft.setSelection(lvLeft.getFirstVisiblePosition());
			}
		});
		lvCenter.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvCenter.setSelection(lvCenter.getFirstVisiblePosition());
			}
		});

		lvRight.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvRight.setSelection(lvRight.getFirstVisiblePosition());
			}
		});

	}

	/**
	 * Both buttons share this listener and are told apart by view id.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.due_date_popupwindow_cancel:
			// Closes first and then notifies; cancelCall is skipped when no callback has been set.
			this.closeTimePopupWindow();
			if (dueDateChooseTimeFace != null) {
				dueDateChooseTimeFace.cancelCall();
			}
			break;
		case R.id.due_date_popupwindow_sure:
			// Passes list indices, not strings: if the middle column's top row is its third entry,
			// month is 2. A blank padding row yields an index past the caller's original entries.
			boolean isClose = dueDateChooseTimeFace.sureCall(
					lvLeft.getFirstVisiblePosition(),
					lvCenter.getFirstVisiblePosition(),
					lvRight.getFirstVisiblePosition());
			// When sureCall returns false, the popup and the dimmed background stay as they are.
			if (isClose) {
				this.closeTimePopupWindow();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Plain string adapter; getView inflates a fresh row on every call and ignores the recycled
	 * view, so rows are never reused.
	 */
	class OnlinePayMentPopupWindowListViewDateAdapter extends
			BaseAdapter {
		List<String> datas;

		OnlinePayMentPopupWindowListViewDateAdapter(List<String> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return datas.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View v = View.inflate(activity,
					R.layout.online_payment_popupwindow_item_layout, null);
			TextView tvName = (TextView) v
					.findViewById(R.id.tv_online_payment_item_layout_name);
			tvName.setText(datas.get(arg0));
			return v;
		}

	}

	/**
	 * 当popupwindow dismiss调用
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		/**
		 * Runs on every dismissal, including the back key or an outside touch that never go
		 * through closeTimePopupWindow, so the window alpha is restored on those paths too.
		 */
		@Override
		public void onDismiss() {
			// popupWindow隐藏时恢复屏幕正常透明度
			backgroundAlpha(1.0f);
		}

	}

	/**
	 * 获取回调
	 * 
	 * @return
	 */
	public DueDateChooseTimeFace getDueDateChooseTimeFace() {
		return dueDateChooseTimeFace;
	}

	/**
	 * 设置回调
	 * 
	 * @param dueDateChooseTimeFace
	 */
	public void setDueDateChooseTimeFace(
			DueDateChooseTimeFace dueDateChooseTimeFace) {
		this.dueDateChooseTimeFace = dueDateChooseTimeFace;
	}

	/**
	 * TimechooserPopupwindow sure button click callBack interface
	 */
	public interface DueDateChooseTimeFace {
		/**
		 * return true to close the popupwindow, false to keep it open
		 */
		public boolean sureCall(int year, int month, int day);

		public void cancelCall();

	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 打开一个popupwindow
	 * 
	 * @param view
	 */
	public void showTimePopupWindow(View view) {
		// Dims the window before showing; onshow sets the same 0.4 alpha again after the popup
		// appears.
		backgroundAlpha(0.4f);
		// The anchor view replaces any tag set earlier, so getTag later returns the view that
		// opened the popup.
		setTag(view);
		// 显示PopupWindow
		chooseTimePopupWindow.showAsDropDown(view, 0, 0);

		// Swaps the null-bitmap background set in init for a fully transparent ColorDrawable, then
		// dims the window again.
		onshow();
	}

	/**
	 * 关闭popupwindow
	 */
	public void closeTimePopupWindow() {
		chooseTimePopupWindow.dismiss();
		// The alpha is reset here and again by the dismiss listener; both set 1.0, so the order
		// does not matter.
		onDismiss();
	}

	private void onshow() {
		ColorDrawable cd = new ColorDrawable(0x00000000);
		chooseTimePopupWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
	}

	private void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	private void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole activity window: 0.4 keeps it at 40% opacity while the popup
		// is open, and 1.0 makes it fully opaque.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

}
