/*
 * Collects the phone number used to bind a bank card. onCreate shows a fixed card type, and
 * onClick, wired through the @OnClick annotation by ViewUtils.inject, either forwards the trimmed
 * phone number to BankVerificationActivity or shows a service-agreement toast.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
 * 银行卡信息
 */
public class BankCardInfoActivity extends BaseActivity {
	@OnClick({ R.id.btn_next_bank_card_info, R.id.tv_xie_yi_bank_card_info })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_bank_card_info:
			// The input is trimmed, so a value made only of spaces counts as empty and is
			// rejected.
			String phoneStr = edt_phone.getEditableText().toString().trim();
			if (!phoneStr.equals("")) {
				Intent intent = new Intent(BankCardInfoActivity.this, BankVerificationActivity.class);
				intent.putExtra("phoneStr",phoneStr);
				startActivity(intent);
				// finish removes this screen from the back stack, so pressing back from the
				// verification screen does not return here.
				finish();

			} else {
				showToast("手机号不能为空");
			}

			break;

		case R.id.tv_xie_yi_bank_card_info:
			showToast("服务协议");
			break;

		default:
			break;
		}

	}

	@ViewInject(R.id.tv_bank_card_type_bank_card_info)
	private TextView tv_bank_card_type;//银行卡类型

	@ViewInject(R.id.edt_phone_bank_card_info)
	private EditText edt_phone;//手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_info);
		ViewUtils.inject(this);

		tv_bank_card_type.setText("建设银行-储蓄卡");

	}

}
