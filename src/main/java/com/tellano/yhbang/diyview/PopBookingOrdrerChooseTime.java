/*
 * Shows a two-column day and hour picker in a focusable popup anchored below a view, half the
 * screen tall, and dims the activity window while it is open. The constructor pads the caller's
 * two lists with blank rows and binds each to a ListView that snaps its top row into place
 * whenever its scroll state changes. Sure passes the two top-row indices to the registered
 * PopBookingOrderChooseTimeFace, whose return value decides whether the popup closes; cancel
 * always closes it and then notifies the callback if one is set.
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
 * 订单预订时间
 */
public class PopBookingOrdrerChooseTime implements View.OnClickListener {
	/**
	 * Used to inflate the popup and its rows, to read the display height, and to set the window
	 * alpha that dims the screen.
	 */
	Activity activity;
	PopupWindow chooseTimePopupWindow;
	TextView tvPopTitle;
	TextView tvPopConTitle;
	ListView lvDay;
	ListView lvHour;
	/**
	 * The caller's own list, used directly; init appends blank rows to it.
	 */
	List<String> lvDayDatas;
	List<String> lvHourDatas;
	OnlinePayMentPopupWindowListViewDateAdapter adapterDay;
	OnlinePayMentPopupWindowListViewDateAdapter adapterHour;
	PopBookingOrderChooseTimeFace popBookingOrderChooseTimeFace;
	/**
	 * Caller data slot; showTimePopupWindow overwrites it with the anchor view on each opening.
	 */
	private Object tag; // 存放数据

	public PopBookingOrdrerChooseTime(Activity activity,
			List<String> leftDatas, List<String> rightDatas) {
		this.activity = activity;
		this.lvDayDatas = leftDatas;
		this.lvHourDatas = rightDatas;

		// Runs during construction, so the setters and the show method can be used right away.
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

	public void setPopWindowTitleShowVisible(int visible) {
		this.tvPopConTitle.setVisibility(visible);
	}

	/**
	 * 初始化选择时间的popuwindow
	 */
	public void initChooseTimePopupWindow() {

		// 自定义的单击事件
		View.OnClickListener paramOnClickListener = this;

		View chooseTimeView = activity.getLayoutInflater().inflate(
				R.layout.order_time_popupwindow_layout, null);
		// 创建PopupWindow实例,高度为屏幕高度的一半
		int screenHeight;
		// The height comes from the default display in pixels and is halved with integer division,
		// so a 1920-pixel display gives a 960-pixel popup; it is computed once, at construction.
		screenHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		chooseTimePopupWindow = new PopupWindow(chooseTimeView,
				LinearLayout.LayoutParams.FILL_PARENT, screenHeight / 2, true);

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
				.findViewById(R.id.order_time_popupwindow_cancel);
		TextView sure = (TextView) chooseTimeView
				.findViewById(R.id.order_time_popupwindow_sure);

		tvPopTitle = (TextView) chooseTimeView
				.findViewById(R.id.order_time_popupwindow_title);
		tvPopConTitle = (TextView) chooseTimeView
				.findViewById(R.id.order_time_popupwindow_title_show);
		cancel.setOnClickListener(paramOnClickListener);
		sure.setOnClickListener(paramOnClickListener);
		lvDay = (ListView) chooseTimeView
				.findViewById(R.id.order_time_popupwindow_day);
		lvHour = (ListView) chooseTimeView
				.findViewById(R.id.order_time_popupwindow_hour);

		// Each call appends four blank rows to each list; these trailing rows let the last real
		// entries scroll up to the top row, which is the position sure reports.
		for (int i = 0; i < 4; i++) {
			lvDayDatas.add("     ");
			lvHourDatas.add("     ");
		}
		adapterDay = new OnlinePayMentPopupWindowListViewDateAdapter(lvDayDatas);
		adapterHour = new OnlinePayMentPopupWindowListViewDateAdapter(
				lvHourDatas);
		lvDay.setAdapter(adapterDay);
		lvHour.setAdapter(adapterHour);
		// On each scroll state change, setSelection on the first visible position snaps that row
		// fully to the top, keeping the shown top row equal to the reported index.
		lvDay.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvDay.setSelection(lvDay.getFirstVisiblePosition());
			}
		});

		lvHour.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvHour.setSelection(lvHour.getFirstVisiblePosition());
			}
		});

	}

	/**
	 * Cancel and sure share this listener and are told apart by view id.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.order_time_popupwindow_cancel:
			// Closes before notifying; cancelCall is skipped when no callback is set.
			this.closeTimePopupWindow();
			if (popBookingOrderChooseTimeFace != null) {
				popBookingOrderChooseTimeFace.cancelCall();
			}
			break;
		case R.id.order_time_popupwindow_sure:
			// Indices into the padded lists: if the hour column's top row is its fifth entry, hour
			// is 4, whatever string that entry holds.
			boolean isClose = popBookingOrderChooseTimeFace.sureCall(
					lvDay.getFirstVisiblePosition(),
					lvHour.getFirstVisiblePosition());
			// A false return leaves the popup open and the window dimmed.
			if (isClose) {
				this.closeTimePopupWindow();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Inflates a fresh row on every getView call and ignores the recycled view.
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
		 * Also runs when the back key or an outside touch dismisses the popup, so the window alpha
		 * returns to 1.0 on those paths too.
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
	public PopBookingOrderChooseTimeFace getPopBookingOrderChooseTimeFace() {
		return popBookingOrderChooseTimeFace;
	}

	/**
	 * 设置回调
	 * 
	 * @param popBookingOrderChooseTimeFace
	 */
	public void setPopBookingOrderChooseTimeFace(
			PopBookingOrderChooseTimeFace popBookingOrderChooseTimeFace) {
		this.popBookingOrderChooseTimeFace = popBookingOrderChooseTimeFace;
	}

	/**
	 * TimechooserPopupwindow sure button click callBack interface
	 */
	public interface PopBookingOrderChooseTimeFace {
		/**
		 * return true to close the popupwindow, false to keep it open
		 */
		public boolean sureCall(int day, int hour);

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
		backgroundAlpha(0.4f);
		// The anchor view replaces any earlier tag and can be read back through getTag.
		setTag(view);
		// 显示PopupWindow
		chooseTimePopupWindow.showAsDropDown(view, 0, 0);

		// Replaces the null-bitmap background with a transparent ColorDrawable after showing, then
		// sets the 0.4 alpha again.
		onshow();
	}

	/**
	 * 关闭popupwindow
	 */
	public void closeTimePopupWindow() {
		chooseTimePopupWindow.dismiss();
		// Sets the same 1.0 alpha as the dismiss listener, which dismiss also triggers.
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
		// Alpha ranges from 0.0, fully transparent, to 1.0, fully opaque, and affects the whole
		// activity window behind the popup.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

}
