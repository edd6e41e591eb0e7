/*
 * Builder collects a title and a content view. create() inflates R.layout.dialog, writes the title
 * into R.id.title and inserts the view into the R.id.content LinearLayout, then sets that layout
 * on a new dialog.
 */
package com.tellano.yhbang.diyview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;

/**
 * 带标题的对话框，内容由调用者给出的View填充（布局dialog）。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// requestWindowFeature must come before setContentView, because window features cannot
			// be requested once content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			if (contentView != null) {
				// Detaching first lets one content view be reused by a later create(); the view
				// moves to the newest dialog.
				if (contentView.getParent() != null) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
