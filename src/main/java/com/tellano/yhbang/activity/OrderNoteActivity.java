/*
 * Collects a free-text order note and returns it to the calling activity through the result
 * intent.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 订单备注：把输入的备注以 "note" 返回给 OrderActivity
 */
public class OrderNoteActivity extends BaseActivity {

	@ViewInject(R.id.edt_content_order_note)
	private EditText edt_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_note_layout);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.btn_activity_order_note_submit)
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("note", edt_content.getText().toString());
		// The note is returned with RESULT_OK even when empty; the caller must start this screen
		// for a result to receive it.
		setResult(RESULT_OK, data);
		finish();
	}
}
