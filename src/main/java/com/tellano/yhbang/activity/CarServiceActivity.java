/*
 * Shows a two-pane car service menu: a fixed left list of three categories, and a right list whose
 * rows depend on the chosen category. Categories 0 and 2 each show one local row. Category 1
 * fetches its rows from "car_meirong_list" on first selection; the network callback passes the
 * parsed result to mHandler, which fills rightTwoDatas and redraws only if category 1 is still
 * selected. rightDatas is the single list that MyAdapter renders. Every category switch clears and
 * refills it, and leftSelectionFlag records which category it holds so that a row tap opens the
 * matching screen.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CateringLeftListviewAdapter;
import com.tellano.yhbang.bean.CarServiceMeiRongResultBeen;
import com.tellano.yhbang.bean.CarServiceMeiRongResultValue;
import com.tellano.yhbang.connection.ConnectionDetector;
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

public class CarServiceActivity extends BaseActivity {
    private ListView leftListView;
    private List<String> leftDatas;
    private CateringLeftListviewAdapter leftAdapter;

    private ListView rightListView;
    /**
     * The list MyAdapter draws; the three lists below are sources copied into it.
     */
    private List<CarServiceMeiRongResultValue> rightDatas;
    private List<CarServiceMeiRongResultValue> rightOneDatas;
    private List<CarServiceMeiRongResultValue> rightTwoDatas;
    private List<CarServiceMeiRongResultValue> rightThreeDatas;
    private MyAdapter rightAdapter;

    /**
     * Index of the last tapped left item. It starts at 0, matching the initial category 0 rows.
     */
    private int leftSelectionFlag;
    private ConnectionDetector connectionDetector = null;
    /**
     * Created with no looper argument while the activity is built, so messages are handled on the
     * UI thread, where the adapter may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CarServiceMeiRongResultBeen bean = (CarServiceMeiRongResultBeen) msg.obj;
            // Results replace the contents of rightTwoDatas, which then acts as a cache. The second
            // left item reuses it and does not fetch again while it is non-empty.
            if (bean.getR_code().equals("0") && bean.getR_value() != null) {
                rightTwoDatas.clear();
                rightTwoDatas.addAll(bean.getR_value());
                // If the user moved to another category while the request was running, the cache
                // is still filled but the visible list is left alone.
                if (leftSelectionFlag == 1) {
                    // Removing a list's own elements from itself empties it.
                    rightDatas.removeAll(rightDatas);
                    rightDatas.addAll(rightTwoDatas);
                    rightAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_service_layout);
        initView();
    }

    private void initView() {
        rightOneDatas = new ArrayList();
        rightTwoDatas = new ArrayList();
        rightThreeDatas = new ArrayList<>();
        // Categories 0 and 2 each have one hard-coded row with an empty first field and the same
        // drawable.
        rightOneDatas.add(new CarServiceMeiRongResultValue("", "快速维修", R.drawable.toursim_activity_right_list_item_photo));
        rightThreeDatas.add(new CarServiceMeiRongResultValue("", "汽车凭租", R.drawable.toursim_activity_right_list_item_photo));

        leftListView = (ListView) findViewById(R.id.lv_activity_car_service_layout_listview_left);
        leftDatas = new ArrayList<>();
        leftDatas.add("汽车快修");
        leftDatas.add("汽车美容");
        leftDatas.add("汽车凭租");
        leftAdapter = new CateringLeftListviewAdapter(this, leftDatas);
        leftListView.setAdapter(leftAdapter);

        rightListView = (ListView) findViewById(R.id.lv_activity_car_service_layout_listview_right);
        rightDatas = new ArrayList();
        // The right pane opens showing category 0.
        rightDatas.addAll(rightOneDatas);
        rightAdapter = new MyAdapter();
        rightListView.setAdapter(rightAdapter);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftAdapter.setSections(position);

                rightDatas.removeAll(rightDatas);
                switch (position) {
                    case 0:
                        rightDatas.addAll(rightOneDatas);
                        break;
                    case 1:
                        // A non-empty cache is reused. Otherwise a fetch starts and the pane stays
                        // empty until the handler fills it. An empty successful result keeps the
                        // cache empty, so the next tap fetches again.
                        if (rightTwoDatas.size() > 0) {
                            rightDatas.addAll(rightTwoDatas);
                        } else {
                            getDatas();
                        }
                        break;
                    case 2:
                        rightDatas.addAll(rightThreeDatas);
                        break;
                }
                // Set before the response can arrive, so the handler's check against 1 sees the
                // current choice.
                leftSelectionFlag = position;
                rightAdapter.notifyDataSetChanged();

            }
        });

        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Debug print of the tracked category.
                System.out.println("leftListView.getSelectedItemPosition()" + leftSelectionFlag);
                // Chooses the destination by category. Only category 1 passes the tapped row, as a
                // Serializable under "meirong_type".
                switch (leftSelectionFlag) {
                    case 0:
                        Intent intoWeiXiuList = new Intent(CarServiceActivity.this, CarServiceWeiXiuListActivity.class);
                        startActivity(intoWeiXiuList);
                        break;
                    case 1:
                        Intent intoMeiRong = new Intent(CarServiceActivity.this, CarServiceMeiRongListActivity.class);
                        intoMeiRong.putExtra("meirong_type", (Serializable) rightDatas.get(position));
                        startActivity(intoMeiRong);
                        break;
                    case 2:
                        Intent intoRent = new Intent(CarServiceActivity.this, CarServiceRentActivity.class);
                        startActivity(intoRent);
                        break;

                }
            }
        });
    }

    ;

    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Only the category 1 branch calls this. When offline, it shows a toast and sends no request.
     */
    private void getDatas() {
        connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            OkHttpUtils.get()
                    .url(UrlUtil.getUrl("car_meirong_list"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            Type type = new TypeToken<CarServiceMeiRongResultBeen>() {
                            }.getType();
                            CarServiceMeiRongResultBeen bean = new Gson().fromJson(response, type);
                            // The handler reads only obj; the what value is not checked.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = bean;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("连接错误");
                        }
                    });
        } else {
            showToast("您的网络连接已经中断");
        }
    }

    /**
     * Reads rightDatas directly, so callers must change that list and then call
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rightDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return rightDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not reused. Only the
            // item's name is bound.
            View view = View.inflate(context, R.layout.toursim_activity_right_listview_item_layout, null);
            TextView tvType = (TextView) view.findViewById(R.id.tv_toursim_activity_right_list_item_type);
            tvType.setText(rightDatas.get(position).getName());

            return view;
        }
    }

    /**
     * Pairs a type label with a drawable resource id; the two-argument constructor takes the photo
     * first.
     */
    public class RightItemModel {
        String type;
        int photo;

        public RightItemModel() {

        }

        public RightItemModel(int photo, String type) {
            this.photo = photo;
            this.type = type;
        }
    }
}
