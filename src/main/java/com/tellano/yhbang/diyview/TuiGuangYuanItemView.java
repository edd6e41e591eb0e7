/*
 * Compound row that inflates a layout with a single text view into this RelativeLayout and lets
 * callers replace that text. All three constructors inflate first, and only the two-argument XML
 * constructor seeds the text from the custom title attribute.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;

/**
 * 推广员条目的组合控件
 *
 */
public class TuiGuangYuanItemView extends RelativeLayout {
	private TextView tv_content;


	private void inView(Context context) {
		View.inflate(context, R.layout.tui_guang_yuan_item_view, this);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	public TuiGuangYuanItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inView(context);
	}

	public TuiGuangYuanItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 inView(context);
		// The title attribute is read from the app's namespace; a later setContent call overwrites
		// it.
		String title = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.tellano.yhbang","title");
		tv_content.setText(title);
	}

	public TuiGuangYuanItemView(Context context) {
		super(context);
		inView(context);


	}


	public void setContent(String content){
		tv_content.setText(content);
	}


}
