/*
 * Shows the area agent's merchant screen: it inflates the layout, injects the area TextView and
 * the ListView through xUtils annotations, and then calls setMyAdapter.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AreaAgentMyMerchantActivity extends BaseActivity {

	@ViewInject(R.id.tv_area_area_agent_my_merchant)
	private TextView tv_area;
	

	@ViewInject(R.id.lv_area_agent_my_merchant)
	private ListView lv_area_agent_my_merchant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_agent_my_merchant);
		ViewUtils.inject(this);
		
		
		setMyAdapter();

	}

	private void setMyAdapter() {
		
		
	}

}
