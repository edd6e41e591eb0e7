/*
 * Shows a chat list between a fixed merchant and user (both id 1), loading earlier messages from
 * the local database and appending new ones. Each sent message is added to the list and stored
 * with DatabaseUtil. It is followed by a generated reply that is stored the same way, so both
 * appear again the next time the screen opens. mDataArrays is the list shared with
 * ChatListViewAdapter. Every change to it is followed by notifyDataSetChanged and a scroll to the
 * last row.
 */
package com.tellano.yhbang.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.ChatListViewAdapter;
import com.tellano.yhbang.bean.ChatMsgBean;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.utils.SystemBarTintManager;
import com.tellano.yhbang.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天界面
 *
 */
public class ChatActivity extends FragmentActivity implements View.OnClickListener {

	private ListView mListView;
	private Button mBtnSend;
	private EditText mEditTextContent;
	private ChatListViewAdapter mAdapter;// 消息视图的Adapter

	private List<ChatMsgBean> mDataArrays = new ArrayList<ChatMsgBean>();// 消息对象数组

	private static final int COUNT = 8;// 有几条默认消息记录
	private String[] msgArray = new String[] { "你好s！", "你好", "请问您有什么事情？",
			"关于社保缺口的问题想咨询下", "这个咱们目前是没戏了...", "不能吧?", "...", "擦...." };// 数据

	private String[] dataArray = new String[] { "2012-09-01 18:00",
			"2012-09-01 18:10", "2012-09-01 18:11", "2012-09-01 18:20",
			"2012-09-01 18:30", "2012-09-01 18:35", "2012-09-01 18:40",
			"2012-09-01 18:50" };

	/**
	 * These fixed ids are used both to query the history and to stamp new messages.
	 */
	private int merchant_id = 1; // 商家id
	private int user_id = 1; // 用户的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.activity_chat_layout);
		// Keeps the keyboard hidden when the screen opens; clicking the input later switches the
		// window to resize mode.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// On KitKat and later the status bar is made translucent and then tinted blue by
		// SystemBarTintManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager=new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 不旋转屏幕
		initView();
		initData();
	}

	/**
	 * 初始化布局view
	 */
	public void initView() {
		mListView = (ListView) findViewById(R.id.lv_activity_chat_listview);
		mBtnSend = (Button) findViewById(R.id.btn_activity_chat_send);
		mBtnSend.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_activity_chat_message_content);
		mEditTextContent.setOnClickListener(this);
	}

	/**
	 * 为ListView填充数据
	 */
	public void initData() {
		DatabaseUtil databaseUtil=new DatabaseUtil(this);
		mDataArrays.addAll(databaseUtil.queryById(merchant_id,user_id));
		
		mAdapter = new ChatListViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		// Scrolls to the last loaded message.
		mListView.setSelection(mDataArrays.size() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activity_chat_send:
			// With no break, a send also runs the input-field steps below. Those steps scroll to
			// the last row and switch the keyboard to resize mode so the list is not hidden behind
			// it.
			send();
		case R.id.et_activity_chat_message_content:
			mListView.setSelection(mDataArrays.size() - 1);
			getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			break;
		default:
			break;
		}
	}

	/**
	 * 发送消息
	 */
	private void send() {
		String contString = mEditTextContent.getText().toString();
		// Empty input sends nothing, but whitespace-only text is still sent because it is not
		// trimmed.
		if (contString.length() > 0) {
			ChatMsgBean entity = new ChatMsgBean();
			entity.setMerchant_id(merchant_id);
			entity.setMerchant_name("客户");
			entity.setUser_id(user_id);
			entity.setUser_name("测试用户");
			entity.setSend_date(TimeUtil.stringToDate(new Date(),"yyyy-MM-dd HH:mm"));
			entity.setSend_content(contString);
			// is_me 1 marks the message as sent from this side; the generated reply uses 0.
			entity.setIs_me(1);

			mDataArrays.add(entity);
			mAdapter.notifyDataSetChanged();

			mEditTextContent.setText("");

			mListView.setSelection(mListView.getCount() - 1);
			DatabaseUtil databaseUtil=new DatabaseUtil(this);
			databaseUtil.Insert(entity);
			
			// The reply is created only after the sent message is saved, so in the database it
			// follows the user's message.
			reciviceMsg(entity);
		}
	}
	
	/***
	 * 模拟回复
	 * */
	private void reciviceMsg(ChatMsgBean entity){
		 ChatMsgBean entity1=new ChatMsgBean();
		 entity1.setMerchant_id(entity.getMerchant_id());
		 entity1.setMerchant_name(entity.getMerchant_name());
		 entity1.setUser_id(entity.getUser_id());
		 entity1.setUser_name(entity.getUser_name());
		 entity1.setSend_date(TimeUtil.stringToDate(new Date(),"yyyy-MM-dd HH:mm"));
		 // The suffix is the list row count after the sent message was added. With 3 rows before
		 // sending, the sent message makes 4 and the reply ends in "4", leaving 5 rows.
		 entity1.setSend_content("你自己看着办吧"+mListView.getCount());
		 entity1.setIs_me(0);
		 mDataArrays.add(entity1);
		 mAdapter.notifyDataSetChanged();
		 
		 mEditTextContent.setText("");

			mListView.setSelection(mListView.getCount() - 1);
			
			 DatabaseUtil databaseUtil=new DatabaseUtil(this);
			 databaseUtil.Insert(entity1);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and leaves the other window flags as
			// they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	/**
	 * 返回
	 * */
	public void onBack(View view){
		finish();
	}
}
