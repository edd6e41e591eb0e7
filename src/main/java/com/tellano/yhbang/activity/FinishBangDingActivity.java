/*
 * Shows the bank card binding completion screen, where the confirm button just closes the
 * activity.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.view.View;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 银行卡绑定完成
 */
public class FinishBangDingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_bang_ding);
		// Must run after setContentView so the OnClick annotation can find the button in the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.btn_sure_finish_bang_ding)
	public void onClick(View v) {
		finish();
	}
}
