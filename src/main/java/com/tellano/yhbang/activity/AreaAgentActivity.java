/*
 * Shows the stored user's name, number and avatar from the "user" preferences and offers three
 * entry tiles. The profile is read in onResume, so changes made on screens opened from here appear
 * on return. Each tile toasts its label; the merchant tile and the personal centre tile also open
 * their screens.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AreaAgentActivity extends BaseActivity {

	@ViewInject(R.id.iv_head_area_agent)
	private ImageView iv_head;

	@ViewInject(R.id.tv_name_area_agent)
	private TextView tv_name;
	@ViewInject(R.id.tv_info_area_agent)
	private TextView tv_info;

	private SharedPreferences sp;

	/**
	 * Only ever true here, so the click switch always runs.
	 */
	private boolean areaAgentLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_agent);
		ViewUtils.inject(this);
		sp = getSharedPreferences("user", MODE_PRIVATE);
		String userId = sp.getString("id", "登录/注册");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Missing values fall back to placeholder text. An empty userImg leaves only the address
		// base URL, with bg_head passed as the fallback drawable.
		String trueName = sp.getString("trueName", "xxxx");// 姓名
		String number = sp.getString("number", "xxxxx");
		String userImg = sp.getString("userImg", "");// 个人头像
		PicasooUtil.setpicBackground(this, UrlUtil.getOnlyUrl("address")
				+ userImg, R.drawable.bg_head, iv_head);
		tv_name.setText(trueName);
		tv_info.setText("编号：" + number);
	}

	@OnClick({ R.id.tgy_register_area_agent, R.id.tgy_my_merchant_area_agent,
			R.id.tgy_mine_center_area_agent })
	public void onClick(View v) {
		if (areaAgentLogin) {
			switch (v.getId()) {
			case R.id.tgy_register_area_agent:
				showToast("注册代理商");

				break;

			case R.id.tgy_my_merchant_area_agent:
				showToast("我的商家");

				Intent intent4 = new Intent(AreaAgentActivity.this,
						MyMerchantActivity.class);
				startActivity(intent4);
				break;

			case R.id.tgy_mine_center_area_agent:
				showToast("个人中心");

				Intent intent5 = new Intent(AreaAgentActivity.this,
						MySelfInfoActivity.class);
				startActivity(intent5);

				break;

			default:
				break;
			}
		}

	}
}
