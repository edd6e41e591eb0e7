/*
 * Shows the car chosen for a rental and collects the renter's name, ID type, ID number, phone and
 * extra needs. It then posts them together with the cities, stores, times, day count and price
 * received from the calling screen. onCreate reads all those intent extras first, because initData
 * fills the car card from carBean and the submit path reads the cities and stores. The ID type
 * comes from a two-item popup list and extra needs from XuQiuActivity via onActivityResult.
 * sendBookingOrder checks connectivity, disables the button while the request runs and reacts to
 * the server's result code.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.CarRentStoreBean;
import com.tellano.yhbang.bean.ChooseCarBean;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.PicasooUtil;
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
 * 填写预约订单
 */
public class BookingOrderOfChooseCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed both as the startActivityForResult code and as a "requestCode" extra to
     * XuQiuActivity; onActivityResult here does not compare it.
     */
    private int requestCode = 1312;

    /**
     * Pickup and return stores and cities taken from the intent; the submit path reads ids and
     * names from all four, so each must have been supplied.
     */
    private CarRentStoreBean rentStore, alsoStore;
    private ZoningInfo rentCity, alsoCity;
    private ChooseCarBean carBean;
    /**
     * Received as strings and forwarded to the server unchanged; nothing here parses or checks
     * them.
     */
    private String rentCarTime, alsoCarTime;//租车时间 还车时间
    private String days;//租车天数

    private ImageView ivPhoto;
    private TextView tvCarName, tvCarDiscraption, tvPrice;
    private TextView tvOtherXuQiu;

    private EditText etPersonName, etPersonZengJianNumber, etPersonPhone;
    private Button btnSubmit;
    private RelativeLayout rlQtherXuQiu;
    private LinearLayout llZhengJian;

    /**
     * Replaced with a fresh instance on every submit attempt.
     */
    private ConnectionDetector connectionDetector = null;

    /**
     * Popup listing the ID types; its list choice is written into etPersonZengJianName, which the
     * submit check then reads.
     */
    private PopupWindow zhengJianPop;
    private TextView etPersonZengJianName;
    private List<String> zhengJianPopListViewDate;
    private ListView zhengJianPopListView;


    private OnlinePayMentPopupWindowListViewDateAdapter zhengJianPopListViewDateAdapter;

    /**
     * The "user" preferences file, read for the app_token sent with the order.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_of_choose_car_layout);
        Intent in = getIntent();
        rentCity = (ZoningInfo) in.getSerializableExtra("rentCity");
        alsoCity = (ZoningInfo) in.getSerializableExtra("alsoCity");
        rentStore = (CarRentStoreBean) in.getSerializableExtra("rentStore");
        alsoStore = (CarRentStoreBean) in.getSerializableExtra("alsoStore");
        carBean = (ChooseCarBean) in.getSerializableExtra("chooseCarBean");
        rentCarTime = in.getStringExtra("rentCarTime");
        alsoCarTime = in.getStringExtra("alsoCarTime");
        days = in.getStringExtra("days");
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Views must be bound before initData writes into them, and carBean must already be read
        // from the intent.
        initView();
        initData();
        initzhengJianPop();

    }

    public void initView() {
        ivPhoto = (ImageView) findViewById(R.id.iv_activity_booking_order_of_choose_car_car_photo);

        tvCarName = (TextView) findViewById(R.id.tv_activity_booking_order_of_choose_car_car_name);
        tvCarDiscraption = (TextView) findViewById(R.id.tv_activity_booking_order_of_choose_car_car_info);
        tvPrice = (TextView) findViewById(R.id.tv_activity_booking_order_of_choose_car_car_price);

        etPersonName = (EditText) findViewById(R.id.et_activity_booking_order_of_choose_car_name);
        etPersonZengJianName = (TextView) findViewById(R.id.et_activity_booking_order_of_choose_car_zhengjian);
        llZhengJian = (LinearLayout) findViewById(R.id.ll_activity_booking_order_of_choose_car_zhengjian);
        etPersonZengJianNumber = (EditText) findViewById(R.id.et_activity_booking_order_of_choose_car_zhengjian_num);
        etPersonPhone = (EditText) findViewById(R.id.et_activity_booking_order_of_choose_car_phone_num);

        tvOtherXuQiu = (TextView) findViewById(R.id.tv_activity_booking_order_of_choose_car_other_xuqiu_right);

        rlQtherXuQiu = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_choose_car_other_xuqiu);
        btnSubmit = (Button) findViewById(R.id.tv_activity_booking_order_of_choose_car_submit);

        btnSubmit.setOnClickListener(this);
        llZhengJian.setOnClickListener(this);
        rlQtherXuQiu.setOnClickListener(this);
    }

    public void initData() {
        String url = carBean.getImgUrl();
        // Null and empty URLs both fall back to the placeholder image.
        if (url != null && !url.equals("")) {
            // Drops the first character and keeps the part before the first "|". For example
            // "/a.jpg|/b.jpg" becomes "a.jpg|/b.jpg" and then "a.jpg", which is appended to the
            // base address.
            url = url.substring(1);
            if (url.contains("|")) {
                url = url.split("\\|")[0];
            }
            PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address") + url,
                    R.drawable.friends_sends_pictures_no, ivPhoto);
        } else {
            ivPhoto.setImageResource(R.drawable.friends_sends_pictures_no);
        }

        tvCarName.setText(carBean.getCarName());
        tvCarDiscraption.setText(carBean.getIntroduce());
        // A price of "200" shows as "￥200/日".
        tvPrice.setText("￥" + carBean.getPrice() + "/日");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_activity_booking_order_of_choose_car_zhengjian:
                // Opens the ID-type list directly below its row.
                zhengJianPop.showAsDropDown(llZhengJian);
                break;
            case R.id.rl_activity_booking_order_of_choose_car_other_xuqiu:
                Intent intoXuQiu = new Intent(context, XuQiuActivity.class);
                intoXuQiu.putExtra("requestCode", requestCode);
                startActivityForResult(intoXuQiu, requestCode);
                break;
            case R.id.tv_activity_booking_order_of_choose_car_submit:// 提交预定订单
                // Checks name, ID type, ID number and phone in that order and toasts for the first
                // one that is blank after trimming; the values actually sent are the untrimmed
                // texts.
                if (!etPersonName.getText().toString().trim().equals("")) {
                    if (!etPersonZengJianName.getText().toString().trim().equals("")) {
                        if (!etPersonZengJianNumber.getText().toString().trim().equals("")) {
                            if (!etPersonPhone.getText().toString().trim().equals("")) {
                                // Arguments are matched by position to sendBookingOrder's
                                // parameters, so the order matters: the pickup store passes id
                                // then name, the return store passes name then id.
                                sendBookingOrder(sp.getString("app_token", ""), carBean.getId(),
                                        etPersonName.getText().toString(),
                                        etPersonZengJianName.getText().toString(),
                                        etPersonZengJianNumber.getText().toString(),
                                        etPersonPhone.getText().toString(),
                                        tvOtherXuQiu.getText().toString(),
                                        rentCity.getName(),
                                        rentStore.getStoreId(), rentStore.getStroename(), alsoCity.getName(),
                                        alsoStore.getStroename(), alsoStore.getStoreId(), rentCarTime, alsoCarTime,
                                        days, carBean.getPrice());
                            } else {
                                showToast("请填写电话");
                            }
                        } else {
                            showToast("请填写证件号码");
                        }
                    } else {
                        showToast("请选择证件");
                    }
                } else {
                    showToast("请填写姓名");
                }
                break;
            default:
                break;
        }
    }


    public void sendBookingOrder(String app_token, String rentalcarTypeId,
                                 String name, String card, String cardId, String phone, String otherNeed, String rentcity,
                                 String rentstoreid, String rentstore, String rebackcity, String rebackstore,
                                 String rebackstoreid, String renttime, String rebacktime, String days, String price) {
        // Without a connection nothing is sent and the button stays enabled.
        connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            // Blocks repeated taps while the request is in flight; the error, "-1" and "-6" paths
            // enable it again and success closes the screen.
            btnSubmit.setClickable(false);
            OkHttpUtils.post().url(UrlUtil.getUrl("baojie_submit_order")).
                    addParams("app_token", app_token).
                    addParams("rentalcarTypeId", rentalcarTypeId).
                    addParams("name", name).
                    addParams("card", card).
                    addParams("cardId", cardId).
                    addParams("phone", phone).
                    addParams("otherNeed", otherNeed).
                    addParams("rentcity", rentcity).
                    addParams("rentstoreid", rentstoreid).
                    addParams("rentstore", rentstore).
                    addParams("rebackcity", rebackcity).
                    addParams("rebackstore", rebackstore).
                    addParams("rebackstoreid", rebackstoreid).
                    addParams("renttime", renttime).
                    addParams("rebacktime", rebacktime).
                    addParams("days", days).
                    addParams("price", price).
                    build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("连接错误");
                    btnSubmit.setClickable(true);
                }

                @Override
                public void onResponse(String response) {
                    System.out.println("提交预订反馈：" + response);
                    // A TypeToken of a non-generic type resolves to the same type as
                    // GlobalResultBeen.class.
                    Type type = new TypeToken<GlobalResultBeen>() {
                    }.getType();
                    GlobalResultBeen been = new Gson().fromJson(response, type);
                    // Only "0" (success), "-1" (network failure) and "-6" (login expired) are
                    // handled; for any other code no message is shown and the button stays
                    // disabled.
                    if (been.getR_code().equals("0")) {
                        showToast("提交成功！");
                        finish();
                    } else if (been.getR_code().equals("-1")) {
                        showToast("网络连接失败，请重试！");
                        btnSubmit.setClickable(true);
                    } else if (been.getR_code().equals("-6")) {//没有登陆
                        showToast("您登陆信息失效，请重新登陆");
                        btnSubmit.setClickable(true);
                    }

                }
            });
        } else {
            showToast("您的网络连接已经中断");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent with data is accepted, whatever the request or result code; the
        // needs text is carried as the intent's data URI.
        if (data != null) {
            String content = data.getData().toString();
            tvOtherXuQiu.setText(content);
        }
    }

    public void initzhengJianPop() {
        View onlinePaymentPopupView = getLayoutInflater().inflate(
                R.layout.order_online_payment_popupwindow_layout, null);
        zhengJianPop = new PopupWindow(onlinePaymentPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        zhengJianPop.setTouchable(true);
        zhengJianPop.setOutsideTouchable(true);
        // An empty bitmap drawable as background is what lets outside touches and Back close the
        // popup on older Android releases.
        zhengJianPop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        zhengJianPopListView = (ListView) onlinePaymentPopupView
                .findViewById(R.id.id_order_online_payment_listview);

        // The two ID-type labels; this same list backs both the adapter and the click handler.
        zhengJianPopListViewDate = new ArrayList<String>();
        zhengJianPopListViewDate.add("身份证");
        zhengJianPopListViewDate.add("驾驶证");

        zhengJianPopListViewDateAdapter = new OnlinePayMentPopupWindowListViewDateAdapter(
                zhengJianPopListViewDate);

        zhengJianPopListView.setAdapter(zhengJianPopListViewDateAdapter);

        zhengJianPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the adapter shows, so it maps straight to the chosen
                // label.
                etPersonZengJianName.setText(zhengJianPopListViewDate.get(position));
                zhengJianPop.dismiss();
            }
        });
    }

    /**
     * Minimal adapter that shows one string per row from the list it was given, and keeps a
     * reference to that list rather than a copy.
     */
    class OnlinePayMentPopupWindowListViewDateAdapter extends BaseAdapter {

        List<String> datas;

        OnlinePayMentPopupWindowListViewDateAdapter(List<String> datas) {
            this.datas = datas;

        }

        @Override
        public int getCount() {

            return datas.size();
        }

        @Override
        public Object getItem(int position) {

            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, which is cheap
            // here with only two rows.
            View v = View.inflate(BookingOrderOfChooseCarActivity.this,
                    R.layout.online_payment_popupwindow_item_layout, null);
            TextView tvName = (TextView) v
                    .findViewById(R.id.tv_online_payment_item_layout_name);
            tvName.setText(datas.get(position));

            return v;
        }

    }

}
