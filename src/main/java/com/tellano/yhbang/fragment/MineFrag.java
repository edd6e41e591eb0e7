/*
 * Personal-centre tab with four entries that open the profile, promoter-centre, order and settings
 * screens. The promoter and order entries require the isLogin flag from the "user" preferences.
 * Views and listeners are bound again on every resume, so the login flag is reread each time the
 * tab comes back.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.OrderManagerActivity;
import com.tellano.yhbang.activity.PersonalCentreActivity;
import com.tellano.yhbang.activity.SettingsActivity;
import com.tellano.yhbang.activity.TuiGuangShangCenterActivity;

public class MineFrag extends BaseFragment implements View.OnClickListener {
	private TextView tv_personal_center,tv_tui_guang_shang,tv_order,tv_settings;
	/**
	 * Snapshot taken in init; it changes only on the next onResume.
	 */
	private boolean isLogin;
	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_mine;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Binding here rather than in onActivityCreated refreshes isLogin after the user logs in
		// or out elsewhere.
		init();
	}

	private void init() {
		tv_personal_center = (TextView) view.findViewById(R.id.tv_personal_center_mine_frag);
		tv_tui_guang_shang = (TextView) view.findViewById(R.id.tv_tui_guang_shang_mine_frag);
		tv_order = (TextView) view.findViewById(R.id.tv_order_mine_frag);
		tv_settings = (TextView) view.findViewById(R.id.tv_settings_mine_frag);
		
		tv_personal_center.setOnClickListener(this);
		tv_settings.setOnClickListener(this);
		
		// Mode 0 is Context.MODE_PRIVATE; a missing key counts as logged out.
		isLogin=getActivity().getSharedPreferences("user", 0).getBoolean("isLogin", false);
		tv_tui_guang_shang.setOnClickListener(this);
		tv_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_personal_center_mine_frag:
				 Intent intent = new Intent(getActivity(), PersonalCentreActivity.class);
				 startActivity(intent);

				break;
			case R.id.tv_tui_guang_shang_mine_frag:
				if(isLogin){
					 Intent intent1 = new Intent(getActivity(), TuiGuangShangCenterActivity.class);
					 startActivity(intent1);
				}else{
					showToast("请先登录");
				}
				break;
			case R.id.tv_order_mine_frag:
				// This toast shows before the login check, so it appears even when the user is not
				// logged in.
				showToast("订单管理");
				if(isLogin){
				 Intent intent3 = new Intent(getActivity(), OrderManagerActivity.class);
				 startActivity(intent3);
				}else{
					showToast("请先登录");
				}
				break;
			case R.id.tv_settings_mine_frag:
				showToast("设置");
				 Intent intent2 = new Intent(getActivity(), SettingsActivity.class);
				 startActivity(intent2);
				break;
		}
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
