/*
 * Books a house-moving car for the car type passed in through the intent, then posts the order to
 * the server. onCreate reads the car-type bean and the "user" preferences, then builds the views
 * and the time popup. Taps on the address and extra-needs rows open other activities, and
 * onActivityResult routes their text back by request code. The popup's sureCall writes a "date
 * time" string into the time field. On submit, that string is normalised to "yyyy-MM-dd HH:mm:ss"
 * and sent by sendBookingOrder together with the login token kept in the "user" preferences.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.MoveHouseCarTypeBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PopBookingOrdrerChooseTime;
import com.tellano.yhbang.utils.TimeUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

// 搬家类型的预约订单
public class BookingOrderOfMoveHouseActivity extends BaseActivity implements View.OnClickListener,
        PopBookingOrdrerChooseTime.PopBookingOrderChooseTimeFace {

    // layout
    private RelativeLayout rlUseCarTime, rlStartPlace, rlEndPlace, rlContectPerson, rlContectPhone,
            rlOtherXuQiu, rlBanYun;
    private TextView tvUserCarType, tvStartPlace, tvEndPlace, tvUseCarTime, tvOtherXuQiu;
    private EditText tvContectPerson, tvContectPhone;
    private Button tvSubmit;
    private CheckBox cbBanYun;
    private View bottomView;

    // 用车时间的控件
    PopBookingOrdrerChooseTime popBookingOrdrerChooseTime;
    /**
     * Lists shown in the popup's two columns; once initChooseTimePopupWindow has run, index 0
     * holds a header and index 1 holds "今日" or "现在", and sureCall indexes into these same lists.
     */
    List<String> lvLeft;
    List<String> lvRight;

    /**
     * Each code is passed to the child screen as its "requestCode" extra and also used to launch
     * it, so onActivityResult can tell which row the returned text belongs to.
     */
    int requestCode1 = 1344;
    int requestCode2 = 1345;
    int requestCode3 = 1346;
    int requestCode4 = 1347;

    private SharedPreferences sp;
    private ConnectionDetector connectionDetector = null;
    /**
     * Car type chosen on the previous screen; it supplies the title shown here plus the carType
     * and storeId sent with the order, and initView dereferences it, so the extra must be present.
     */
    private MoveHouseCarTypeBeen been;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_of_move_house_layout);
        // Read before initView, which immediately calls been.getTitle().
        been = (MoveHouseCarTypeBeen) getIntent().getSerializableExtra("MoveHouseCarTypeBeen");
        // 弹出软键盘后，调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The "user" preferences are read at submit time for the isLogin flag and the app_token.
        sp = getSharedPreferences("user", MODE_PRIVATE);
        initView();
        // Must run before any tap on the time row, because onClick calls showTimePopupWindow on
        // the object created here.
        initChooseTimePopupWindow();
    }

    public void initView() {
        tvUserCarType = (TextView) findViewById(R.id.tv_activity_booking_order_of_move_house_use_car_type);
        tvUserCarType.setText(been.getTitle());

        rlUseCarTime = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_move_house_use_car_time);
        tvUseCarTime = (TextView) findViewById(R.id.tv_activity_booking_order_of_move_house_use_car_time);

        rlStartPlace = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_move_house_start_place);
        tvStartPlace = (TextView) findViewById(R.id.et_activity_booking_order_of_move_house_start_place);

        rlEndPlace = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_move_house_end_place);
        tvEndPlace = (TextView) findViewById(R.id.et_activity_booking_order_of_move_house_end_place);

        rlBanYun = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_move_house_banyun);
        cbBanYun = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_move_house_banyun);

        bottomView = findViewById(R.id.view_activity_booking_order_of_move_house_bottom);

        rlOtherXuQiu = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_move_house_other_xuqiu);
        tvOtherXuQiu = (TextView) findViewById(R.id.tv_activity_booking_order_of_move_house_other_xuqiu_right);

        rlContectPerson = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_move_house_call_person);
        tvContectPerson = (EditText) findViewById(R.id.tv_activity_booking_order_of_move_house_call_person);

        rlContectPhone = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_move_house_call_phone);
        tvContectPhone = (EditText) findViewById(R.id.tv_activity_booking_order_of_move_house_call_phone);

        tvSubmit = (Button) findViewById(R.id.tv_activity_booking_order_of_move_house_submit);

        // 设置点击事件
        rlUseCarTime.setOnClickListener(this);
        rlStartPlace.setOnClickListener(this);
        rlEndPlace.setOnClickListener(this);
        rlOtherXuQiu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // Carrying defaults to on, so isCarry is sent as "1" unless the user unchecks the box.
        cbBanYun.setChecked(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击用车时间
            case R.id.rl_activity_booking_order_of_move_house_use_car_time:
                // bottomView serves as the anchor view for the time popup.
                popBookingOrdrerChooseTime.showTimePopupWindow(bottomView);
                break;

            // 点击出发地
            case R.id.rl_activity_booking_order_of_move_house_start_place:
                Intent intoStartPlace = new Intent(this, BookingOrderChooseAddressActivity.class);
                // The start and end rows open the same address screen; only the request code tells
                // the two results apart.
                intoStartPlace.putExtra("requestCode", requestCode2);
                startActivityForResult(intoStartPlace, requestCode2);
                break;

            // 点击目的地
            case R.id.rl_activity_booking_order_of_move_house_end_place:
                Intent intoEndPlace = new Intent(this, BookingOrderChooseAddressActivity.class);
                intoEndPlace.putExtra("requestCode", requestCode3);
                startActivityForResult(intoEndPlace, requestCode3);
                break;

            // 点击其他需求
            case R.id.rl_activity_booking_order_of_move_house_other_xuqiu:
                Intent intoXuQiu = new Intent(this, XuQiuActivity.class);
                intoXuQiu.putExtra("requestCode", requestCode1);
                startActivityForResult(intoXuQiu, requestCode1);
                break;

            // 点击提交发起预约
            case R.id.tv_activity_booking_order_of_move_house_submit:
                // The toast is shown on every tap, before the login and completeness checks run.
                showToast("发起预约");

                // 判断用户是否已经登陆
                if (sp.getBoolean("isLogin", false)) {
                    // 判断用户信息是否完整
                    if (!tvStartPlace.getText().toString().trim().equals("")
                            && !tvEndPlace.getText().toString().trim().equals("")
                            && !tvContectPerson.getText().toString().trim().equals("")
                            && !tvContectPhone.getText().toString().trim().equals("")) {

                        // Blocks repeat taps while the request is in flight; the -1 and -6 codes, a
                        // connection error and no network re-enable it so the user can retry.
                        tvSubmit.setClickable(false);
                        // The token defaults to an empty string when none is stored, but this
                        // branch only runs when isLogin is true.
                        String app_token = sp.getString("app_token", "");// getToken
                        String carType = been.getId();        // 车型ID
                        String useTime = tvUseCarTime.getText().toString().trim();  // 用车时间

                        // 解析时间
                        if (useTime.equals("现在")) {
                            // A bare "现在" means "now", so the current moment is sent as-is.
                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            useTime = sd.format(new Date());
                        } else {
                            // Otherwise the text has the form "date time" produced by sureCall,
                            // for example "今日 现在" or "3-5 10:00".
                            String[] arr1 = useTime.split(" ");
                            // The popup's "今日" and "现在" stand for today's date and the time now.
                            if (arr1[0].equals("今日"))
                                arr1[0] = new SimpleDateFormat("M-d").format(new Date());
                            if (arr1[1].equals("现在"))
                                arr1[1] = new SimpleDateFormat("HH:mm").format(new Date());

                            // Seconds are appended to the time: "10:00" becomes "10:00:00".
                            String timeStr = arr1[1] + ":00";
                            String[] ymdStr = arr1[0].split("-");
                            // Month and day are zero-padded to two digits: "3-5" becomes
                            // ["03","05"].
                            if (Integer.parseInt(ymdStr[0]) < 10)
                                ymdStr[0] = "0" + ymdStr[0];
                            if (Integer.parseInt(ymdStr[1]) < 10)
                                ymdStr[1] = "0" + ymdStr[1];

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());

                            String strYear;
                            // Calendar.MONTH is zero-based, for example 11 in December. With a
                            // chosen month of 1 in that case, 11 > 1 holds and next year is used.
                            // Otherwise the current year is kept, giving for example "2024-03-05
                            // 10:00:00".
                            if (calendar.get(Calendar.MONTH) > Integer.parseInt(ymdStr[0]))
                                strYear = (calendar.get(Calendar.YEAR) + 1) + "";
                            else
                                strYear = calendar.get(Calendar.YEAR) + "";

                            useTime = strYear + "-" + ymdStr[0] + "-" + ymdStr[1] + " " + timeStr;
                        }
                        String startPalce = tvStartPlace.getText().toString().trim();
                        String endPalce = tvEndPlace.getText().toString().trim();

                        // 是否需要搬运
                        String isCarry;
                        // The server receives the carry choice as "1" or "0".
                        if (cbBanYun.isChecked())
                            isCarry = "1";
                        else
                            isCarry = "0";

                        String linkName = tvContectPerson.getText().toString().trim();
                        String linkMob = tvContectPhone.getText().toString().trim();
                        String otherNeed = tvOtherXuQiu.getText().toString().trim();
                        // When the field still shows its placeholder text, no extra need was
                        // entered, so an empty value is sent.
                        if (otherNeed.equals("输入其他需求"))
                            otherNeed = "";
                        String storeId = been.getStore_id();    // 门店ID

                        // 提交预约订单
                        System.out.println("useTime:"+useTime);
                        // Reached only when login and all four required fields have passed their
                        // checks; the submit button is already disabled at this point.
                        sendBookingOrder(app_token, carType, useTime, startPalce, endPalce,
                                isCarry, linkName, linkMob, otherNeed, storeId);
                    } else {
                        showToast("请完善预约信息");
                    }
                } else {
                    showToast("请先登录");
                }
                break;
        }
    }

    // 提交预约订单接口
    public void sendBookingOrder(String app_token, String carType, String useTime, String startPalce, String endPalce,
                                 String isCarry, String linkName, String linkMob, String otherNeed, String storeId) {
        // Connectivity is checked before the request; when offline, no request is made and the
        // button is re-enabled right away.
        connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            // Sends a form POST to the URL that UrlUtil resolves for the key
            // "banjia_submit_order". The callback runs the toasts and the finish call.
            OkHttpUtils
                    .post()
                    .url(UrlUtil.getUrl("banjia_submit_order"))
                    .addParams("app_token", app_token)
                    .addParams("carType", carType)
                    .addParams("useTime", useTime)
                    .addParams("startAddr", startPalce)
                    .addParams("endAddr", endPalce)
                    .addParams("isCarry", isCarry)
                    .addParams("linkName", linkName)
                    .addParams("linkMob", linkMob)
                    .addParams("otherNeed", otherNeed)
                    .addParams("storeId", storeId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("提交预订反馈：" + response);
                            Type type = new TypeToken<GlobalResultBeen>() {
                            }.getType();
                            // This local been hides the car-type field for the rest of the
                            // callback.
                            GlobalResultBeen been = new Gson().fromJson(response, type);
                            // Code "0" closes the screen on success. Codes "-1" (network) and "-6"
                            // (login expired) show a message and re-enable the button.
                            if (been.getR_code().equals("0")) {
                                showToast("提交成功！");
                                finish();
                            } else if (been.getR_code().equals("-1")) {
                                showToast("网络连接失败，请重试！");
                                tvSubmit.setClickable(true);
                            } else if (been.getR_code().equals("-6")) {
                                showToast("您登陆信息失效，请重新登陆");
                                tvSubmit.setClickable(true);
                            }

                        }

                        @Override
                        public void onError(Call arg0, Exception arg1) {
                            // A transport failure also re-enables the button so the order can be
                            // sent again.
                            showToast("连接错误");
                            tvSubmit.setClickable(true);
                        }
                    });
        } else {
            showToast("您的网络连接已经中断");
            tvSubmit.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode1:" + requestCode1);
        System.out.println("requestCode2:" + requestCode2);
        System.out.println("requestCode3:" + requestCode3);
        System.out.println("requestCode:" + requestCode);
        System.out.println("resultCode:" + resultCode);
        // resultCode is not checked; any non-null result data is accepted, and the shown text is
        // the toString of its data Uri.
        if (requestCode == requestCode1 && data != null) {
            String content = data.getData().toString();
            tvOtherXuQiu.setText(content);
        }
        if (requestCode == requestCode2 && data != null) {
            String content = data.getData().toString();
            System.out.println("requestCode2--content:" + content);
            tvStartPlace.setText(content);
        }
        if (requestCode == requestCode3 && data != null) {
            String content = data.getData().toString();
            tvEndPlace.setText(content);
        }
    }

    // 初始化时间选择器
    public void initChooseTimePopupWindow() {

        // 左侧初始化日期选择器
        lvLeft = TimeUtil.makeRiLi();

        // 右侧初始化用车时间
        lvRight = new ArrayList<String>();
        // Before the headers are inserted, indices 0 to 3 hold "10:00" through "13:00".
        for (int i = 0; i < 4; i++) {
            lvRight.add(i, (i + 10) + ":00");
        }

        // Inserting at 0 and then at 1 shifts the hours along, so lvRight ends up as
        // ["用车时刻","现在","10:00","11:00","12:00","13:00"].
        lvLeft.add(0, "用车日期");
        lvRight.add(0, "用车时刻");

        lvLeft.add(1, "今日");
        lvRight.add(1, "现在");
        // The popup receives these same list objects, and this activity registers itself as the
        // popup's sure and cancel callback.
        popBookingOrdrerChooseTime = new PopBookingOrdrerChooseTime(BookingOrderOfMoveHouseActivity.this, lvLeft, lvRight);
        popBookingOrdrerChooseTime.setPopBookingOrderChooseTimeFace(BookingOrderOfMoveHouseActivity.this);
        popBookingOrdrerChooseTime.setPopWindowTitle("用车时间");
        // The title is set but kept invisible.
        popBookingOrdrerChooseTime.setPopWindowTitleShowVisible(View.INVISIBLE);
    }

    @Override
    public boolean sureCall(int leftPosition, int rightPosition) {
        // Popup positions are offset by one from the lists. Position 0 or below maps to index 1
        // ("今日"/"现在"), and position p above 0 maps to index p+1. For example, rightPosition 1
        // selects lvRight[2], which is "10:00".
        String startLeft;
        if (leftPosition <= 0)
            startLeft = lvLeft.get(1);
        else
            startLeft = lvLeft.get(leftPosition + 1);

        String s;
        if (rightPosition <= 0)
            s = lvRight.get(1);
        else
            s = lvRight.get(rightPosition + 1);

        // The space-separated format written here is what the submit branch splits and parses;
        // returning true reports the choice as accepted.
        tvUseCarTime.setText(startLeft + " " + s);
        return true;
    }

    /**
     * Cancelling leaves the time field showing its previous value.
     */
    @Override
    public void cancelCall() {

    }
}
