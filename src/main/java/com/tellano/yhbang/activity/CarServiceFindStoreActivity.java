/*
 * Lists car rental stores for a city, sending the device's current coordinates with each request,
 * with pull-down refresh and pull-up paging, and returns the tapped store to the caller. Paging
 * state lives in the inner AccessNetworks object: pageNo, the page size, the last page info from
 * the server and a mode flag of -1 for the first load, 0 for refresh and 1 for load more. Each
 * response is parsed and posted to a Handler, which hands the page to AccessNetworks.setDatas.
 * There the mode decides whether the list is replaced or extended and which pull indicator is
 * closed. Network failures close the indicator and undo the page increment of a load-more.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CarRentStoreListAdapter;
import com.tellano.yhbang.bean.CarRentStoreBean;
import com.tellano.yhbang.bean.CarRentStoreListPageValue;
import com.tellano.yhbang.bean.CarRentStoreListResultBean;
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

/**
 * 车服务-查找门店页
 */
public class CarServiceFindStoreActivity extends BaseActivity implements AdapterView.OnItemClickListener
,View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private PullToRefreshView mPullToRefreshView;
	private ListView mListView ;
	
	private List<CarRentStoreBean> datas ;
	private CarRentStoreListAdapter adapter ;
	
	/**
	 * City id from the intent; 0 when the caller passed none.
	 */
	private int cityId ;
	/**
	 * Read from the intent and later passed to setResult as the result code, so the caller gets
	 * back the value it sent.
	 */
	private int requestCode ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_service_find_store_layout);
		
		requestCode = getIntent().getIntExtra("requestCode", 0) ;
		cityId = getIntent().getIntExtra("cityId", 0) ;
		initView();
		
		initData();
	}
	
	public void initView(){
    	   mPullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_activity_car_service_find_store_layout_pull_refresh_view);
    	   mListView = (ListView) findViewById(R.id.lv_activity_car_service_find_store_layout_listview);
    	   mPullToRefreshView.setOnHeaderRefreshListener(this);
    	   mPullToRefreshView.setOnFooterRefreshListener(this);
    	   
    	   mListView.setOnItemClickListener(this);
	}

	public void initData(){
		datas = new ArrayList<CarRentStoreBean>() ;
		adapter = new CarRentStoreListAdapter(datas, context) ;
		
		mListView.setAdapter(adapter);
		
		// Mode -1 marks the first load: setDatas replaces the list but closes no pull indicator,
		// since none is open.
		accessNetworks.isRefreshOrLoad = -1 ;
		accessNetworks.pageNo = 1 ;
		getDatas();
	}
	
	private ConnectionDetector connectionDetector = null ;
    public void getDatas() {
    	 connectionDetector = new ConnectionDetector(CarServiceFindStoreActivity.this);
    	accessNetworks.isRunning = true ;
    	if (connectionDetector.isConnectingToInternet()) {
        	 OkHttpUtils
             .post()
             .url(UrlUtil.getUrl("car_rent_store_list"))
             .addParams("pageNo", new StringBuilder(String.valueOf(accessNetworks.pageNo)).toString())
             .addParams("pageSize",new StringBuilder(String.valueOf(accessNetworks.pageSize)).toString())
             .addParams("lng", String.valueOf(YHBActivity.myBDLocation.getLongitude()))
             .addParams("lat", String.valueOf(YHBActivity.myBDLocation.getLatitude()))
             .addParams("cityid", String.valueOf(cityId))
             .build()
             .execute(new StringCallback() {
                 @Override
                 public void onResponse(String response) {
                	accessNetworks.isRunning = false ;
               	 	System.out.println("response:"+response) ;
                 	Type type = new TypeToken<CarRentStoreListResultBean>() {}.getType();
                    CarRentStoreListResultBean bean = new Gson().fromJson(response, type) ;
            		Message msg = new Message() ;
                 		msg.obj = bean ;
                 		listDatasHandler.sendMessage(msg) ;
                 }
     
                 @Override
                 public void onError(Call arg0, Exception arg1) {
					showToast("连接错误") ;
					onRequestFailed() ;
                 }
     		}) ;
    	}else {
			showToast("您的网络连接已经中断") ;
			onRequestFailed() ;
		}
    }

    /**
     * Closes whichever pull indicator the current mode opened. For load more it also steps pageNo
     * back, because onFooterRefresh incremented it before the request; for example a failed load
     * of page 3 leaves pageNo at 2, so the next pull asks for page 3 again.
     */
    private void onRequestFailed(){
		if(accessNetworks.isRefreshOrLoad == 0){
			mPullToRefreshView.onHeaderRefreshComplete();
		}
		if(accessNetworks.isRefreshOrLoad == 1){
			accessNetworks.pageNo -- ;
			mPullToRefreshView.onFooterRefreshComplete();
		}
    }
    
    private Handler listDatasHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		CarRentStoreListResultBean bean = (CarRentStoreListResultBean) msg.obj ;
    		System.out.println("进入handler") ;
    		if (bean.getR_code().equals("0")) {
    			System.out.println("bean.getR_code().equals(0)") ;
    	   		// With no page value, setDatas is not called and the list stays as it was.
    	   		if (bean.getR_value()!= null) {
    	   			 System.out.println("bean.getR_value()!= null") ;
    	   			accessNetworks.setDatas(bean.getR_value()) ;
				}
			}else{//请求成功，数据出错
				showToast(bean.getR_msg()); //获取错误信息
				if(accessNetworks.isRefreshOrLoad == 0){
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				if(accessNetworks.isRefreshOrLoad == 1){
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
    	}
    } ;
    
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Paging stops once the pages loaded so far, at the page size from the last response,
		// reach the total count. For example, pageSize 10 and count 8 means everything fits on one page.
		if (accessNetworks.pageValue == null) {
			// pageValue is null until the first successful response, so pulling up before then
			// only closes the indicator.
			mPullToRefreshView.onFooterRefreshComplete() ;
		}else if (accessNetworks.pageNo * accessNetworks.pageValue.getPageSize() >= accessNetworks.pageValue.getCount()) {
			showToast("到底了") ;
			mPullToRefreshView.onFooterRefreshComplete() ;
		}else{			
			accessNetworks.isRefreshOrLoad = 1 ;
			accessNetworks.pageNo ++ ;
			getDatas() ;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Refresh restarts at page 1; setDatas then replaces the whole list with that page.
		accessNetworks.isRefreshOrLoad = 0 ;
		accessNetworks.pageNo = 1 ;
		getDatas() ;
	}
	
	/**
	 * Holds the paging state shared by the request, the failure path, the handler and the pull
	 * callbacks; setDatas works directly on the activity's list, adapter and pull view.
	 */
	class AccessNetworks{
		 public int pageNo ;
    	 public CarRentStoreListPageValue pageValue ;
    	 public boolean isRunning = false ;
    	 public int pageSize = 10 ; 
    	 public int isRefreshOrLoad ;
    	 
    	 public void setDatas(CarRentStoreListPageValue value){
    		 // Stored even when the list inside it is null, so the end-of-data check in
    		 // onFooterRefresh uses the latest count and page size.
    		 this.pageValue = value ;
    	 	 if (value.getList() != null) {
    	 		if (isRefreshOrLoad == 0) {//刷新
    	 			// removeAll with the list itself empties it before the new page is added.
    	 			datas.removeAll(datas) ;
    	 			datas.addAll(value.getList()) ;
    	 			adapter.notifyDataSetChanged() ;
    	 			mPullToRefreshView.onHeaderRefreshComplete() ;
    	 		}
    	 		if (isRefreshOrLoad == 1) {//加载更多
    	 			datas.addAll(value.getList()) ;
    	 			adapter.notifyDataSetChanged();
    	 			mPullToRefreshView.onFooterRefreshComplete() ;
    	 		}
    	 		// The first load replaces the list like a refresh but has no header indicator to
    	 		// close.
    	 		if (isRefreshOrLoad == -1) {
    	 			datas.removeAll(datas) ;
    	 			datas.addAll(value.getList()) ;
    	 			adapter.notifyDataSetChanged() ;
    	 		}
    	 	 }
    	 }
    }
    private AccessNetworks accessNetworks = new AccessNetworks() ;
	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		Intent data = new Intent() ;
		data.putExtra("CarRentStore", datas.get(position)) ;
		// Returns the store under the "CarRentStore" key with the result code set to the
		// requestCode extra, then closes this screen.
		setResult(requestCode, data);
		finish() ;
	}
	
	
}
