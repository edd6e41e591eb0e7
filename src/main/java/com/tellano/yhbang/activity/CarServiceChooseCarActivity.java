/*
 * Shows the car models offered by one rental store and passes the user's pick on to the
 * booking-order screen. onCreate reads the rental and return city, store, times and day count from
 * the launching intent, builds the empty list and adapter, then requests the models for the rental
 * store's id. The response is parsed with Gson and posted to a Handler, which appends the models
 * to the shared list and refreshes the adapter. A tapped row starts
 * BookingOrderOfChooseCarActivity with every incoming extra plus the selected model.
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
import com.tellano.yhbang.adapter.CarServiceChooseCarAdapter;
import com.tellano.yhbang.bean.CarRentStoreBean;
import com.tellano.yhbang.bean.ChooseCarBean;
import com.tellano.yhbang.bean.ChooseCarListResultBean;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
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
 * 车服务-汽车租赁-填写订单页-选择车型页面
 */
public class CarServiceChooseCarActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	ListView listView ;
	
	/**
	 * Backing list shared by the adapter, the handler and onItemClick; a row position in the list
	 * view maps directly to an index here.
	 */
	List<ChooseCarBean> datas ;
	
	CarServiceChooseCarAdapter adapter ;
	
	//租车城市
	private ZoningInfo rentCity ;
	
	//租车门店 
	private CarRentStoreBean rentStore ;
	
	//还车城市
	private ZoningInfo alsoCity ;
	
	//还车门店 
	private CarRentStoreBean alsoStore ;
	
	//租车时间
	private String rentCarTime ;
	
	//还车时间
	private String alsoCarTime ;
	
	//租车天数
	private String days ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_service_choose_car_layout);
		
		Intent in = getIntent() ;
		rentCity = (ZoningInfo) in.getSerializableExtra("rentCity") ;
		alsoCity = (ZoningInfo) in.getSerializableExtra("alsoCity") ;
		
		rentStore = (CarRentStoreBean) in.getSerializableExtra("rentStore") ;
		alsoStore = (CarRentStoreBean) in.getSerializableExtra("alsoStore") ;
		
		rentCarTime = in.getStringExtra("rentCarTime") ;
		alsoCarTime = in.getStringExtra("alsoCarTime") ;
		days = in.getStringExtra("days") ;
		
		// initView has to run before getDatas so that datas and adapter exist by the time the
		// handler appends results.
		initView() ;
		
		getDatas() ;
	}
	
	public void initView(){
		listView = (ListView) findViewById(R.id.slv_activity_car_service_choose_car_listview) ;
		
		datas = new ArrayList<ChooseCarBean>() ;
		

		adapter = new CarServiceChooseCarAdapter(context, datas) ;
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		Intent intoBookingOrder = new Intent(context, BookingOrderOfChooseCarActivity.class) ;
		intoBookingOrder.putExtra("rentCity", rentCity) ;
		intoBookingOrder.putExtra("alsoCity", alsoCity) ;
		intoBookingOrder.putExtra("rentStore", rentStore) ;
		intoBookingOrder.putExtra("alsoStore", alsoStore) ;
		intoBookingOrder.putExtra("rentCarTime", rentCarTime) ;
		intoBookingOrder.putExtra("alsoCarTime", alsoCarTime) ;
		intoBookingOrder.putExtra("days", days) ;
		// The selected model is looked up by the clicked position in datas, the same list the
		// adapter displays.
		intoBookingOrder.putExtra("chooseCarBean", datas.get(position)) ;
		startActivity(intoBookingOrder);
		
	}
	
	
	private ConnectionDetector connectionDetector = null ;
	public void getDatas(){
		connectionDetector = new ConnectionDetector(CarServiceChooseCarActivity.this);
		// When offline no request is sent and the list stays empty; only a toast is shown.
		if (connectionDetector.isConnectingToInternet()) {
			
			 OkHttpUtils
	        .get()
	        .url(UrlUtil.getUrl("car_list"))
	        .addParams("rentalstoreid", rentStore.getStoreId())
	        .build()
	        .execute(new StringCallback() {
	            @Override
	            public void onResponse(String response) {
	            	System.out.println("response:"+response) ;
	            	Type type = new TypeToken<ChooseCarListResultBean>() {}.getType();
	            	ChooseCarListResultBean bean = new Gson().fromJson(response, type) ;
            		Message msg = new Message() ;
            			msg.obj = bean ;
            		handler.sendMessage(msg) ;
	            }
	
	            @Override
	            public void onError(Call arg0, Exception arg1) {
	            	showToast("连接错误") ;
	            }
			});
		}else {
			showToast("您的网络连接已经中断") ;
		}
	}

	/**
	 * Created during construction, so it is bound to the looper of the thread building the
	 * activity, and handleMessage runs on that thread.
	 */
	public Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		ChooseCarListResultBean bean = (ChooseCarListResultBean) msg.obj ;
    		// A result code of "0" marks success; the models are appended rather than replacing
    		// the list, so each delivered result adds to what is already shown.
    		if (bean.getR_code().equals("0")) {
    			datas.addAll(bean.getR_value()) ;
    			adapter.notifyDataSetChanged() ;
			}else{//请求成功，数据出错
				showToast(bean.getR_msg()); //获取错误信息
			}
    	}
    } ;
    
}
