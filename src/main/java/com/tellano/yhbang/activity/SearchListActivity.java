/*
 * Runs a paged product search for the text passed in the "search_content" extra and shows the
 * results in a grid with pull-to-refresh. Pulling the header reloads page 1, and pulling the
 * footer asks for the next page. getDatas posts the request, and the parsed reply goes through
 * listDatasHandler into AccessNetworks.setValue, which replaces or appends to the shared mDates
 * list and closes the matching indicator. The inner AccessNetworks object holds the paging state
 * that every step reads and changes: page number, page size, refresh-or-load mode and the last
 * page received. Failures go to onRequestFailed, which undoes the page step.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.ShoppingListAdapter;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.bean.ShoppingListBeen;
import com.tellano.yhbang.bean.ShoppingListResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	/**
	 * Sent as the goodsName parameter on every page request.
	 */
	private String searchContent;
	private GridView mGridView;
	private ShoppingListAdapter listAdapter;
	/**
	 * Shared with listAdapter, so results must be added to this same list and then
	 * notifyDataSetChanged called; a new list instance would not reach the grid.
	 */
	private List<MallTuiJianShopping> mDates;
	private PullToRefreshView mPullToRefreshView;
	private TextView tvNoDatas;
	private ConnectionDetector connectionDetector =null;
	private AccessNetworks accessNetworks=new AccessNetworks();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list_layout);
		searchContent=getIntent().getStringExtra("search_content");
		initView();
	}
	public void initView() {
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.ptrv_activity_search_list_pull_refresh_view);
		tvNoDatas=(TextView)findViewById(R.id.tv_activity_search_list_no_datas);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mGridView=(GridView)findViewById(R.id.gv_activity_search_list_gridview);
		mDates=new ArrayList<MallTuiJianShopping>();
		listAdapter=new ShoppingListAdapter(SearchListActivity.this, mDates);
		mGridView.setAdapter(listAdapter);
		mGridView.setOnItemClickListener(this);
		// The first load counts as LOAD with pageNo 1, so setValue appends into the empty list and
		// closes the footer indicator.
		accessNetworks.pageNo=1;
		accessNetworks.isRefreshOrLoad=AccessNetworks.LOAD;
		getDatas();
	}
	public void getDatas(){
		connectionDetector =new ConnectionDetector(SearchListActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			// The page number and page size are read from accessNetworks at call time, so callers
			// must set pageNo and isRefreshOrLoad before calling getDatas.
			OkHttpUtils.post().url(UrlUtil.getUrl("search_shopping_list")).addParams("goodsName", searchContent).addParams("pageNo", accessNetworks.pageNo+"").addParams("pageSize", accessNetworks.pageSize+"").build().execute(new StringCallback(){
				@Override
				public void onResponse(String response) {
					System.out.println("response:"+response);
					// The whole reply is parsed into one ShoppingListResultBeen and handed to
					// listDatasHandler, which checks it.
					Type type=new TypeToken<ShoppingListResultBeen>(){}.getType();
					ShoppingListResultBeen bean=new Gson().fromJson(response, type);
					Message msg=new Message();
					msg.obj=bean;
					listDatasHandler.sendMessage(msg);
				}
				@Override
				public void onError(Call call, Exception e) {
					showToast("连接错误");
					onRequestFailed();
				}
			});
		}else {
			showToast("您的网络连接已经中断");
			onRequestFailed();
		}
	}
	/**
	 * onFooterRefresh raises pageNo before it requests, so a failed load steps back to keep the
	 * same page for the next pull, never below 1. For example, a failed request for page 3 leaves
	 * pageNo at 2. Either way the indicator that started the request is closed.
	 */
	private void onRequestFailed(){
		if(accessNetworks.isRefreshOrLoad==AccessNetworks.LOAD){
			if(accessNetworks.pageNo>1){
				accessNetworks.pageNo-=1;
			}
			mPullToRefreshView.onFooterRefreshComplete();
		}else {
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}
	private Handler listDatasHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ShoppingListResultBeen bean=(ShoppingListResultBeen)msg.obj;
			// Only r_code "0" counts as success. A successful reply whose list is missing or empty
			// swaps the grid for the no-data text instead of updating mDates.
			if(bean.getR_code().equals("0")){
				if(bean.getR_value()!=null&&bean.getR_value().getList()!=null&&bean.getR_value().getList().size()>0){
					accessNetworks.setValue(bean.getR_value());
				}else {
					mPullToRefreshView.setVisibility(View.GONE);
					tvNoDatas.setVisibility(View.VISIBLE);
				}
			}else {
				showToast(bean.getR_msg());
				onRequestFailed();
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intoMerchantDetalis=new Intent(SearchListActivity.this,ShoppingDetailsActivity.class);
		intoMerchantDetalis.putExtra("id", mDates.get(position).getId());
		startActivity(intoMerchantDetalis);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageValue stays null until the first non-empty page arrives, so pulling the footer only
		// closes its indicator before then.
		if(accessNetworks.pageValue!=null){
		// There are more pages while the last received page times page size is below the total
		// count. For example, page 2 × 10 = 20 < 25 asks for page 3, then 3 × 10 = 30 ≥ 25 shows
		// the end toast.
		if(accessNetworks.pageValue.getPageNo()*accessNetworks.pageValue.getPageSize()<accessNetworks.pageValue.getCount()){
			accessNetworks.pageNo+=1;
			accessNetworks.isRefreshOrLoad=AccessNetworks.LOAD;
			getDatas();
		}else {
			mPullToRefreshView.onFooterRefreshComplete();
			showToast("到底了");
		}
		}else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull always restarts at page 1 in REFRESH mode, so setValue replaces the list
		// rather than appending to it.
		accessNetworks.pageNo=1;
		accessNetworks.isRefreshOrLoad=AccessNetworks.REFRESH;
		getDatas();
	}
	/**
	 * Paging state for this screen: isRefreshOrLoad picks replace or append, pageNo is the page
	 * requested, and pageValue is the last non-empty page the server returned.
	 */
	class AccessNetworks{
		public static final int REFRESH=0;
		public static final int LOAD=1;
		public int isRefreshOrLoad;
		public int pageNo;
	    public int pageSize=10;
	   
	   public ShoppingListBeen pageValue;
	   
		public AccessNetworks(){
			
		}
		/**
		 * pageValue is updated here only, so onFooterRefresh works from the most recent successful
		 * page.
		 */
		public void setValue(ShoppingListBeen value){
			pageValue=value;
			if(isRefreshOrLoad==REFRESH){
				mDates.removeAll(mDates);
				mDates.addAll(value.getList());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
			if(isRefreshOrLoad==LOAD){
				mDates.addAll(value.getList());
				mPullToRefreshView.onFooterRefreshComplete();
			}
			listAdapter.notifyDataSetChanged();
		}
	}
}
