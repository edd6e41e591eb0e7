/*
 * Shows the details of one repair store passed in through the "dianpu" intent extra and lets the
 * user call it, open the rating screen, or add it to favourites. Login state, user id and app
 * token are read from the "user" preferences at click time. A favourite request is a GET to the
 * "shou_cang" URL; the response is parsed with Gson in the HTTP callback and handed as a Message
 * to shouCangHandler, which shows a toast and may turn the star icon red. Click listeners are
 * attached only when a store was received, so the click paths never run without one.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.CarWeiXiuBeen;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.PhoneUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

public class CarServiceWeiXiuBaoXiuActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName, tvBrand,tvPhone,tvAddress,tvDistance,tvPingjia;
    private LinearLayout llCall;
    private CarWeiXiuBeen store;
    private SharedPreferences sp;
    /**
     * Replaced by a new detector on each favourite attempt; the field only holds the most recent
     * one.
     */
    private ConnectionDetector connectionDetector = null;
    private ImageView ivShouCang; // 收藏
    /**
     * Turns the parsed favourite result into feedback. r_code is parsed as an integer. 0 (saved)
     * and -3 (already saved) both switch the icon to the red star. -1 shows the server's own
     * message, and -6 asks the user to log in again. Any other code does nothing.
     */
    private Handler shouCangHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            GlobalResultBeen bean = (GlobalResultBeen) msg.obj;
            switch (Integer.parseInt(bean.getR_code())) {
                case 0:
                    showToast(bean.getR_msg());
                    ivShouCang.setImageResource(R.drawable.shou_cang_red);
                    break;
                case -1:
                    showToast(bean.getR_msg());
                    break;
                case -3:
                    showToast("您已经收藏过了");
                    ivShouCang.setImageResource(R.drawable.shou_cang_red);
                    break;
                case -6:
                    showToast("请重新登录你的账号");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_service_weixiu_baoxiu_layout);
        // Mode 0 is private. This store holds the isLogin flag, the user id and app_token that the
        // click handlers read.
        sp = getSharedPreferences("user", 0);
        // Null when the extra is missing. The labels then stay as laid out and no click listeners
        // are set.
        store = (CarWeiXiuBeen)getIntent().getSerializableExtra("dianpu");
        initView();
        if (store != null) {
            initData();
        }
    }

    private void initView(){
        tvName = (TextView)findViewById(R.id.tv_activity_car_service_weixiu_baoxiu_name);
        tvBrand = (TextView)findViewById(R.id.tv_car_service_weixiu_baoxiu_pinpai);
        tvPhone = (TextView)findViewById(R.id.tv_car_service_weixiu_baoxiu_phone);
        tvAddress = (TextView)findViewById(R.id.tv_car_service_weixiu_baoxiu_address);
        tvDistance = (TextView)findViewById(R.id.tv_car_service_weixiu_baoxiu_distance);
        llCall = (LinearLayout)findViewById(R.id.ll_car_service_weixiu_baoxiu_call_phone);
        tvPingjia = (TextView)findViewById(R.id.tv_car_service_weixiu_baoxiu_pingjia);
        // ORs the underline flag into the existing paint flags, so flags already set on the paint
        // are kept.
        tvPingjia.getPaint().setFlags(tvPingjia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ivShouCang = (ImageView) findViewById(R.id.iv_car_service_weixiu_baoxiu_shou_cang);
    }

    private void initData(){
        tvName.setText(store.getTitle());
        tvBrand.setText("主营品牌："+store.getBrand());
        tvPhone.setText("电话："+store.getPhone());
        tvAddress.setText("地址："+store.getAddr());
        // The distance string is shown unchanged after a "<" sign.
        tvDistance.setText("<"+store.getDistance());
        llCall.setOnClickListener(this);
        tvPingjia.setOnClickListener(this);
        ivShouCang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_car_service_weixiu_baoxiu_call_phone: //打电话
                PhoneUtil.callPhone(context, store.getPhone());
                break;
           case R.id.tv_car_service_weixiu_baoxiu_pingjia: //评价
                // Read on every click rather than once in onCreate, so a login made in another
                // screen counts without recreating this one.
                boolean isLogin = sp.getBoolean("isLogin",false);
                if(isLogin){
                    Intent intoAppraise = new Intent(this, ShoppingPingJiaActivity.class);
                    intoAppraise.putExtra("userId", sp.getString("id", ""));
                    // The store id is sent as "goodsId", so the rating screen treats the store
                    // like an item.
                    intoAppraise.putExtra("goodsId", store.getId());
                    startActivity(intoAppraise);
                }else {
                    showToast("请登录");
                }
                break;
            case R.id.iv_car_service_weixiu_baoxiu_shou_cang: //收藏
                if(sp.getBoolean("isLogin",false)){
                    // Only reached when logged in. The request uses the saved id and token, which
                    // default to empty strings if absent.
                    gotoShouCang();
                }else {
                    showToast("请先登录");
                }
                break;
        }
    }

    /**
     * 收藏方法
     */
    private void gotoShouCang() {
        connectionDetector = new ConnectionDetector(this);
        // When offline, only a toast is shown and no request is made.
        if (connectionDetector.isConnectingToInternet()) {
            OkHttpUtils
                    .get()
                    .url(UrlUtil.getUrl("shou_cang"))
                    .addParams("apptoken",sp.getString("app_token", ""))
                    .addParams("title", store.getTitle())
                    .addParams("objectid", store.getId())
                    .addParams("type", "0")
                    .addParams("imgurl", "")
                    .addParams("userId", sp.getString("id",""))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("response:"+response);
                            Type type = new TypeToken<GlobalResultBeen>() {
                            }.getType();
                            // The callback result is wrapped in a Message so that shouCangHandler
                            // does the icon and toast work.
                            GlobalResultBeen bean = new Gson().fromJson(response, type);
                            Message msg = new Message();
                            msg.obj = bean;
                            shouCangHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Shows the exception text followed by a connection-error note. The
                            // icon is left as it was.
                            showToast(e.getMessage()+"连接错误");
                        }
                    });
        }else {
            showToast("您的网络连接已经中断");
        }
    }
}
