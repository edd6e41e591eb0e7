/*
 * Runs a cleaning-service booking form whose fields are checked and then posted as one order.
 * onCreate reads the store bean from the Intent, builds the views and seven day buttons for the
 * next seven days, then prepares two pickers: a price drop-down and an hour/minute picker shared
 * by the start and end rows. Other needs and address details come back through onActivityResult.
 * On submit, onClick checks the fields in a fixed order, prefixes both times with the chosen day's
 * date, and sendBookingOrder posts everything and reads r_code from the JSON reply.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CateringLeftListviewAdapter;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.HouseKeepingBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.MyRadioGroup;
import com.tellano.yhbang.diyview.PopBookingOrdrerChooseTime;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class BookingOrderOfCleanActivity extends BaseActivity implements View.OnClickListener, PopBookingOrdrerChooseTime.PopBookingOrderChooseTimeFace {
    RelativeLayout rlAddressFinish;
    EditText etRoomMianJi;
    MyRadioGroup mRadioGroup;

    RadioButton rbMonday;
    RadioButton rbTuesday;
    RadioButton rbWednesday;
    RadioButton rbThursday;
    RadioButton rbFriday;
    RadioButton rbStaturday;
    RadioButton rbSunday;

    CheckBox cbChongWuDa;
    CheckBox cbChongWuXiao;
    CheckBox cbChongWuMao;

    RelativeLayout rlDreamPrice;
    TextView      tvDreamPrice;

    RelativeLayout rlStartTime;
    TextView       tvStartTime;
    RelativeLayout rlEndTime;
    TextView       tvEndTime;

    View           bottomView;

    RelativeLayout rlOtherXuQiu;
    TextView       tvOtherXuQiu;

    RelativeLayout rlServiceAddress;
    TextView       tvServiceAddress;

    RelativeLayout rlContectPerson;
    TextView       tvContectPerson;
    RelativeLayout rlContectPhone;
    TextView       tvContectPhone;

    Button         tvSubmit;

    /**
     * Each request code is passed both as the startActivityForResult code and as a "requestCode"
     * extra, and onActivityResult tells the two returning screens apart by it.
     */
    int requestXuQiuCode        = 1328;
    int requestAddressInfoCode  = 1329;

    private CateringLeftListviewAdapter dreamPriceAdapter;
    private PopupWindow                 popChooseDreamPrice;
    private List<String>                dreamPriceDatas;
    private ListView                    popListView;
    private View                        chooseDreamPriceView;

    /**
     * A single picker serves both time rows; which label gets the chosen time is decided in
     * sureCall from a tag, not by having two pickers.
     */
    PopBookingOrdrerChooseTime          popBookingOrdrerChooseTime;
    PopupWindow                         chooseTimePopupWindow;
    /**
     * Hour and minute options shown by the picker, each with a prompt entry at index 0; sureCall
     * indexes into these same lists.
     */
    List<String>                        lvLeft;
    List<String>                        lvRight;

    /**
     * Parallel lists filled by getWeek: index i holds the date string and the Calendar.DAY_OF_WEEK
     * value of the same day, i + 1 days from now.
     */
    List<String>                        dateList;
    List<Integer>                       dayList;

    /**
     * Store record from the launching Intent; its getId() is sent as storeId, so submit needs the
     * extra to be present.
     */
    private HouseKeepingBeen            been;
    private SharedPreferences           sp;
    private ConnectionDetector          connectionDetector = null;
    /**
     * Makes the price label default to the first price only on the first opening of the price
     * drop-down.
     */
    private boolean                          isFristOpenPop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_of_clean_layout);
        been = (HouseKeepingBeen) getIntent().getSerializableExtra("HouseKeepingBeen");
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // initView must run before the price pop is built, and that must run before any click,
        // because onClick and submit read dreamPriceDatas and dreamPriceAdapter.
        initView();
        initChooseDreamPricePop();
        initChooseTimePopupWindow();
    }

    public void initView() {
        etRoomMianJi = (EditText) findViewById(R.id.et_activity_booking_order_of_clean_room_mianji);
        mRadioGroup = (MyRadioGroup) findViewById(R.id.mrg_activity_booking_order_of_clean_service_cycle);
        rbMonday = (RadioButton) findViewById(R.id.cb_activity_booking_order_of_clean_service_cycle_yi);
        rbTuesday = (RadioButton) findViewById(R.id.cb_activity_booking_order_of_clean_service_cycle_er);
        rbWednesday = (RadioButton) findViewById(R.id.cb_activity_booking_order_of_clean_service_cycle_san);
        rbThursday = (RadioButton) findViewById(R.id.cb_activity_booking_order_of_clean_service_cycle_si);
        rbFriday = (RadioButton) findViewById(R.id.cb_activity_booking_order_of_clean_service_cycle_wu);
        rbStaturday = (RadioButton) findViewById(R.id.cb_activity_booking_order_of_clean_service_cycle_liu);
        rbSunday = (RadioButton) findViewById(R.id.cb_activity_booking_order_of_clean_service_cycle_qi);

        cbChongWuDa = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_clean_chongwu_da);
        cbChongWuXiao = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_clean_chongwu_xiao);
        cbChongWuMao = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_clean_chongwu_mao);

        rlDreamPrice = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_clean_lixiang_price);
        tvDreamPrice = (TextView) findViewById(R.id.tv_activity_booking_order_of_clean_lixiang_price_right);

        rlStartTime = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_clean_start_time);
        tvStartTime = (TextView) findViewById(R.id.tv_activity_booking_order_of_clean_start_time);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_clean_end_time);
        tvEndTime = (TextView) findViewById(R.id.tv_activity_booking_order_of_clean_end_time);
        bottomView = findViewById(R.id.view_activity_booking_order_of_clean_bottom);

        rlOtherXuQiu = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_clean_other_xuqiu);
        tvOtherXuQiu = (TextView) findViewById(R.id.tv_activity_booking_order_of_clean_other_xuqiu_right);

        rlServiceAddress = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_clean_service_address);
        tvServiceAddress = (TextView) findViewById(R.id.tv_activity_booking_order_of_clean_service_address);

        rlContectPerson = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_clean_call_person);
        tvContectPerson = (TextView) findViewById(R.id.tv_activity_booking_order_of_clean_call_person);
        rlContectPhone = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_clean_call_phone);
        tvContectPhone = (TextView) findViewById(R.id.tv_activity_booking_order_of_clean_call_phone);
        tvSubmit = (Button) findViewById(R.id.tv_activity_booking_order_of_clean_submit);

        rlAddressFinish = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_clean_address_info_finish);

        rlDreamPrice.setOnClickListener(this);
        rlOtherXuQiu.setOnClickListener(this);
        rlAddressFinish.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // The first day button starts checked, so getServiceCycle and getServiceYMD normally have
        // a checked button to read.
        mRadioGroup.check(R.id.cb_activity_booking_order_of_clean_service_cycle_yi);

        // getWeek fills dateList and dayList, which the loop below needs, so it has to be called
        // before the loop.
        getWeek();
        //设置tag日期
        List<RadioButton> buttonList = new ArrayList<>();
        buttonList.add(rbMonday);
        buttonList.add(rbTuesday);
        buttonList.add(rbWednesday);
        buttonList.add(rbThursday);
        buttonList.add(rbFriday);
        buttonList.add(rbStaturday);
        buttonList.add(rbSunday);

        // Button i is given tomorrow-plus-i's date as its tag and that day's weekday as its label.
        // The fields are named Monday to Sunday, but the first button is really tomorrow, whatever
        // weekday that is.
        for (int i = 0; i < 7; i++) {
            buttonList.get(i).setTag(dateList.get(i));
            // Calendar.DAY_OF_WEEK counts 1 for Sunday up to 7 for Saturday, so case 1 is labelled
            // 周日 and case 2 周一.
            switch (dayList.get(i)) {
                case 1:
                    buttonList.get(i).setText("周日");
                    break;

                case 2:
                    buttonList.get(i).setText("周一");
                    break;
                case 3:
                    buttonList.get(i).setText("周二");
                    break;
                case 4:
                    buttonList.get(i).setText("周三");
                    break;
                case 5:
                    buttonList.get(i).setText("周四");
                    break;
                case 6:
                    buttonList.get(i).setText("周五");
                    break;
                case 7:
                    buttonList.get(i).setText("周六");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds the seven days that follow today (today itself is left out) as zero-padded
     * "yyyy-MM-dd" strings, together with their weekday numbers.
     */
    public void getWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        dateList = new ArrayList<>();
        dayList=new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // The offset is int arithmetic, but it peaks at 7 × 86,400,000 = 604,800,000 ms, which
            // is below Integer.MAX_VALUE, so it cannot overflow before it is added to the long.
            long times = calendar.getTimeInMillis() + (i + 1) * 24 * 60 * 60 * 1000;
            Calendar calendar_ = Calendar.getInstance();
            calendar_.setTimeInMillis(times);
            int year = calendar_.get(Calendar.YEAR);
            // Calendar.MONTH starts at 0, hence the month + 1 below. For example, a month value of
            // 2 becomes "03" after padding.
            int month = calendar_.get(Calendar.MONTH);
            int date = calendar_.get(Calendar.DATE);
            int day = calendar_.get(Calendar.DAY_OF_WEEK);
            String monthStr = String.valueOf(month + 1);
            if (month + 1 < 10) {
                monthStr = "0" + (month + 1);
            }
            String dateStr = String.valueOf(date);
            if (date < 10) {
                dateStr = "0" + date;
            }
            dateList.add(year + "-" + monthStr + "-" + dateStr);
            dayList.add(day);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //开始时间
            case R.id.rl_activity_booking_order_of_clean_start_time:

                // Stores which row was tapped as an Integer tag on the anchor view; sureCall reads
                // an Integer tag back through the picker and switches on these same two ids to
                // choose the label.
                bottomView.setTag(R.id.rl_activity_booking_order_of_clean_start_time);
                popBookingOrdrerChooseTime.showTimePopupWindow(bottomView);

                break;
            //结束时间
            case R.id.rl_activity_booking_order_of_clean_end_time:
                bottomView.setTag(R.id.rl_activity_booking_order_of_clean_end_time);
                popBookingOrdrerChooseTime.showTimePopupWindow(bottomView);

                break;

            //理想价格
            case R.id.rl_activity_booking_order_of_clean_lixiang_price:
                // Until the user picks a price, the label shows the first price, "20(小时)". This
                // matches the submitted price as long as the adapter's selected position starts at
                // 0.
                if (isFristOpenPop) {
                    tvDreamPrice.setText(dreamPriceDatas.get(0)+"(小时)");
                    isFristOpenPop=false;
                }
                popChooseDreamPrice.showAsDropDown(findViewById(R.id.view_activity_booking_order_of_clean_lixiang_price_down_line));
                break;

            //其他需求
            case R.id.rl_activity_booking_order_of_clean_other_xuqiu:
                Intent intoXuQiu = new Intent(BookingOrderOfCleanActivity.this, XuQiuActivity.class);
                intoXuQiu.putExtra("requestCode", requestXuQiuCode);
                startActivityForResult(intoXuQiu, requestXuQiuCode);
                break;

            //完善地址信息
            case R.id.rl_activity_booking_order_of_clean_address_info_finish:
                Intent intoAddressFinish = new Intent(BookingOrderOfCleanActivity.this
                        , BookingOrderFinishAddressInfoActivity.class);
                intoAddressFinish.putExtra("requestCode",requestAddressInfoCode);
                startActivityForResult(intoAddressFinish,requestAddressInfoCode);
                break;

            //立即预订
            case R.id.tv_activity_booking_order_of_clean_submit:
                // A missing token is sent as an empty string rather than blocking the submit.
                String app_token = sp.getString("app_token", "");
                String houseArea = etRoomMianJi.getText().toString().trim();
                String serviceCycle = getServiceCycle();
                String startTime = tvStartTime.getText().toString().trim();
                String endTime = tvEndTime.getText().toString().trim();
                // The submitted price comes from the adapter's selected position, not from the
                // label text, so the "(小时)" suffix never reaches the server.
                String ideaPrice = dreamPriceDatas.get(dreamPriceAdapter.getSelectPositions());
                String pet = getChongWu();
                String otherNeed = tvOtherXuQiu.getText().toString();
                String address = tvServiceAddress.getText().toString();
                String name = tvContectPerson.getText().toString();
                String phone = tvContectPhone.getText().toString();
                String storeId = been.getId();
                // The checks run in a fixed order: area, then start time, then end time, then
                // address/contact. Only the first failing check shows a toast. The placeholder
                // strings compared here must match the default label texts in the layout, or the
                // unfilled fields will pass.
                if (!houseArea.equals("") && !houseArea.equals("请输入房间面积")) {
                    if (!startTime.equals("")) {
                        if (!endTime.equals("")) {
                            if (!address.equals("服务地址") && !name.equals("联系人") && !phone.equals("联系电话")) {
                                // Both times get the same date, the tag of the checked day button,
                                // so "08:15" becomes "YYYY-MM-DD 08:15:00" for that day.
                                startTime = getServiceYMD() + " " + startTime + ":00";
                                endTime = getServiceYMD() + " " + endTime + ":00";
                                System.out.println("startTime"+startTime);
                                System.out.println("endTime"+endTime);
                                sendBookingOrder(app_token, houseArea, serviceCycle
                                        , startTime, endTime, ideaPrice, pet, name, phone, otherNeed, storeId, address);
                            } else {
                                showToast("请填写完善地址信息");
                            }
                        } else {
                            showToast("请选择结束时间");
                        }

                    } else {
                        showToast("请选择开始时间");
                    }
                } else {
                    showToast("请选择房间面积");
                }

                break;
        }
    }

    public void sendBookingOrder(String app_token, String houseArea, String serviceCycle, String startTime
            , String endTime, String ideaPrice, String pet, String linkName, String linkMob
            , String otherNeed, String storeId, String addr) {
        // When there is no connection, only a toast is shown and the submit button stays
        // clickable.
        connectionDetector = new ConnectionDetector(BookingOrderOfCleanActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            // Disabling the button blocks a second post while this one is pending; the error
            // branches below make it clickable again.
            tvSubmit.setClickable(false);
            OkHttpUtils.post().url(UrlUtil.getUrl("baojie_submit_order"))
                    .addParams("app_token", app_token)
                    .addParams("houseArea", houseArea)
                    .addParams("serviceCycle", serviceCycle)
                    .addParams("startTime", startTime)
                    .addParams("endTime", endTime)
                    .addParams("ideaPrice", ideaPrice)
                    .addParams("pet", pet)
                    .addParams("linkName", linkName)
                    .addParams("linkMob", linkMob)
                    .addParams("otherNeed", otherNeed)
                    .addParams("storeId", storeId)
                    .addParams("addr", addr)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response) {
                    System.out.println("提交预订反馈：" + response);

                    Type type = new TypeToken<GlobalResultBeen>() {
                    }.getType();
                    GlobalResultBeen been = new Gson().fromJson(response, type);
                    // r_code "0" closes the form, while "-1" (network) and "-6" (login expired)
                    // re-enable submit so the user can retry.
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
                public void onError(Call call, Exception e) {
                    showToast("连接错误");
                    tvSubmit.setClickable(true);
                }
            });
        } else {
            showToast("您的网络连接已经中断");
        }
    }


    //宠物
    public String getChongWu() {
        // Joins the checked pet boxes with ";" in a fixed order. For example, a large dog plus a
        // cat gives "大型犬;猫", a large dog alone gives "大型犬;", and no boxes give "".
        StringBuilder sb = new StringBuilder();
        if (cbChongWuDa.isChecked()) {
            sb.append("大型犬;");
        }
        if (cbChongWuXiao.isChecked()) {
            sb.append("小型犬;");
        }

        if (cbChongWuMao.isChecked()) {
            sb.append("猫");
        }
        return sb.toString();
    }

    //服务周期
    private String getServiceCycle() {
        // Returns the label (a weekday such as 周三) of the first checked button in order. If none
        // is checked it falls back to the last button's label.
        return rbMonday.isChecked() ? rbMonday.getText().toString()
                : rbTuesday.isChecked() ? rbTuesday.getText().toString()
                :rbWednesday.isChecked()?rbWednesday.getText().toString()
                :rbThursday.isChecked()?rbThursday.getText().toString()
                :rbFriday.isChecked()?rbFriday.getText().toString()
                :rbStaturday.isChecked()?rbStaturday.getText().toString():rbSunday.getText().toString();
    }

    private String getServiceYMD(){
       // Same selection chain as getServiceCycle, but it returns the button's "yyyy-MM-dd" tag set
       // in initView. This is the date that submit puts in front of both times.
       return rbMonday.isChecked()?(String)rbMonday.getTag()
               :rbTuesday.isChecked()?(String)rbTuesday.getTag()
               :rbWednesday.isChecked()?(String)rbWednesday.getTag()
               :rbThursday.isChecked()?(String)rbThursday.getTag()
               :rbFriday.isChecked()?(String)rbFriday.getTag()
               :rbStaturday.isChecked()?(String)rbStaturday.getTag():(String)rbSunday.getTag();
    }


    //理想价格
    public void initChooseDreamPricePop() {
        chooseDreamPriceView = getLayoutInflater().inflate(R.layout.pop_activity_booking_order_choose_dream_price_layout,null);
        // The final true makes the window focusable, so it takes touch and key events while it is
        // shown.
        popChooseDreamPrice = new PopupWindow(chooseDreamPriceView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popChooseDreamPrice.setTouchable(true);
        popChooseDreamPrice.setOutsideTouchable(true);

        // An empty BitmapDrawable background is set so that, together with setOutsideTouchable, a
        // touch outside can dismiss the window on platform versions that need a background for
        // this.
        popChooseDreamPrice.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popListView = (ListView) chooseDreamPriceView.findViewById(R.id.lv_pop_activity_booking_order_dream_price_listview);

        dreamPriceDatas = new ArrayList<String>();
        dreamPriceDatas.add("20");
        dreamPriceDatas.add("30");
        dreamPriceDatas.add("35");
        dreamPriceDatas.add("40");


        dreamPriceAdapter = new CateringLeftListviewAdapter(this, dreamPriceDatas);
        popListView.setAdapter(dreamPriceAdapter);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes to the adapter, and submit reads the price index back from
                // dreamPriceAdapter.getSelectPositions() rather than from this label.
                dreamPriceAdapter.setSections(position);
                tvDreamPrice.setText(dreamPriceDatas.get(position)+"(小时)");
                popChooseDreamPrice.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The other-needs screen returns its text as the Intent's data URI string, shown
        // unchanged.
        if (requestCode==requestXuQiuCode&&data!=null){
            String content = data.getData().toString();
            tvOtherXuQiu.setText(content);
        }

        if (requestCode==requestAddressInfoCode&&data!=null){
            String content = data.getData().toString();
            // The address screen returns "person;phone;address" as one string, so index 0 goes to
            // the contact person, index 1 to the phone and index 2 to the address. The string
            // needs at least three parts.
            String[] arraycontent = content.split(";");
            tvServiceAddress.setText(arraycontent[2]);
            tvContectPerson.setText(arraycontent[0]);
            tvContectPhone.setText(arraycontent[1]);
        }
    }


    /**
     * 实例化时间选择器
     */
    public void initChooseTimePopupWindow() {
        lvLeft = new ArrayList<>();
        lvRight = new ArrayList<>();
        // Four passes give hours "08","09","10","11" and minutes "00","15","30","45"; i < 2 and i
        // == 0 add the leading zero.
        for (int i = 0; i < 4; i++) {
            if (i < 2) {
                lvLeft.add(i, "0" + (i + 8));
            } else {
                lvLeft.add(i, "" + (i + 8));
            }
            if (i == 0) {
                lvRight.add(i, "0" + i * 15);
            } else {
                lvRight.add(i, i * 15 + "");
            }
        }
        // The prompts are inserted at index 0 after the loop, shifting every real value up by one,
        // for example lvLeft = [选择小时, 08, 09, 10, 11].
        lvLeft.add(0, "选择小时");
        lvRight.add(0, "选择分钟");
        popBookingOrdrerChooseTime = new PopBookingOrdrerChooseTime(BookingOrderOfCleanActivity.this, lvLeft, lvRight);
        popBookingOrdrerChooseTime.setPopBookingOrderChooseTimeFace(BookingOrderOfCleanActivity.this);
        popBookingOrdrerChooseTime.setPopWindowTitle("选择工作时间");
        popBookingOrdrerChooseTime.setPopWindowTitleShowVisible(View.INVISIBLE);
    }

    @Override
    public void cancelCall() {

    }

    @Override
    public boolean sureCall(int leftPosition, int rightPosition) {
        // Reads back the row id stored on bottomView in onClick, through the View held as the
        // picker's tag, to decide whether the start or end label is filled.
        int id = (Integer) ((View) popBookingOrdrerChooseTime.getTag()).getTag();
        System.out.println("tag:" + id);
        System.out.println("id:2131165324");
        switch (id) {
            case R.id.rl_activity_booking_order_of_clean_start_time:
                String startLeft;
                // A position of 0 or below maps to index 1, the first real value. Otherwise
                // position + 1 is used. For example, leftPosition 2 and rightPosition 3 give
                // lvLeft[3] "10" and lvRight[4] "45", shown as "10:45".
                if (leftPosition <= 0) {
                    startLeft = lvLeft.get(1);
                } else {
                    startLeft = lvLeft.get(leftPosition + 1);
                }
                String startRight;
                if (rightPosition <= 0) {
                    startRight = lvRight.get(1);
                } else {
                    startRight = lvRight.get(rightPosition + 1);
                }

                tvStartTime.setText(startLeft + ":" + startRight);
                break;
            case R.id.rl_activity_booking_order_of_clean_end_time:
                String endLeft;
                if (leftPosition <= 0) {
                    endLeft = lvLeft.get(1);
                } else {
                    endLeft = lvLeft.get(leftPosition + 1);
                }
                String endRight;
                if (rightPosition <= 0) {
                    endRight = lvRight.get(1);
                } else {
                    endRight = lvRight.get(rightPosition + 1);
                }

                tvEndTime.setText(endLeft + ":" + endRight);
                break;

        }

        // Returns true whatever row or positions are passed in.
        return true;
    }
}
