/*
 * Shows the signed-in user's cached name, number and head image from the "user" preferences, and
 * asks the server for the user's promoter review status each time the screen resumes. The three
 * buttons branch on that status. statusValue starts as "-100" and changes only when a status
 * response has r_code "0", when it takes that response's r_value. Status "1", "0" and "-1" each
 * send the user to a different screen, and "-100" covers the case where no status has arrived yet.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiGuangYuanActivity extends BaseActivity {

	@ViewInject(R.id.iv_head_tui_guang_yuan_center_activity)
	private ImageView iv_head;
	@ViewInject(R.id.tv_name_tui_guang_yuan_center_activity)
	private TextView tv_name;
	@ViewInject(R.id.tv_account_tui_guang_yuan_center_activity)
	private TextView tv_account;

	/**
	 * Opened once in onCreate and read again on every onResume, so values written elsewhere show
	 * up when the user returns here.
	 */
	private SharedPreferences sp;

	private String memberId;

	/**
	 * Holds "-100" until a status response succeeds. Each click branch compares against "-100",
	 * "1", "0" and "-1", so any other r_value from the server makes all three buttons do nothing.
	 */
	private String statusValue = "-100";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_guang_yuan);
		ViewUtils.inject(this);
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Read only once, at creation. If no "id" is stored, the fallback string itself is what
		// findShenHeStatus posts as memberId.
		memberId = sp.getString("id", "登录/注册");
		Log.i("luo", "memberId:" + memberId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fallbacks only apply when a key is absent, so a user with no stored profile sees
		// these placeholder texts.
		String trueName = sp.getString("trueName", "xxxx");
		String number = sp.getString("number", "xxxxx");
		String userImg = sp.getString("userImg", "");
		PicasooUtil.setpicBackground(this,
				UrlUtil.getOnlyUrl("address") + userImg, R.drawable.bg_head,
				iv_head);
		tv_name.setText(trueName);
		tv_account.setText("编号：" + number);
		// The request is asynchronous, so a click made before the response arrives still uses the
		// previous statusValue. On the first resume that value is "-100".
		findShenHeStatus();
	}

	@OnClick({ R.id.tgy_register_tui_guang_yuan,
			R.id.tgy_my_merchant_tui_guang_yuan,
			R.id.tgy_mine_center_tui_guang_yuan })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tgy_register_tui_guang_yuan:
			// An unknown status and a rejected one ("-1") both let the user start registration
			// again. They open the protocol screen with flag "2".
			if (statusValue.equals("-100") || statusValue.equals("-1")) {
				Intent intent = new Intent(this,
						TuiGuangYuanRegisterProtocolActivity.class);
				intent.putExtra("flag", "2");
				startActivity(intent);
			} else if (statusValue.equals("1")) {
				showToast("你已经是推广员了");
			} else if (statusValue.equals("0")) {
				Intent intent = new Intent(this,
						TuiGuangYuanRegisterStatusActivity.class);
				intent.putExtra("status", "信息审核中");
				startActivity(intent);
			}
			break;
		case R.id.tgy_my_merchant_tui_guang_yuan:
			// Only an approved status ("1") opens the merchant list. The "0" and "-1" cases open
			// the status screen with a message matching the status.
			if (statusValue.equals("-100")) {
				showToast("数据异常");
			} else if (statusValue.equals("1")) {
				Intent intent = new Intent(this, MyMerchantActivity.class);
				startActivity(intent);
			} else if (statusValue.equals("0")) {
				Intent intent = new Intent(this,
						TuiGuangYuanRegisterStatusActivity.class);
				intent.putExtra("status", "信息审核中");
				startActivity(intent);
			} else if (statusValue.equals("-1")) {
				Intent intent = new Intent(this,
						TuiGuangYuanRegisterStatusActivity.class);
				intent.putExtra("status", "信息审核未通过");
				startActivity(intent);
			}
			break;
		case R.id.tgy_mine_center_tui_guang_yuan:
			// Unlike the merchant button, an unknown status still opens the personal info screen,
			// after a toast.
			if (statusValue.equals("-100")) {
				showToast("数据获取异常");
				Intent intent = new Intent(this, MySelfInfoActivity.class);
				startActivity(intent);
			} else if (statusValue.equals("1")) {
				Intent intent = new Intent(this, MySelfInfoActivity.class);
				startActivity(intent);
			} else if (statusValue.equals("0")) {
				Intent intent = new Intent(this,
						TuiGuangYuanRegisterStatusActivity.class);
				intent.putExtra("status", "信息审核中");
				startActivity(intent);
			} else if (statusValue.equals("-1")) {
				Intent intent = new Intent(this,
						TuiGuangYuanRegisterStatusActivity.class);
				intent.putExtra("status", "信息审核未通过");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断该用户是否通过推广员注册申请 接口
	 */
	private void findShenHeStatus() {
		ConnectionDetector cd = new ConnectionDetector(this);
		// When offline, no request is sent and statusValue keeps whatever it held before.
		if (cd.isConnectingToInternet()) {
			OkHttpUtils.post().url(UrlUtil.getUrl("tui_guang_yuan_shen_he"))
					.addParams("memberId", memberId).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							Log.i("luo", "状态：" + response);
							try {
								JSONObject obj = new JSONObject(response);
								String r_msg = obj.getString("r_msg");
								String r_code = obj.getString("r_code");
								// Only r_code "0" updates the status. Any other code shows the
								// server's r_msg and leaves the old value in place.
								if (r_code.equals("0")) {
									String r_value = obj.getString("r_value");
									statusValue = r_value;
								} else {
									showToast(r_msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("数据解析异常");
							}
						}

						@Override
						public void onError(Call arg0, Exception arg1) {
							Log.i("luo", "错误：" + arg1.getMessage());
						}
					});

		} else {
			showToast("您的网络连接已经中断");
		}
	}

}
