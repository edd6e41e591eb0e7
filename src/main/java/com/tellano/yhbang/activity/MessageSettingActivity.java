/*
 * Five toggle rows, each backed by one boolean in the private "message" preferences file. At
 * start, initView wires the rows and setCheckBox copies the stored values into them. Each click
 * flips that row and writes its new value, which is committed at once.
 */
package com.tellano.yhbang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.tellano.yhbang.R;
import com.tellano.yhbang.diyview.SettingItemView;

// 消息设置界面
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {
	private SettingItemView siv_send_message;
	private SettingItemView siv_trade;
	private SettingItemView siv_new_message;
	private SettingItemView siv_ring;
	private SettingItemView siv_vibrate;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
		// The key names sendMessage, trade, newMessage, ring and vibrate are shared by setCheckBox
		// and onClick and must stay identical in both.
		sp = getSharedPreferences("message", MODE_PRIVATE);
		// initView must run first because setCheckBox uses the fields it assigns.
		initView();
		setCheckBox();
	}

	private void initView() {
		siv_send_message = (SettingItemView) findViewById(R.id.siv_send_message);
		siv_trade = (SettingItemView) findViewById(R.id.siv_trade);
		siv_new_message = (SettingItemView) findViewById(R.id.siv_new_message);
		siv_ring = (SettingItemView) findViewById(R.id.siv_ring);
		siv_vibrate = (SettingItemView) findViewById(R.id.siv_vibrate);

		siv_send_message.setOnClickListener(this);
		siv_trade.setOnClickListener(this);
		siv_new_message.setOnClickListener(this);
		siv_ring.setOnClickListener(this);
		siv_vibrate.setOnClickListener(this);
	}

	private void setCheckBox() {
		// Missing keys read as false, so every row shows as off until it is first toggled.
		boolean sendMessage = sp.getBoolean("sendMessage", false);
		boolean trade = sp.getBoolean("trade", false);
		boolean newMessage = sp.getBoolean("newMessage", false);
		boolean ring = sp.getBoolean("ring", false);
		boolean vibrate = sp.getBoolean("vibrate", false);

		// Each if/else pair has the same effect as calling setCheck with the stored value.
		if (sendMessage) {
			siv_send_message.setCheck(true);
		} else {
			siv_send_message.setCheck(false);
		}

		if (trade) {
			siv_trade.setCheck(true);
		} else {
			siv_trade.setCheck(false);
		}

		if (newMessage) {
			siv_new_message.setCheck(true);
		} else {
			siv_new_message.setCheck(false);
		}

		if (ring) {
			siv_ring.setCheck(true);
		} else {
			siv_ring.setCheck(false);
		}

		if (vibrate) {
			siv_vibrate.setCheck(true);
		} else {
			siv_vibrate.setCheck(false);
		}
	}

	@Override
	public void onClick(View v) {
		// A new editor is made per click, and only the key of the clicked row is written to it.
		SharedPreferences.Editor edit = sp.edit();
		switch (v.getId()) {
		case R.id.siv_send_message:
			// The new state is the inverse of the row's current check, and the view and the stored
			// value are updated together so they stay in step.
			if (siv_send_message.isCheck()) {
				siv_send_message.setCheck(false);
				edit.putBoolean("sendMessage", false);
			} else {
				siv_send_message.setCheck(true);
				edit.putBoolean("sendMessage", true);
			}
			break;
		case R.id.siv_trade:
			if (siv_trade.isCheck()) {
				siv_trade.setCheck(false);
				edit.putBoolean("trade", false);
			} else {
				siv_trade.setCheck(true);
				edit.putBoolean("trade", true);
			}
			break;
		case R.id.siv_new_message:
			if (siv_new_message.isCheck()) {
				siv_new_message.setCheck(false);
				edit.putBoolean("newMessage", false);
			} else {
				siv_new_message.setCheck(true);
				edit.putBoolean("newMessage", true);
			}
			break;

		case R.id.siv_ring:
			if (siv_ring.isCheck()) {
				siv_ring.setCheck(false);
				edit.putBoolean("ring", false);
			} else {
				siv_ring.setCheck(true);
				edit.putBoolean("ring", true);
			}
			break;
		case R.id.siv_vibrate:
			if (siv_vibrate.isCheck()) {
				siv_vibrate.setCheck(false);
				edit.putBoolean("vibrate", false);
			} else {
				siv_vibrate.setCheck(true);
				edit.putBoolean("vibrate", true);
			}
			break;
		}
		// commit writes synchronously; a click on an unmatched id commits an empty edit.
		edit.commit();

	}
}
