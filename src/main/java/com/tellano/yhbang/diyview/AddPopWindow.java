/*
 * Popup window that inflates the pay_info layout, looks up a cancel icon and four text views, and
 * attaches the caller's click listener to the cancel icon only. The window matches its parent's
 * width, wraps its content height and is focusable, so callers only need to show it.
 */
package com.tellano.yhbang.diyview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;

public class AddPopWindow extends PopupWindow{

	private View view;
	private ImageView iv_cancel;
	private TextView tv_order_info;
	private TextView tv_account_info;
	private TextView tv_money_info;
	private TextView tv_bank_info;
	
	/**构造方法
	 * @param mActivity 要显示该窗体的Activity
	 * @param l 该窗体中View的点击监听器
	 */
	public AddPopWindow(Activity mActivity,View.OnClickListener l) {
		
		super(mActivity);
		LayoutInflater inflater=(LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
		view=inflater.inflate(R.layout.pay_info, null);
		// The fields below are assigned explicitly with findViewById after this call.
		ViewUtils.inject(view);
		iv_cancel=(ImageView) view.findViewById(R.id.iv_cancel);
		tv_order_info=(TextView) view.findViewById(R.id.tv_order_info);
		tv_account_info=(TextView) view.findViewById(R.id.tv_account_info);
		tv_money_info=(TextView) view.findViewById(R.id.tv_money_info);
		tv_bank_info=(TextView) view.findViewById(R.id.tv_bank_info);
		// Only the cancel icon gets the caller's listener; the four text views are kept in fields
		// but get no text or listener here.
		iv_cancel.setOnClickListener(l);
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
	
}
