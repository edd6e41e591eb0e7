/*
 * Shows a centre screen whose two buttons open TuiGuangYuanActivity or AreaAgentActivity, with
 * xUtils binding the click handler.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 推广商中心
 *
 */
public class TuiGuangShangCenterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_guang_shang_center);
		// Runs after setContentView, so the annotated handler binds to buttons in this layout.
		ViewUtils.inject(this);
	}
	
	/**
	 * xUtils routes only the two listed ids here.
	 */
	@OnClick(value={R.id.btn_tui_guang_yuan,R.id.btn_area_dai_li})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_tui_guang_yuan:
			Intent intent = new Intent(this,TuiGuangYuanActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_area_dai_li://代理--
			Intent intent2 = new Intent(this,AreaAgentActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
