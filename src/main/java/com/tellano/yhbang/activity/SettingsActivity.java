/*
 * Settings screen that shows the cache size and a stored version message, and handles taps on its
 * rows. A tap can open message settings, clear the cache and re-read its size, or start an update
 * check. The update check runs only when ConnectionDetector reports a connection. onCreate only
 * warns about a missing connection; the labels are filled in onResume.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.update.CheckVerCode;
import com.tellano.yhbang.utils.DataCleanManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.tv_clear_size) private TextView tv_clear_size;
	@ViewInject(R.id.tv_version_message) private TextView tv_version_message;
	private ConnectionDetector connectionDetector =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ViewUtils.inject(this);
		connectionDetector =new ConnectionDetector(SettingsActivity.this);
		if (!connectionDetector.isConnectingToInternet()) {
			showToast("您的网络连接已经中断");
		}
	}
	@Override
	protected void onResume() {
		// The labels are refreshed on every resume, so they are current again after returning from
		// another screen.
		super.onResume();
		//缓存大小
		try {
			// Both labels are set inside one try, so if the size lookup throws, the version label
			// is also left unchanged.
			tv_clear_size.setText(DataCleanManager.getTotalCacheSize(this));
			//当前版本信息
			String updateData=getSharedPreferences("update", MODE_PRIVATE).getString("update", "当前为最新版本");
			tv_version_message.setText(updateData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@OnClick({R.id.rl_message_setting,R.id.rl_clear_setting,R.id.rl_update_setting,R.id.rl_server_protocol})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_message_setting:
			Intent intent=new Intent(this, MessageSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_clear_setting:
			DataCleanManager.clearAllCache(this);
			showToast("已清除");
			try {
				// The size is read again after clearing, so the label shows what is left rather
				// than the old value.
				tv_clear_size.setText(DataCleanManager.getTotalCacheSize(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_update_setting:
			CheckVerCode checkVerCode=new CheckVerCode(this);
			// Connectivity is checked again at tap time, since the warning in onCreate reflects
			// only the moment the screen opened.
			connectionDetector =new ConnectionDetector(SettingsActivity.this);
			if (connectionDetector.isConnectingToInternet()) {
				checkVerCode.checkVerCodeApk();
			}else {
				showToast("您的网络连接已经中断");
			}
			break;
		default:
			break;
		}
	}
	
	
}
