/*
 * Shows the signed-in member's merchant list page by page, with pull-down to reload from page one
 * and pull-up to fetch the next page. getData posts memberId, pageNo and pageSize and hands the
 * reply to mHandler. The handler closes the spinner for whichever gesture started the request
 * (mFlag), then appends the returned rows through setMyAdapter. mList is shared by the handler,
 * both refresh listeners and the adapter, so pages accumulate in it until a header refresh clears
 * it.
 */
package com.tellano.yhbang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.MyMerchantAdapter;
import com.tellano.yhbang.bean.MyMerchantBean;
import com.tellano.yhbang.bean.MyMerchantTwo;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMerchantActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.list_listview_my_merchant)
	private ListView list_listview;

	@ViewInject(R.id.pull_refresh_view_my_merchant)
	private PullToRefreshView pull_refresh_view;

	@ViewInject(R.id.tv_no_data_hint_my_merchant)
	private TextView tv_no_data_hint;

	private SharedPreferences sp;

	private MyMerchantAdapter adapter;
	private String memberId;
	/**
	 * pageNo is 1-based; count holds the count from the last successful reply and starts at 10 so
	 * that the first pull-up is allowed to load page 2.
	 */
	private int pageNo = 1, pageSize = 10, count = 10;

	private List<MyMerchantTwo> mList = new ArrayList<MyMerchantTwo>();
	private final int FOOTER_REFRESH = 1, HEADER_REFRESH = 2;
	/**
	 * mFlag starts as FOOTER_REFRESH, so the initial load from onCreate is finished like a footer
	 * load, and the pageNo > 1 guard keeps a failed first load on page 1.
	 */
	private int mFlag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_merchant);
		ViewUtils.inject(this);
		pull_refresh_view.setOnHeaderRefreshListener(this);// 设置头部监听器
		pull_refresh_view.setOnFooterRefreshListener(this);// 设置尾部监听器
		sp = getSharedPreferences("user", MODE_PRIVATE);
		// Read once here and sent with every page request.
		memberId = sp.getString("id", "登录/注册");

		getData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is rebuilt on each resume over the same mList, so rows already loaded
		// survive pausing; setMyAdapter and onHeaderRefresh call notifyDataSetChanged on it.
		adapter = new MyMerchantAdapter(MyMerchantActivity.this, mList);
		list_listview.setAdapter(adapter);
	}

	/**
	 * Code 0 carries a parsed MyMerchantBean, -1 carries an error text, 1 shows the progress
	 * dialog and 2 only hides it and ends the active refresh.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				mProgressDialog.dismiss();
				if (mFlag == FOOTER_REFRESH)
					pull_refresh_view.onFooterRefreshComplete();
				else if (mFlag == HEADER_REFRESH)
					pull_refresh_view.onHeaderRefreshComplete();

				MyMerchantBean bean = (MyMerchantBean) msg.obj;
				Log.i("luo", "login:" + bean.toString());
				// Only an r_code of "0" after trimming counts as success; any other reply shows
				// r_msg and leaves mList as it was.
				if ("0".equals(bean.getR_code().trim())) {
					count = bean.getR_value().getCount();
					setMyAdapter(bean.getR_value().getList());
				} else {
					showToast(bean.getR_msg());
				}
				break;
			case -1:
				mProgressDialog.dismiss();
				if (mFlag == FOOTER_REFRESH) {
					pull_refresh_view.onFooterRefreshComplete();
					// A failed footer load steps back one page, e.g. a failed request for page 3
					// resets pageNo to 2, so the next pull asks for page 3 again.
					if (pageNo > 1)
						pageNo -= 1;
				} else if (mFlag == HEADER_REFRESH)
					pull_refresh_view.onHeaderRefreshComplete();

				showToast(String.valueOf(msg.obj));
				break;
			case 1:
				mProgressDialog.show();
				break;
			case 2:
				mProgressDialog.dismiss();
				if (mFlag == FOOTER_REFRESH)
					pull_refresh_view.onFooterRefreshComplete();
				else if (mFlag == HEADER_REFRESH)
					pull_refresh_view.onHeaderRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	private void setMyAdapter(List<MyMerchantTwo> list) {

		// Rows are appended, not swapped in, which is why a header refresh must clear mList first.
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// The hint appears only when nothing has been loaded at all, such as an empty first page.
		if (mList.size() <= 0) {
			tv_no_data_hint.setText("没有数据");
			tv_no_data_hint.setVisibility(View.VISIBLE);
		} else {
			tv_no_data_hint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mFlag = FOOTER_REFRESH;
		// count is compared with 10, the same value as pageSize. If the last reply reported 7, no
		// request is sent and the footer spinner is closed at once.
		if (count == 10) {
			pageNo += 1;
			getData();
		} else {
			Log.i("luo", "count=" + count);
			pull_refresh_view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mFlag = HEADER_REFRESH;
		pageNo = 1;
		// Cleared before requesting, so page 1 is not appended below the old rows.
		mList.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	private void getData() {

		ConnectionDetector connectionDetector = new ConnectionDetector(MyMerchantActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.post().url(UrlUtil.getUrl("find_tui_guang_merchant")).addParams("memberId", memberId).addParams("pageNo", pageNo + "").addParams("pageSize", pageSize + "").build()
					.execute(new OkHttpRequestCallBack(mHandler, MyMerchantBean.class));
		} else {
			// The offline case goes through the handler as -1, so the spinner is closed and a
			// footer page is rolled back as for a failed request.
			mHandler.obtainMessage(-1, "您的网络连接已经中断").sendToTarget();
		}

	}

}
