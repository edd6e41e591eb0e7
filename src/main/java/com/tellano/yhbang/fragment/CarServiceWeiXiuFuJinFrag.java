/*
 * Lists nearby repair shops page by page in a ListView inside a PullToRefreshView. Pull-down
 * resets to page 1, and pull-up computes the next page from how many rows are loaded. Both call
 * getDatas, which sends pageNo, PAGE_SIZE and the current longitude and latitude. A successful
 * reply replaces the list on page 1 and appends otherwise, and every outcome ends in
 * refreshComplete to collapse the pull view. Tapping a row opens the repair page with that shop as
 * the "dianpu" extra.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.CarServiceWeiXiuBaoXiuActivity;
import com.tellano.yhbang.adapter.CarWeiXiuListAdapter;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.CarWeiXiuBeen;
import com.tellano.yhbang.bean.CarWeixiuListResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.utils.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 车辆服务-维修保养-附近：按当前位置（GlobalApplication.getMyLocation()）分页列出维修店，布局与车型页相同
 */
public class CarServiceWeiXiuFuJinFrag extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private static final int PAGE_SIZE = 10;
	private PullToRefreshView mPullToRefreshView;
	private CarWeiXiuListAdapter adapter;
	private List<CarWeiXiuBeen> datas = new ArrayList<CarWeiXiuBeen>();
	private int pageNo = 1;
	/**
	 * Total reported by the last successful reply; 0 until one arrives.
	 */
	private int count;

	@Override
	protected int getLayoutResource() {
		return R.layout.frag_car_service_weixiu_car_type_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 车型页用同一布局，所以在本页的 view 里找控件
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.ptrv_frag_car_service_weixiu_car_type_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		ListView listView = (ListView) view.findViewById(R.id.slv_frag_car_service_weixiu_car_type_listview);
		adapter = new CarWeiXiuListAdapter(datas, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intoBaoXiu = new Intent(activity, CarServiceWeiXiuBaoXiuActivity.class);
				// position indexes datas directly, since no header view is added to this list.
				intoBaoXiu.putExtra("dianpu", datas.get(position));
				activity.startActivity(intoBaoXiu);
			}
		});
		getDatas();
	}

	private void getDatas() {
		if (!new ConnectionDetector(activity).isConnectingToInternet()) {
			showToast("您的网络连接已经中断");
			// Even offline, the pull view is collapsed so it does not stay in its refreshing
			// state.
			refreshComplete();
			return;
		}
		OkHttpUtils.get().url(UrlUtil.getUrl("car_service_list"))
				.addParams("pageNo", pageNo + "")
				.addParams("pageSize", PAGE_SIZE + "")
				.addParams("lng", GlobalApplication.getMyLocation().getLng() + "")
				.addParams("lat", GlobalApplication.getMyLocation().getLat() + "")
				.build().execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						CarWeixiuListResultBeen bean = new Gson().fromJson(response, CarWeixiuListResultBeen.class);
						// "0" in r_code marks success; otherwise the server message is shown and
						// datas keeps its rows.
						if ("0".equals(bean.getR_code()) && bean.getR_value() != null && bean.getR_value().getList() != null) {
							// Page 1 replaces the rows, so a pull-down refresh does not duplicate
							// them.
							if (pageNo == 1) {
								datas.clear();
							}
							datas.addAll(bean.getR_value().getList());
							count = bean.getR_value().getCount();
							adapter.notifyDataSetChanged();
						} else {
							showToast(bean.getR_msg());
						}
						refreshComplete();
					}

					@Override
					public void onError(Call call, Exception e) {
						showToast("连接错误");
						refreshComplete();
					}
				});
	}

	private void refreshComplete() {
		// Both are collapsed because this method does not track which pull started the request.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNo = 1;
		getDatas();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// count 是维修店总数
		if (datas.size() < count) {
			// Next page from the rows already loaded; 20 rows with a page size of 10 gives page 3.
			pageNo = datas.size() / PAGE_SIZE + 1;
			getDatas();
		} else {
			showToast("到底了");
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}
}
