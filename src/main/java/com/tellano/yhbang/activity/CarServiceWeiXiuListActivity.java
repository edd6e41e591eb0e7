/*
 * Repair-store list screen with three nav tabs: car type, repair store and nearby. The car-type
 * tab opens a popup list, filled once at start from the "car_brand_list" request (page 1, up to
 * 500 entries). The other two tabs swap fragments in one frame by add, show and hide, so each
 * fragment is created once and then reused. Choosing a car type updates the tab label and, when a
 * listener has been set through setChangeCarType, passes the chosen Car on. initPopupWindow must
 * run in onCreate before any click, since the popup, its data list and its adapter are all created
 * there.
 */
package com.tellano.yhbang.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.Car;
import com.tellano.yhbang.bean.CarListResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.fragment.CarServiceWeiXiuCarTypeFrag;
import com.tellano.yhbang.fragment.CarServiceWeiXiuDianPuFrag;
import com.tellano.yhbang.fragment.CarServiceWeiXiuFuJinFrag;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CarServiceWeiXiuListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlCarType, rlWeiXiuDian, rlFuJin;  //车型、维修店、附近 布局
    private TextView tvCarType, tvWeiXiuDian, tvFuJin; // 车型、维修店、附近 文本

    private CarServiceWeiXiuDianPuFrag dianPuFrag;
    private CarServiceWeiXiuCarTypeFrag typeFrag;
    private CarServiceWeiXiuFuJinFrag fuJinFrag;
    private FrameLayout frContent;

    // 点击车型弹出列表选项
    PopupWindow chooseCarTypePop;
    ListView lvCarType;
    List<Car> carTypeDatas;
    MyAdapter popListAdapter;
    private ConnectionDetector connectionDetector = null;
    /**
     * Only what 0 is handled; it carries a CarListResultBeen. Items are appended only when r_code
     * is "0". Each successful response adds to the list rather than replacing it, then the popup
     * list is redrawn.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CarListResultBeen caeListBean = (CarListResultBeen) msg.obj;
                    if (caeListBean.getR_code().equals("0")) {
                        carTypeDatas.addAll(caeListBean.getR_value());
                        popListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * Null until setChangeCarType is called. Until then a selection only changes the tab label.
     */
    private ChangeCarType changeCarType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_service_weixiu_list_layout);
        // initView must come first because initData colours the nav text views. initPopupWindow
        // comes last and starts the car list request itself.
        initView();
        initData();
        initPopupWindow();// 车型列表
    }

    private void initView() {
        rlCarType = (RelativeLayout) findViewById(R.id.rl_activity_car_service_weixiu_list_chexing);
        tvCarType = (TextView) findViewById(R.id.tv_activity_car_service_weixiu_list_chexing);
        rlWeiXiuDian = (RelativeLayout) findViewById(R.id.rl_activity_car_service_weixiu_list_weixiudian);
        tvWeiXiuDian = (TextView) findViewById(R.id.tv_activity_car_service_weixiu_list_weixiudian);
        rlFuJin = (RelativeLayout) findViewById(R.id.rl_activity_car_service_weixiu_list_fujin);
        tvFuJin = (TextView) findViewById(R.id.tv_activity_car_service_weixiu_list_fujin);
        frContent = (FrameLayout) findViewById(R.id.fl_activity_car_service_weixiu_list_frag);
        rlCarType.setOnClickListener(this);
        rlWeiXiuDian.setOnClickListener(this);
        rlFuJin.setOnClickListener(this);
    }

    private void initData() {
        // The car-type fragment is shown first and is highlighted as nav index 1, the repair-store
        // tab, which is also the tab that re-shows this fragment.
        typeFrag = new CarServiceWeiXiuCarTypeFrag();
        FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_activity_car_service_weixiu_list_frag, typeFrag);
        fragmentTransaction.show(typeFrag);
        fragmentTransaction.commit();
        changeNavTextColor (1);
    }

    /**
     * 获取车型列表方法
     */
    private void getCarList() {
        connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            OkHttpUtils
                    .get()
                    .url(UrlUtil.getUrl("car_brand_list"))
                    .addParams("pageNo", "1")
                    .addParams("pageSize", "500")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            Type type = new TypeToken<CarListResultBeen>() {
                            }.getType();
                            CarListResultBeen bean = new Gson().fromJson(response, type);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = bean;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Only a toast is shown; the popup list stays empty.
                            showToast( "连接错误");
                        }
                    });
        } else {
            showToast("您的网络连接已经中断");
        }
    }


    @Override
    public void onClick(View v) {
        // A new transaction is made for each click. The car-type branch only opens the popup and
        // does not commit it.
        FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.rl_activity_car_service_weixiu_list_chexing: // 车型选择
                // Anchored below the car-type tab.
                chooseCarTypePop.showAsDropDown(rlCarType);
                break;
            case R.id.rl_activity_car_service_weixiu_list_weixiudian: // 维修店
                changeNavTextColor(1);
                // Created lazily if missing; otherwise shown only when it is currently hidden. The
                // nearby fragment is hidden rather than removed, so both keep their state across
                // tab switches.
                if(typeFrag == null) {
                    typeFrag = new CarServiceWeiXiuCarTypeFrag();
                    fragmentTransaction.add(R.id.fl_activity_car_service_weixiu_list_frag, typeFrag);
                    fragmentTransaction.show(typeFrag);
                }else{
                    if(typeFrag.isHidden()) {
                        fragmentTransaction.show(typeFrag);
                    }
                }
                if (fuJinFrag != null) {
                    fragmentTransaction.hide(fuJinFrag);
                }
                fragmentTransaction.commit();
                break;
            case R.id.rl_activity_car_service_weixiu_list_fujin: // 附近
                changeNavTextColor  (2);
                // On first use the nearby fragment is added and shown over the car-type one. Later
                // clicks only show it again if it is hidden. In both cases the car-type fragment
                // is hidden, not removed.
                if(fuJinFrag == null) {
                    fuJinFrag = new CarServiceWeiXiuFuJinFrag();
                    fragmentTransaction.add(R.id.fl_activity_car_service_weixiu_list_frag, fuJinFrag);
                    fragmentTransaction.show(fuJinFrag);
                    if (typeFrag != null) {
                        fragmentTransaction.hide(typeFrag);
                    }

                }else{
                    if(fuJinFrag.isHidden()) {
                        fragmentTransaction.show(fuJinFrag);
                    }
                    if (typeFrag != null) {
                        fragmentTransaction.hide(typeFrag);
                    }
                }
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * 实例化汽车类型弹出对话框
     */
    public void initPopupWindow() {
        View chooseTypeView = getLayoutInflater().inflate(
                R.layout.choose_car_type_pop_layout, null);
        // The popup is a third of the screen width. For example, a 1080-pixel-wide display gives
        // 360 pixels.
        int winwodWidth = getWindowManager().getDefaultDisplay().getWidth();
        chooseCarTypePop = new PopupWindow(chooseTypeView,
                winwodWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        chooseCarTypePop.setTouchable(true);
        chooseCarTypePop.setFocusable(true);
        chooseCarTypePop.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        lvCarType = (ListView) chooseTypeView.findViewById(R.id.lv_choose_car_type_pop_listview);
        carTypeDatas = new ArrayList<Car>();
        popListAdapter = new MyAdapter();
        lvCarType.setAdapter(popListAdapter);
        lvCarType
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row is highlighted before the popup closes. The listener gets the
                        // same Car whose name was just put on the tab.
                        popListAdapter.notifySelectedColor(position);
                        tvCarType.setText(carTypeDatas.get(position).getName());
                        chooseCarTypePop.dismiss();
                        if(changeCarType != null){
                            changeCarType.change(carTypeDatas.get(position));
                        }
                    }
                });
        // Starts the request only after carTypeDatas and the adapter exist, so the handler always
        // has a list to append to.
        getCarList();

    }

    /**
     * 改变nav 文本的颜色
     *
     * @param position
     */
    public void changeNavTextColor(int position) {
        // Index 0 is car type, 1 is repair store and 2 is nearby. The selected tab turns blue
        // (#2c82d9) and the other two grey (#808080). Any other index leaves the colours
        // unchanged.
        switch (position) {
            case 0://车型
                tvCarType.setTextColor(Color.parseColor("#2c82d9"));
                tvWeiXiuDian.setTextColor(Color.parseColor("#808080"));
                tvFuJin.setTextColor(Color.parseColor("#808080"));
                break;
            case 1://维修店
                tvCarType.setTextColor(Color.parseColor("#808080"));
                tvWeiXiuDian.setTextColor(Color.parseColor("#2c82d9"));
                tvFuJin.setTextColor(Color.parseColor("#808080"));
                break;
            case 2://附近
                tvCarType.setTextColor(Color.parseColor("#808080"));
                tvWeiXiuDian.setTextColor(Color.parseColor("#808080"));
                tvFuJin.setTextColor(Color.parseColor("#2c82d9"));
                break;
        }

    }

    /**
     * Reads the activity's carTypeDatas directly, so the popup shows whatever the handler has
     * appended so far.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * -1 means no row is highlighted until the first selection.
         */
        int selectionsPisotion = -1;

        @Override
        public int getCount() {
            return carTypeDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return carTypeDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id.
            return position;
        }

        /**
         * Stores the selected index and redraws, so only that row turns blue.
         */
        public void notifySelectedColor(int position) {
            selectionsPisotion = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored. Because of that,
            // rows that are not selected keep the layout's default colour without being reset.
            View view = View.inflate(CarServiceWeiXiuListActivity.this,
                    R.layout.choose_car_type_pop_list_item_layout, null);
            TextView tvName = (TextView) view
                    .findViewById(R.id.tv_choose_car_type_pop_list_item_name);
            tvName.setText(carTypeDatas.get(position).getName());
            if(position == selectionsPisotion) {
                tvName.setTextColor(Color.parseColor("#2c82d9"));
            }
            return view;
        }
    }

    /**
     * Receives the Car picked in the popup.
     */
    public interface ChangeCarType{
        public void change(Car car);
    }

    public void setChangeCarType(ChangeCarType changeCarType){
        this.changeCarType = changeCarType;
    }
}
