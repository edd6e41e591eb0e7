/*
 * Fills the list with ten sample bank-card entries built locally, with no server request, and
 * opens AddBankCardActivity when the add button is tapped.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.PayWayListAdapter;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.model.PayWayBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 付款方式
 * 
 */
public class PayWayActivity extends BaseActivity {

	@ViewInject(R.id.my_scroll_listview_pay_way) private ScrollListView my_scroll_listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_way);
		ViewUtils.inject(this);
		setMyAdapter();
	}

	@OnClick({R.id.tv_add_pay_way})
	public void onClick(View v) {
		// The list is not reloaded after returning from the add-card screen.
		Intent intent = new Intent(this,AddBankCardActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 用示例银行卡数据填充列表
	 */
	private void setMyAdapter() {
		ArrayList<PayWayBean> list = new ArrayList<PayWayBean>();
		for (int i = 0; i < 10; i++) {
			PayWayBean bean = new PayWayBean();
			bean.setBankName("建设银行");
			// Appending the loop index gives the ten labels "尾号 1870" through "尾号 1879".
			bean.setBankCardNum("尾号 187"+i);
			list.add(bean);
		}
		PayWayListAdapter adapter = new PayWayListAdapter(this, list);
		my_scroll_listview.setAdapter(adapter);
	}
	


}
