/*
 * Shows a form for a name and a card number. On the confirm button it checks that both trimmed
 * fields are non-empty, then opens the card info screen and closes itself.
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

public class AddBankCardActivity extends BaseActivity {

	@ViewInject(R.id.edt_name_add_bank_card)
	private EditText edt_name;

	@ViewInject(R.id.edt_card_num_add_bank_card)
	private EditText edt_card_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.btn_sure_add_bank_card })
	public void onClick(View v) {
		String nameStr = edt_name.getEditableText().toString().trim();
		String cardNumStr = edt_card_num.getEditableText().toString().trim();

		// Trimming first means a field holding only spaces counts as empty and gets the toast.
		if (nameStr.equals("")) {
			showToast("姓名不能为空");
		} else if (cardNumStr.equals("")) {
			showToast("卡号不能为空");
		} else {
			Intent intent = new Intent(AddBankCardActivity.this,BankCardInfoActivity.class);
			startActivity(intent);
			// finish() removes this form from the back stack, so pressing back on the info screen
			// does not return here.
			finish();
		}
	}
}
