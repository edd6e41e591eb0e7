/*
 * Car-repair shop list with pull-to-refresh and paging, optionally filtered by a car brand chosen
 * in the host activity. On creation it registers itself with CarServiceWeiXiuListActivity as the
 * brand-change receiver and loads page 1 unfiltered. Every request goes through getInitDatas,
 * which sends no brand, or getDatas, which sends the chosen car's id. The reply is parsed with
 * Gson and posted to mHandler, which hands the page to AccessNetworks.setDatas. AccessNetworks
 * holds the paging state shared by all paths, and its isRefreshOrLoad mode decides whether a page
 * replaces or extends the list and which refresh indicator is closed.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.CarServiceWeiXiuBaoXiuActivity;
import com.tellano.yhbang.activity.CarServiceWeiXiuListActivity;
import com.tellano.yhbang.adapter.CarWeiXiuListAdapter;
import com.tellano.yhbang.bean.Car;
import com.tellano.yhbang.bean.CarWeiXiuBeen;
import com.tellano.yhbang.bean.CarWeixiuListPageBeen;
import com.tellano.yhbang.bean.CarWeixiuListResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CarServiceWeiXiuCarTypeFrag extends BaseFragment implements CarServiceWeiXiuListActivity.ChangeCarType,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    PullToRefreshView mPullToRefreshView;
    private CarWeiXiuListAdapter adapter;
    private List<CarWeiXiuBeen> datas;
    private ListView listView;
    private ConnectionDetector connectionDetector = null;
    /**
     * Single holder of paging state for all request paths; onActivityCreated resets it to
     * unfiltered page 1 before the first load.
     */
    private AccessNetworks accessNetworks = new AccessNetworks();

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_car_service_weixiu_car_type_layout;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((CarServiceWeiXiuListActivity)getActivity()).setChangeCarType(this);
        initView();
        accessNetworks.car = null;
        // Mode -1 marks an initial load, so setDatas replaces the list without touching either
        // refresh indicator.
        accessNetworks.isRefreshOrLoad = -1;
        accessNetworks.pageNo = 1;
        getInitDatas();
    }
    private void initView(){
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.ptrv_frag_car_service_weixiu_car_type_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // The list view is looked up in the activity's view hierarchy, while the refresh view
        // comes from the fragment's own view.
        listView = (ListView) activity.findViewById(R.id.slv_frag_car_service_weixiu_car_type_listview);
        datas = new ArrayList<CarWeiXiuBeen>();
        adapter = new CarWeiXiuListAdapter(datas, activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                final Intent intoBaoXiu = new Intent(activity, CarServiceWeiXiuBaoXiuActivity.class);
                // Passes the tapped shop to the repair-request screen; the cast requires the item
                // to be Serializable at run time.
                intoBaoXiu.putExtra("dianpu", (Serializable) datas.get(position));
                activity.startActivity(intoBaoXiu);
            }
        });
    }

    private Handler mHandler = new Handler() {
        // msg.obj holds the bean Gson parsed in either request path.
        public void handleMessage(android.os.Message msg) {
            System.out.println("进入handler");
            CarWeixiuListResultBeen bean = (CarWeixiuListResultBeen) msg.obj;
            // On success, setDatas closes the matching indicator; on a failure code the handler
            // closes it here instead.
            if (bean.getR_code().equals("0")) {
                System.out.println("bean.getR_code().equals(0)");
                if (bean.getR_value() != null) {
                    System.out.println("bean.getR_value() != null");
                    accessNetworks.setDatas(bean.getR_value());
                }
            } else {
                showToast(bean.getR_msg());
                if(accessNetworks.isRefreshOrLoad == 0){
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                if(accessNetworks.isRefreshOrLoad == 1){
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }
        };
    };


    private void getInitDatas(){
        connectionDetector = new ConnectionDetector(getActivity());
        if(connectionDetector.isConnectingToInternet()){
            // isRunning stays true until onResponse or onError clears it, and change uses it to
            // ignore brand switches while a request is out.
            accessNetworks.isRunning = true;
        OkHttpUtils.get().url(UrlUtil.getUrl("car_service_list"))
                .addParams("pageNo", accessNetworks.pageNo + "")
                .addParams("pageSize", accessNetworks.pageSize + "")
                .addParams("lng", 2 + "")
                .addParams("lat", 3 + "").build().execute(new StringCallback() {
            @Override
            public void onResponse(String arg0) {
                accessNetworks.isRunning = false;
                System.out.println("汽车维修response："+arg0);
                Gson gson = new Gson();
                Type type = new TypeToken<CarWeixiuListResultBeen>() {
                }.getType();
                CarWeixiuListResultBeen bean = gson.fromJson(arg0,
                        type);
                Message message = new Message();
                message.obj = bean;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Call arg0, Exception arg1) {
                accessNetworks.isRunning = false;
                showToast("连接错误");
                onRequestFailed();
            }
        });
        }else{
            showToast("您的网络连接已经中断");
            onRequestFailed();
        }
    }

    /**
     * Undoes the page step of a failed footer load, so the next pull asks for the same page again.
     * Example: onFooterRefresh moves pageNo from 2 to 3, the request fails, and pageNo returns to
     * 2 here. A failed header refresh only closes its indicator, and an initial load closes none.
     */
    private void onRequestFailed() {
        if(accessNetworks.isRefreshOrLoad == 0){
            mPullToRefreshView.onHeaderRefreshComplete();
        }
        if(accessNetworks.isRefreshOrLoad == 1){
            accessNetworks.pageNo --;
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    private void getDatas() {
        connectionDetector = new ConnectionDetector(getActivity());
        if(connectionDetector.isConnectingToInternet()){
            accessNetworks.isRunning = true;
        // Same request as getInitDatas plus the brand id, so car must be set. Every caller ensures
        // this: change sets it first, and both refresh handlers call here only when it is
        // non-null.
        OkHttpUtils.get().url(UrlUtil.getUrl("car_service_list"))
                .addParams("pageNo", accessNetworks.pageNo + "")
                .addParams("pageSize", accessNetworks.pageSize + "")
                .addParams("brand", accessNetworks.car.getId())
                .addParams("lng", 2 + "").addParams("lat", 3 + "").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String arg0) {
                        accessNetworks.isRunning = false;
                        System.out.println("汽车维修response:" + arg0);
                        Gson gson = new Gson();
                        Type type = new TypeToken<CarWeixiuListResultBeen>() {
                        }.getType();
                        CarWeixiuListResultBeen bean = gson.fromJson(arg0, type);
                        Message message = new Message();
                        message.obj = bean;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        accessNetworks.isRunning = false;
                        showToast("连接错误");
                        onRequestFailed();
                    }
                });
        }else{
            showToast("您的网络连接已经中断");
            onRequestFailed();
        }
    }

	@Override
	public void change(Car car) {
        // A brand change made while a request is running is ignored, not queued.
        if (!accessNetworks.isRunning){
            accessNetworks.car = car;
            accessNetworks.isRefreshOrLoad = -1;
            accessNetworks.pageNo = 1;
            getDatas();
        }
	}
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the next page while fewer items are loaded than the reported count. Otherwise
        // it shows a toast and closes the footer at once, since no request will do it.
        if(accessNetworks.pageValue != null && datas.size()   <    accessNetworks.pageValue.getCount()){
            accessNetworks.isRefreshOrLoad = 1;
            // Example: with pageSize 10, a reported count of 25 and 20 items shown, page 3 is
            // requested. Once all 25 are shown, the toast branch runs instead.
            accessNetworks.pageNo ++;
            if(accessNetworks.car != null){
                getDatas();
            }else{
                getInitDatas();
            }
        }else{
            showToast("到底了");
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always restarts at page 1 and keeps the current brand filter if one is set.
        if(accessNetworks.car != null){
            accessNetworks.isRefreshOrLoad = 0;
            accessNetworks.pageNo = 1;
            getDatas();
        }else{
            accessNetworks.isRefreshOrLoad = 0;
            accessNetworks.pageNo = 1;
            getInitDatas();
        }
    }

    class AccessNetworks{
        public CarWeixiuListPageBeen pageValue;
        /**
         * -1 means an initial or brand-change load, 0 a header refresh, and 1 a footer load.
         */
        public int isRefreshOrLoad;
        public Car car;
        public boolean isRunning;
        /**
         * pageNo counts from 1; pageSize is set to 10 in the constructor and never changed.
         */
        public int pageNo,pageSize;
        public AccessNetworks(){
            pageSize = 10;
            isRunning = false;
        }
        public void setDatas(CarWeixiuListPageBeen page){
            System.out.println("setDatas");
            // Stored even when its list is null, so the footer check in onFooterRefresh still sees
            // the latest count.
            pageValue = page;
            if (pageValue.getList() != null) {
                System.out.println("page.getList()!=null");
                if(isRefreshOrLoad == 0){
                    System.out.println("isRefreshOrLoad==0");
                    // removeAll(datas) empties the list in place, so the adapter keeps the same
                    // list object and notifyDataSetChanged is enough.
                    datas.removeAll(datas);
                    datas.addAll(page.getList());
                    adapter.notifyDataSetChanged();
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                if(isRefreshOrLoad == 1){
                    System.out.println("isRefreshOrLoad==1");
                    datas.addAll(page.getList());
                    adapter.notifyDataSetChanged();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                // Initial and brand-change loads replace the list the same way as a header
                // refresh, but they close no indicator.
                if(isRefreshOrLoad == -1){
                    System.out.println("isRefreshOrLoad==-1");
                    datas.removeAll(datas);
                    datas.addAll(page.getList());
                    adapter.notifyDataSetChanged();
                    System.out.println(datas.size());
                }
            }
        }
    }
}
