/*
 * Shows a goods item's reviews in a pull-to-refresh list and pages through them from the server
 * ten at a time. Every load goes through getAppraaise with a flag: -1 for the first load, 0 for a
 * header refresh and 1 for a footer load-more. The network callback parses the JSON and posts the
 * result, tagged with that flag, to appraiseHandler. The handler then replaces or appends to the
 * shared appraiseList and closes the matching refresh indicator. The last good page is kept in
 * listPage so the footer handler can tell whether another page exists.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.AppraiseAdapter;
import com.tellano.yhbang.bean.AppraiseBean;
import com.tellano.yhbang.bean.AppraiseResultBean;
import com.tellano.yhbang.bean.AppraiseResultValue;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShoppingPingJiaActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private ConnectionDetector connectionDetector = null;
	private ListView appraiseListView;
	private PullToRefreshView mPullToRefreshView;

	private List<AppraiseBean> appraiseList;
	private AppraiseAdapter appraiseAdapter;

	private String userId;

	private String goodsId;

	/**
	 * Last successful result page. It stays null until a response arrives with a non-null value
	 * and list, and onFooterRefresh refuses to load more while it is null.
	 */
	private AppraiseResultValue listPage;

	private TextView tvGoToAppraise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_pingjia);
		userId = getIntent().getStringExtra("userId");
		goodsId = getIntent().getStringExtra("goodsId");
		initView();
		initAppraise();
	}

	public void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_activity_shopping_appraise_list_pull_refresh_view);
		appraiseListView = (ListView) findViewById(R.id.sll_activity_shopping_appraise_list_listview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		tvGoToAppraise = (TextView) findViewById(R.id.tv_activity_shopping_appraise_list_goto_appraise);
		tvGoToAppraise.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intoAppraise = new Intent(this, PingJiaActivity.class);
		intoAppraise.putExtra("userId", userId);
		intoAppraise.putExtra("goodsId", goodsId);
		startActivityForResult(intoAppraise, 520);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the launched activity reloads page one with flag 0, whatever the request
		// or result code is. That replaces the list and closes the header indicator.
		getAppraaise(0, 1, 10);
	}

	private void initAppraise() {
		appraiseList = new ArrayList<AppraiseBean>();
		appraiseAdapter = new AppraiseAdapter(this, appraiseList);
		appraiseListView.setAdapter(appraiseAdapter);
		// Flag -1 marks the first load. The handler appends without touching either refresh
		// indicator, and completeRefresh ignores it as well.
		getAppraaise(-1, 1, 10);
	}

	/**
	 * flag decides how the page is merged and which indicator is closed: 0 replaces the list, 1
	 * appends, and -1 appends with no indicator. pageNo and pageSize go to the server as strings.
	 */
	private void getAppraaise(final int flag, int pageNo, int pageSize) {

		// When the device is offline no request is made, and only the pending refresh for this
		// flag is closed.
		connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.get()
					.url(UrlUtil.getUrl("shopping_appraise_lsit"))
					.addParams("goodsid", goodsId)
					.addParams("pageNo", pageNo + "")
					.addParams("pageSize", pageSize + "").build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							showToast(e.getMessage() + "连接错误");
							completeRefresh(flag);
						}

						@Override
						public void onResponse(String response) {
							System.out.println("response:" + response);
							Type type = new TypeToken<AppraiseResultBean>() {
							}.getType();
							AppraiseResultBean bean = null;
							try {
								bean = new Gson().fromJson(
										response, type);
							} catch (JsonParseException e) {
								// bean stays null and the handler closes the open refresh.
							}
							// The parsed bean, possibly null, travels in obj and the flag in what.
							// List changes therefore happen only in handleMessage.
							Message msg = new Message();
							msg.what = flag;
							msg.obj = bean;
							appraiseHandler.sendMessage(msg);
						}
					});
		} else {
			showToast("您的网络连接已经中断");
			completeRefresh(flag);
		}
	}

	/**
	 * Only flags 0 and 1 map to an indicator. Flag -1 and any other value close nothing.
	 */
	private void completeRefresh(int flag) {
		if (flag == 0) {
			mPullToRefreshView.onHeaderRefreshComplete();
		} else if (flag == 1) {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * A null bean, a missing value or list, or a non-"0" code all leave the list unchanged. In
	 * each of these cases only the indicator for the flag is closed, and a non-"0" code also shows
	 * the server's message.
	 */
	private Handler appraiseHandler = new Handler() {
		public void handleMessage(Message msg) {
			AppraiseResultBean bean = (AppraiseResultBean) msg.obj;
			if (bean == null) {
				completeRefresh(msg.what);
				return;
			}
			if (bean.getR_code().equals("0")) {
				if (bean.getR_value() == null
						|| bean.getR_value().getList() == null) {
					completeRefresh(msg.what);
					return;
				}
				listPage = bean.getR_value();
				switch (msg.what) {
				case 0:
					// Removing the list from itself empties it, so a refreshed first page replaces
					// the old rows instead of being added after them.
					appraiseList.removeAll(appraiseList);
					appraiseList.addAll(bean.getR_value().getList());
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 1:
					appraiseList.addAll(bean.getR_value().getList());
					mPullToRefreshView.onFooterRefreshComplete();
					break;
				case -1:
					appraiseList.addAll(bean.getR_value().getList());
					break;
				}
				appraiseAdapter.notifyDataSetChanged();

			} else {
				showToast(bean.getR_msg());
				switch (msg.what) {
				case 0:
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 1:
					mPullToRefreshView.onFooterRefreshComplete();
					break;
				}
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (listPage == null) {
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// A page shorter than its page size is treated as the last one. For example, a count of 7
		// against 10 reports the end and sends no request. A count of 10 against 10 requests page
		// pageNo + 1 with flag 1, so the result is appended.
		if (listPage.getCount() < listPage.getPageSize()) {
			showToast("到底了");
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			getAppraaise(1, listPage.getPageNo() + 1, 10);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always restarts from page one.
		getAppraaise(0, 1, 10);
	}


}
