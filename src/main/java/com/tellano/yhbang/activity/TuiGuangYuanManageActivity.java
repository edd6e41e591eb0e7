/*
 * Shows a list of promoters and supports pull-to-refresh and load-more, but the list is filled
 * with thirty generated entries. Refresh and load each start a thread that sleeps, then posts a
 * code to handler. handler notifies the adapter and ends the matching refresh or load state of the
 * scroll view. The list data never changes after creation.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.TuiGuangYuanManageAdapter;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.UpDownScrollview;
import com.tellano.yhbang.model.TuiGuangYuanManageBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class TuiGuangYuanManageActivity extends BaseActivity implements
		UpDownScrollview.OnRefreshListener, UpDownScrollview.OnLoadListener {

	private TuiGuangYuanManageAdapter adapter;

	@ViewInject(R.id.edt_num_tui_guang_yuan_manage)
	private EditText edt_num;
	@ViewInject(R.id.svlv_tui_guang_yuan_manage)
	private ScrollListView svlv_tui_guang_yuan_manage;
	@ViewInject(R.id.udsv_tui_guang_yuan_manage)
	private UpDownScrollview udsv_tui_guang_yuan_manage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_guang_yuan_manage);
		ViewUtils.inject(this);
		// Must run after ViewUtils.inject, because it uses the injected list and scroll views.
		setMaAdapter();
	}

	@OnClick(R.id.manage_tjyh_tui_guang_yuan)
	public void onClick(View view) {
	}

	/**
	 * 设置适配器
	 */
	private void setMaAdapter() {
		ArrayList<TuiGuangYuanManageBean> list = new ArrayList<>();
		// Builds rows for i from 0 to 29. For example, i = 5 gives the id "T04305" and a name
		// ending in 5.
		for (int i = 0; i < 30; i++) {
			TuiGuangYuanManageBean bean = new TuiGuangYuanManageBean();
			bean.setNumId("T0430" + i);
			bean.setName("张三" + i);
			list.add(bean);
		}
		adapter = new TuiGuangYuanManageAdapter(this, list);
		svlv_tui_guang_yuan_manage.setAdapter(adapter);
		// This activity is registered for both callbacks, so onRefresh and onLoad below drive the
		// scroll view's states.
		udsv_tui_guang_yuan_manage.setOnRefreshListener(this);
		udsv_tui_guang_yuan_manage.setOnLoadListener(this);
	}

	/**
	 * Created on the UI thread, so the adapter and scroll view are touched there even though the
	 * triggers come from worker threads. Code 1424 ends a refresh and 1425 ends a load. Other
	 * codes are ignored.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1424:
				showToast("刷新完成");
				// 刷新数据
				adapter.notifyDataSetChanged();
				udsv_tui_guang_yuan_manage.onRefreshComplete();
				break;
			case 1425:
				showToast("加载完成");
				// 刷新数据
				adapter.notifyDataSetChanged();
				udsv_tui_guang_yuan_manage.onLoadComplete();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onLoad() {
		// Waits 3 seconds off the UI thread, then posts 1425. An interruption is only logged, and
		// the message is still sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1425);
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		// Same pattern as onLoad, but with a 2 second wait and code 1424.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1424);
			}
		}).start();
	}

}
