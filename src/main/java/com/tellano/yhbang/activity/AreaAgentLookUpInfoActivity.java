/*
 * Shows a list of entries for one area agent, with the agent's name and number taken from the
 * launching Intent, inside a scroll view that supports pull-to-refresh and load-more. setMaAdapter
 * fills the list with generated beans and registers this activity as both listeners. onRefresh and
 * onLoad each wait on a worker thread, then post a message to handler, which runs on the main
 * thread, notifies the adapter and tells the scroll view the action finished. ViewUtils.inject
 * must run after setContentView so the annotated fields resolve against the inflated layout.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.AreaAgentLookUpInfoAdapter;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.UpDownScrollview;
import com.tellano.yhbang.model.AreaAgentLookUpInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/*
 * 设置刷新   加载  
 */
public class AreaAgentLookUpInfoActivity extends BaseActivity implements UpDownScrollview.OnRefreshListener,
		UpDownScrollview.OnLoadListener {

	@ViewInject(R.id.svlv_area_agent_look_up_info)
	private ScrollListView svlv_area_agent_look_up_info;//自定义ListView

	@ViewInject(R.id.udsv_area_agent_look_up_info)
	private UpDownScrollview udsv_area_agent_look_up_info;//自定义ScrollView

	@ViewInject(R.id.tv_name_area_agent_look_up_info)
	private TextView tv_name;

	@ViewInject(R.id.tv_num_area_agent_look_up_info)
	private TextView tv_num;

	private AreaAgentLookUpInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_agent_look_up_info);
		ViewUtils.inject(this);
		tv_name.setText(getIntent().getStringExtra("name"));
		tv_num.setText(getIntent().getStringExtra("numId"));

		setMaAdapter();

	}

	private void setMaAdapter() {
		ArrayList<AreaAgentLookUpInfoBean> list = new ArrayList<AreaAgentLookUpInfoBean>();
		// Builds ten sample rows, i from 0 to 9, each with i appended to its shop name and to its
		// time text.
		for (int i = 0; i < 10; i++) {
			AreaAgentLookUpInfoBean bean = new AreaAgentLookUpInfoBean();
			bean.setShopName("刘家老店" + i);
			bean.setTime("2016-04-1" + i);
			list.add(bean);
		}

		adapter = new AreaAgentLookUpInfoAdapter(this, list);
		svlv_area_agent_look_up_info.setAdapter(adapter);

		// The listeners are set only after the adapter exists, because handler calls
		// adapter.notifyDataSetChanged when a refresh or load completes.
		udsv_area_agent_look_up_info.setOnRefreshListener(this);//设置刷新监听
		udsv_area_agent_look_up_info.setOnLoadListener(this);//设置加载监听

	}

	//  加载
	@Override
	public void onLoad() {
		// Sleeps on its own thread so the UI stays responsive; after 3000 ms it sends what=1425,
		// which handler treats as load completion.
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

	//刷新 
	@Override
	public void onRefresh() {
		// Follows the same pattern as onLoad, with a 2000 ms delay and what=1424, the refresh
		// code.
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

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * touch views; messages with any other what value are ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1424://刷新
					showToast("刷新完成");
					adapter.notifyDataSetChanged();
					udsv_area_agent_look_up_info.onRefreshComplete();
					break;

				case 1425://加载
					showToast("加载完成");
					adapter.notifyDataSetChanged();
					udsv_area_agent_look_up_info.onLoadComplete();
					break;

				default:
					break;
			}
		}
	};

}
