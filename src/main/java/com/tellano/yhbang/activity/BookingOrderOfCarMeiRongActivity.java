/*
 * Lets the user book the service item passed in the intent by choosing a vehicle-size type, a time
 * and extra needs, entering contact details, and posting them to the server. onCreate reads the
 * item, binds views and builds two popups once for reuse. The first is a radio-group dropdown that
 * writes the chosen label into tvServiceType. The second is an hour/minute chooser whose
 * confirmation arrives in sureCall. Extra needs come back from XuQiuActivity through
 * onActivityResult; on submit the texts currently shown are sent, a "0" result closes the screen
 * and any other result re-enables the button.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.CarMeiRongListItemBeen;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.diyview.MyRadioGroup;
import com.tellano.yhbang.diyview.PopBookingOrdrerChooseTime;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 预约汽车美容填写订单的activity
 *
 */
public class BookingOrderOfCarMeiRongActivity extends BaseActivity implements View.OnClickListener,
        PopBookingOrdrerChooseTime.PopBookingOrderChooseTimeFace {

    RelativeLayout rlServiceType, rlBookingTime, rlOtherXuQiu, rlCallPerson, rlCallPhone;
    View bottomView;

    TextView tvServiceType, tvBookingTime, tvOtherXuQiu;

    EditText etCallPerson, etCallPhone;
    Button btnSubmit;

    /**
     * Used when launching XuQiuActivity; onActivityResult only accepts results carrying this same
     * value, so the two must change together.
     */
    int requestXuQiuCode = 1329;
    PopBookingOrdrerChooseTime popBookingOrdrerChooseTime;
    PopupWindow chooseTimePopupWindow;

    /**
     * Hour and minute labels shared between initChooseTimePopupWindow, which fills them and hands
     * them to the popup, and sureCall, which reads them back by position; each list starts with a
     * prompt entry at index 0.
     */
    List<String> lvLeft, lvRight;

    /**
     * Item received under the "meirong_item" extra; only its id is sent with the order, so it must
     * be present before submit is tapped.
     */
    CarMeiRongListItemBeen been;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_of_car_meirong_xiadan_layout);
        been = (CarMeiRongListItemBeen) getIntent().getSerializableExtra("meirong_item");
        initView();
        initChooseDreamPricePop();
        initChooseTimePopupWindow();
    }

    public void initView() {
        rlServiceType = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_car_meirong_xiadan_choose_service_type);
        tvServiceType = (TextView) findViewById(R.id.tv_activity_booking_order_of_car_meirong_xiadan_choose_service_type_right);
        rlBookingTime = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_car_meirong_xiadan_yuyuetime);
        tvBookingTime = (TextView) findViewById(R.id.tv_activity_booking_order_of_car_meirong_xiadan_yuyuetime_right);
        rlOtherXuQiu = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_car_meirong_xiadan_other_xuqiu);
        tvOtherXuQiu = (TextView) findViewById(R.id.tv_activity_booking_order_of_car_meirong_xiadan_other_xuqiu_right);
        rlCallPerson = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_car_meirong_xiadan_call_person);
        etCallPerson = (EditText) findViewById(R.id.et_activity_booking_order_of_car_meirong_xiadan_call_person);
        rlCallPhone = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_car_meirong_xiadan_call_phone);
        etCallPhone = (EditText) findViewById(R.id.et_activity_booking_order_of_car_meirong_xiadan_call_phone);
        btnSubmit = (Button) findViewById(R.id.tv_activity_booking_order_of_car_meirong_xiadan_submit);

        bottomView = findViewById(R.id.view_activity_booking_order_of_car_meirong_xiadan_bottom);

        rlServiceType.setOnClickListener(this);
        rlOtherXuQiu.setOnClickListener(this);
        rlBookingTime.setOnClickListener(this);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_activity_booking_order_of_car_meirong_xiadan_choose_service_type:
                // Drops the size chooser below the divider view; the pick reaches tvServiceType
                // through the radio-group listener set in initChooseDreamPricePop.
                popChooseDreamPrice.showAsDropDown(findViewById(R.id.view_activity_booking_order_of_car_meirong_xiadan_lixiang_price_down_line));
                break;
            case R.id.rl_activity_booking_order_of_car_meirong_xiadan_yuyuetime:
                // Anchored to the bottom spacer view; the picked time comes back through sureCall.
                popBookingOrdrerChooseTime.showTimePopupWindow(bottomView);
                break;
            case R.id.rl_activity_booking_order_of_car_meirong_xiadan_other_xuqiu:
                Intent intoXuQiu = new Intent(this, XuQiuActivity.class);
                startActivityForResult(intoXuQiu, requestXuQiuCode);
                break;
            case R.id.tv_activity_booking_order_of_car_meirong_xiadan_submit:
                // Disabled before the request so repeated taps cannot send duplicate orders; both
                // failure paths below turn it back on, while success finishes the activity.
                btnSubmit.setClickable(false);
                // Type, time and needs are sent as their TextViews currently read, so anything not
                // chosen is sent as the layout's default text; the token comes from the "user"
                // preferences and is empty when absent.
                OkHttpUtils.post().url(UrlUtil.getUrl("car_meirong_submit_order"))
                        .addParams("app_token", getSharedPreferences("user", Context.MODE_PRIVATE).getString("app_token", ""))
                        .addParams("id", been.getId())
                        .addParams("serviceType", tvServiceType.getText().toString())
                        .addParams("serviceTime", tvBookingTime.getText().toString())
                        .addParams("otherNeed", tvOtherXuQiu.getText().toString())
                        .addParams("linkName", etCallPerson.getText().toString().trim())
                        .addParams("linkMob", etCallPhone.getText().toString().trim())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        GlobalResultBeen result = new Gson().fromJson(response, GlobalResultBeen.class);
                        // "0" means success; any other code shows the server's r_msg and lets the
                        // user retry.
                        if (result.getR_code().equals("0")) {
                            showToast("提交成功！");
                            finish();
                        } else {
                            showToast(result.getR_msg());
                            btnSubmit.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("连接错误");
                        btnSubmit.setClickable(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    private PopupWindow popChooseDreamPrice;
    private View chooseDreamPriceView;
    private MyRadioGroup radioGroup;

    public void initChooseDreamPricePop() {
        chooseDreamPriceView = getLayoutInflater().inflate(R.layout.pop_car_meirong_xiadan_choose_service_type_layout,
                null);
        popChooseDreamPrice = new PopupWindow(chooseDreamPriceView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popChooseDreamPrice.setTouchable(true);
        popChooseDreamPrice.setOutsideTouchable(true);
        // A non-null background, even an empty bitmap drawable, is what lets a PopupWindow on
        // older Android releases react to outside touches and Back, so the popup closes when
        // tapped outside.
        popChooseDreamPrice.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        radioGroup = (MyRadioGroup) chooseDreamPriceView
                .findViewById(R.id.mrg_pop_activity_booking_order_of_car_meirong_xiandan_service_cycle);

        radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Maps the two radio buttons to the "five seats and below" and "above five seats"
                // labels; any other id leaves the text as is, but the popup still closes.
                switch (checkedId) {
                    case R.id.cb_pop_activity_booking_order_of_car_meirong_xiandan_service_cycle_yi:
                        tvServiceType.setText("五座及以下");
                        break;
                    case R.id.cb_pop_activity_booking_order_of_car_meirong_xiandan_service_cycle_er:
                        tvServiceType.setText("五座以上");
                        break;
                    default:
                        break;
                }
                popChooseDreamPrice.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the needs screen that carry an intent are taken; the text travels as
        // the intent's data URI, and resultCode is not consulted.
        if (requestCode == requestXuQiuCode && data != null) {
            String content = data.getData().toString();
            tvOtherXuQiu.setText(content);
        }
    }

    public void initChooseTimePopupWindow() {
        lvLeft = new ArrayList<String>();
        lvRight = new ArrayList<String>();
        // For i from 0 to 8 this adds hours 8 through 16 ("8时" … "16时"), and for i below 4 the
        // minutes 0, 15, 30 and 45.
        for (int i = 0; i < 9; i++) {
            lvLeft.add(i, i + 8 + "时");
            if (i < 4) {
                lvRight.add(i, i * 15 + "分");
            }
        }
        // Inserting the prompts at index 0 shifts every real value up by one: lvLeft ends with 10
        // entries ("8时" at 1, "16时" at 9) and lvRight with 5 ("0分" at 1, "45分" at 4).
        lvLeft.add(0, "选择小时");
        lvRight.add(0, "选择分钟");

        popBookingOrdrerChooseTime = new PopBookingOrdrerChooseTime(this, lvLeft, lvRight);

        popBookingOrdrerChooseTime.setPopBookingOrderChooseTimeFace(this);
        popBookingOrdrerChooseTime.setPopWindowTitle("选择工作时间");
        // The title text is set but kept invisible.
        popBookingOrdrerChooseTime.setPopWindowTitleShowVisible(View.INVISIBLE);
    }

    @Override
    public void cancelCall() {

    }

    @Override
    public boolean sureCall(int leftPosition, int rightPosition) {
        String startLeft;
        if (leftPosition <= 0){
            startLeft = lvLeft.get(1);
        }else {
            startLeft = lvLeft.get(leftPosition+1);
        }
        String s;
        if (rightPosition <= 0){
            s = lvRight.get(1);
        }else {
            s = lvRight.get(rightPosition+1);
        }

        tvBookingTime.setText(startLeft+s);
        return true;
    }
}
