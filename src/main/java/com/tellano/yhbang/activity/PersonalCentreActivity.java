/*
 * Shows the signed-in user's avatar, name and account on a personal-centre screen and sends taps
 * on its rows to other screens. init finds the views and registers this activity as the click
 * listener once, from onCreate. onResume rereads the "user" preferences each time the screen
 * returns, so edits made in other screens show up. The isLogin flag loaded there gates every
 * click: while it is false, any tap opens LoginActivity instead of the chosen screen.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

public class PersonalCentreActivity extends BaseActivity implements View.OnClickListener{
	
	private String account;
	private String fullname;
	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_account;
	private String userImg;
	private boolean isLogin;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_centre);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Values are read here rather than in onCreate so that a login, logout or avatar change
		// made in a started activity shows when the user comes back; the defaults cover the
		// signed-out case.
		SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
		account = sp.getString("account", "xxxxxxx");
		fullname = sp.getString("fullname", "登录/注册");
		userImg = sp.getString("userImg", "");
		userId = sp.getString("id", "");
		isLogin = sp.getBoolean("isLogin", false);
		Log.i("luo", "userImg:"+UrlUtil.getOnlyUrl("address")+userImg);
		// The base address from UrlUtil is prefixed to the stored relative image path, so with the
		// empty default the URL is just the base address; bg_head_1 is passed along with it and
		// the target view.
		PicasooUtil.setpicBackground(this, UrlUtil.getOnlyUrl("address")+userImg,
				R.drawable.bg_head_1,iv_head);
		tv_name.setText(fullname);
		tv_account.setText("账户："+account);
	}

	/**
	 * Must run after setContentView because it looks up views in that layout; iv_head, tv_name and
	 * tv_account are kept in fields because onResume fills them again on every return.
	 */
	public void init() {
		//login
		RelativeLayout rl_login_info_personal_center = (RelativeLayout) findViewById(R.id.rl_login_info_personal_center);
		//头像
		iv_head = (ImageView) findViewById(R.id.iv_head_personal_center_activity);
		//姓名
		tv_name = (TextView) findViewById(R.id.tv_name_personal_center_activity);
		//账户
		tv_account = (TextView) findViewById(R.id.tv_account_personal_center_activity);
		//个人资料
		LinearLayout ll_personal_info = (LinearLayout) findViewById(R.id.ll_personal_info);
		//我的收藏
		LinearLayout ll_favoritet_info = (LinearLayout) findViewById(R.id.ll_favoritet_info);
		//意见反馈
		LinearLayout ll_advice_info = (LinearLayout) findViewById(R.id.ll_advice_info);
		//联系客服
		LinearLayout ll_service_tel_info = (LinearLayout) findViewById(R.id.ll_service_tel_info);
		
		rl_login_info_personal_center.setOnClickListener(this);
		ll_personal_info.setOnClickListener(this);
		ll_favoritet_info.setOnClickListener(this);
		ll_advice_info.setOnClickListener(this);
		ll_service_tel_info.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// isLogin holds the value read in the last onResume; while it is false, every view
		// registered in init leads to LoginActivity.
		if(isLogin)
		{
			switch (v.getId()) {
			case R.id.rl_login_info_personal_center:
				if(!isLogin)
				{
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}else
				{
					Intent intent = new Intent(this, PersonalInfoActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_personal_info:
				Intent intent = new Intent(this, PersonalInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_favoritet_info:
				Intent favoritetIntent = new Intent(this, MyCollectActivity.class);
				// The stored member id is passed to MyCollectActivity as the "userId" extra; it is
				// empty when no id was saved.
				favoritetIntent.putExtra("userId", userId);
				startActivity(favoritetIntent);
				break;
			case R.id.ll_advice_info:
				Intent adviceIntent = new Intent(this, AdviceActivity.class);
				startActivity(adviceIntent);
				break;
			case R.id.ll_service_tel_info:
				Intent servicePhoneIntent = new Intent(this, ServicePhoneActivity.class);
				startActivity(servicePhoneIntent);
				break;
			default:
				break;
			}
		}
		else
		{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
}
