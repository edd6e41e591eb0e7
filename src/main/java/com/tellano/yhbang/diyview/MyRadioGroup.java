/*
 * Every RadioButton in an added subtree gets mButtonListener. A newly checked button calls
 * check(), which unchecks the previous one through findViewById, records the id and notifies the
 * listener stored here. getCheckedRadioButtonId answers from that record.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 可以嵌套布局的RadioGroup：任意层级里的RadioButton都归这一组管，同时只有一个被选中，
 * 选中变化时回调本类的OnCheckedChangeListener。
 */
public class MyRadioGroup extends RadioGroup {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private int mCheckedId = View.NO_ID;
	private boolean mProtect;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mButtonListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (!mProtect && isChecked) {
				check(button.getId());
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Running watch after super.addView leaves mButtonListener on each direct button; buttons
		// added to a nested group afterwards are never watched.
		watch(child);
	}

	/** 给子树里的每个RadioButton挂上监听，记下已选中的那个 */
	private void watch(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			button.setOnCheckedChangeListener(mButtonListener);
			if (button.isChecked()) {
				// If several added buttons start checked, the last one added wins and the earlier
				// one is unchecked.
				if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
					setButton(mCheckedId, false);
				}
				mCheckedId = button.getId();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				watch(group.getChildAt(i));
			}
		}
	}

	@Override
	public void check(int id) {
		if (id == mCheckedId) {
			return;
		}
		if (mCheckedId != View.NO_ID) {
			setButton(mCheckedId, false);
			super.check(View.NO_ID);
		}
		if (id != View.NO_ID) {
			setButton(id, true);
		}
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, id);
		}
	}

	private void setButton(int id, boolean checked) {
		View view = findViewById(id);
		if (view instanceof CompoundButton) {
			// Example: A is checked and the user taps B. B's listener calls check(B), which
			// unchecks A and rechecks B with mProtect set, so neither setChecked call runs check
			// again.
			mProtect = true;
			((CompoundButton) view).setChecked(checked);
			mProtect = false;
		}
	}

	@Override
	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	/**
	 * This overloads RadioGroup's setter rather than overriding it; check() notifies only the
	 * listener stored here.
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}
}
