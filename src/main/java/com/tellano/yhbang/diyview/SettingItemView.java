/*
 * Compound settings row: it inflates a layout holding a title, a description and a check box into
 * this RelativeLayout, then lets callers read or set the check box state and replace the
 * description text. Every constructor inflates first through inView, so the three child fields are
 * set before any setter runs. Only the two-argument constructor, which is the one used when
 * inflating from XML, reads custom attributes.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;

/**
 * 设置条目的组合控件
 *
 */
public class SettingItemView extends RelativeLayout {
	private TextView tv_title;
	private TextView tv_desc;
	private CheckBox cb_status;
    private  String desc_on;
    private  String desc_off;
    private  String desc ;

	/**
	 * Inflates with this view as the root, so the row's children are attached directly here and
	 * findViewById on this view can reach them.
	 */
	private void inView(Context context) {
		View.inflate(context, R.layout.setting_item_view, this);
		cb_status = (CheckBox) findViewById(R.id.cb_status);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inView(context);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 inView(context);
		// Attributes are read by raw name from the app's own namespace. A missing attribute yields
		// null, which TextView.setText shows as empty text.
		String title = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.tellano.yhbang","title");
		 desc_on = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.tellano.yhbang","desc_on");
		 desc_off = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.tellano.yhbang","desc_off");
		 desc = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.tellano.yhbang","desc");
		tv_title.setText(title);
		setDesc(desc);

	}

	public SettingItemView(Context context) {
		super(context);
		inView(context);

	}

	/**
	 * 判断当前条目的选择状态
	 * @return 勾选状态,返回true，否则返回false
	 */
	public boolean isCheck(){
		return cb_status.isChecked();
	}
	public void setCheck(boolean ischeck){
		cb_status.setChecked(ischeck);
	}
	public void setDesc(String desc){
		tv_desc.setText(desc);
	}


}
