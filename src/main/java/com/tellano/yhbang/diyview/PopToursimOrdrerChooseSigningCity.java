/*
 * Shows a centered, fixed-size popup that lists city names with a radio button marking the current
 * choice, and dims the activity window while it is open. The list adapter reads the caller's list
 * and the shared choosePosition index, which starts at 0. Tapping a row stores its position,
 * closes the popup, redraws the rows so only that row is checked, and reports the position through
 * the optional PopupWindowClickCallBack. Reopening the popup scrolls to the stored choice.
 */
package com.tellano.yhbang.diyview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;

import java.util.List;

/**
 * 签约 城市列表
 */
public class PopToursimOrdrerChooseSigningCity implements
		AdapterView.OnItemClickListener{
	Activity activity;
	private PopupWindow popupWindow;
	/**
	 * The caller's list, read directly by the adapter; nothing in this class adds to it or removes
	 * from it.
	 */
	List<String> datas;
	/**
	 * Index of the checked row, shared by the adapter, showPopupWindow and onItemClick; it starts
	 * at 0, so the first row is checked before any tap, and it keeps its value across openings.
	 */
	int choosePosition;
	private ListView mListView;
	private MyAdapter adapter;
	/**
	 * 回调
	 */
	private PopupWindowClickCallBack callBack;

	public PopToursimOrdrerChooseSigningCity(Activity activity,List<String> datas) {
		this.activity = activity;
		this.datas=datas;
		this.choosePosition=0;
		initPopupWindow();
	}


	/**
	 * 初始化popuwindow
	 */
	public void initPopupWindow() {

		View contentView = activity.getLayoutInflater().inflate(
				R.layout.pop_activity_toursim_order_singing_city_layout, null);
		
		
		// 创建PopupWindow实例,800,1000分别是宽度和高度
		popupWindow = new PopupWindow(contentView,
				800, 1000, true);

		// 动画效果
		popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		// 可触摸
		popupWindow.setTouchable(true);
		// 获得焦点
		popupWindow.setFocusable(true);

		// 监听dimiss
		popupWindow.setOnDismissListener(new poponDismissListener());

		// 设置背景才可响应返回键
		popupWindow.setBackgroundDrawable(new BitmapDrawable(
				activity.getResources(), (Bitmap) null));
		// The adapter and the item listener are attached once here; row taps go to onItemClick on
		// this object.
		mListView=(ListView)contentView.findViewById(R.id.lv_activity_toursim_order_signing_city_popw_lsitview);
		adapter=new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);

	}
	
	/**
	 * Reuses recycled rows through a Holder kept in the view's tag, so inflation and findViewById
	 * run only when a new row is needed.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cerventView, ViewGroup parent) {
			View view;
			Holder holder;
			if(cerventView==null){
				 view= View.inflate(activity, R.layout.pop_activity_toursim_order_signing_city_list_item, null);
				 holder=new Holder();
				 holder.cityName=(TextView) view.findViewById(R.id.tv_activity_toursim_order_signing_city_popw_list_item_city_name);
				 holder.rbIsChoose=(RadioButton) view.findViewById(R.id.cb_activity_toursim_order_signing_city_popw_list_item_is_choose);
				 view.setTag(holder);
			}else{
				view=cerventView;
				 holder=(Holder) view.getTag();
			}
			holder.cityName.setText(datas.get(position));
			
			// Both branches are needed because a recycled row keeps the checked state of the
			// position it showed before; clearing it explicitly leaves only the row at
			// choosePosition checked.
			if(choosePosition==position){
				holder.rbIsChoose.setChecked(true);
			}else{
				holder.rbIsChoose.setChecked(false);
			}
			return view;
		}
		
		class Holder{
			/**
			 * 列表city name
			 */
			TextView cityName;
			/**
			 * 列表条目是否选择
			 */
			RadioButton rbIsChoose;
		}
		
	}

	/**
	 * 当popupwindow dismiss调用
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// popupWindow隐藏时恢复屏幕正常透明度
			backgroundAlpha(1.0f);
		}

	}

	

	/**
	 * 打开一个popupwindow
	 * 
	 * @param view
	 */
	public void showPopupWindow(View view) {
		backgroundAlpha(0.4f);
		// 显示PopupWindow 居中
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	
		// Scrolls so the stored choice is the top row each time the popup appears.
		mListView.setSelection(choosePosition);

		onshow();
	}

	/**
	 * 关闭popupwindow
	 */
	public void closePopupWindow() {
		// Sets alpha 1.0 here, and the dismiss listener sets the same value.
		popupWindow.dismiss();
		onDismiss();
	}

	private void onshow() {
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);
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
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Shows a short toast with the tapped index before anything else runs.
		Toast.makeText(activity, "position:"+position, Toast.LENGTH_SHORT).show();
		// Order: store the position, close, refresh, then call back; the callback runs with the
		// popup already closed and the window alpha back at 1.0.
		this.choosePosition=position;
		closePopupWindow();
		// Redraws the rows so the radio buttons follow the new choosePosition the next time the
		// list is shown.
		adapter.notifyDataSetChanged();
		if(callBack!=null){
			callBack.call(position);
		}
		
	}
	
	/**
	 * 回调接口
	 * @param callBack
	 */
	public void setCallBack(PopupWindowClickCallBack callBack){
		this.callBack=callBack;
	}
	
	public PopupWindowClickCallBack getCallBack(){
		return this.callBack;
	}
	
	/**
	 * Receives the tapped row's position, which is an index into the caller's list.
	 */
	public static interface PopupWindowClickCallBack{
		public void call(int position);
	}

}
