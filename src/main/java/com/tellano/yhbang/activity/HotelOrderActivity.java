/*
 * Runs a hotel booking form: it fills the header from the hotel and room passed in the intent,
 * lets the user pick the ruZhu and liKai dates from a calendar popup and a room count from a list
 * popup, and posts the order. onCreate must call initView before the two popup builders, because
 * they use views found there. chooseFlag, set when a date field is tapped, tells clickDate which
 * date the next calendar tap fills. isChooseRuZhuTime and isChooseLiKaiTime gate which fields can
 * be tapped, and jiSuanPrice recomputes the total from both dates, the room count and the room
 * price whenever one of them changes.
 */
package com.tellano.yhbang.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CateringLeftListviewAdapter;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.HotelRoomBeen;
import com.tellano.yhbang.calendar.CalendarCard;
import com.tellano.yhbang.calendar.CalendarViewAdapter;
import com.tellano.yhbang.calendar.CustomDate;
import com.tellano.yhbang.connection.ConnectionDetector;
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

public class HotelOrderActivity extends BaseActivity implements View.OnClickListener, CalendarCard.OnCellClickListener {
    private TextView tvTopName, tvTopType, tvTopService, tvRuZhuTime, tvLiKaiTime, tvRoomCount,
            tvZhiFuTotal, tvSubmit;
    private EditText tvContectPerson, tvContectPhone;
    private View chooseRoomCountView;
    private PopupWindow popChooseTime, popChooseRoomCount;
    private List<String> roomCountDatas;
    private CateringLeftListviewAdapter roomCountAdapter;
    private ListView popListView;
    private HotelRoomBeen room;
    private Hotel hotel;
    private SharedPreferences sp;
    //日历控件
    private ViewPager mViewPager;
    private ImageButton preImgBtn, nextImgBtn;
    private CalendarViewAdapter<CalendarCard> adapter;
    private CalendarCard[] mShowViews;
    private TextView monthText, yearText;
    /**
     * 0 means the calendar popup is filling ruZhuDate and 1 means liKaiDate; clickDate reads it
     * when a date is tapped.
     */
    int chooseFlag = 0;
    Date ruZhuDate;
    Date liKaiDate;
    boolean isChooseRuZhuTime = false;
    boolean isChooseLiKaiTime = false;
    private ConnectionDetector connectionDetector = null;
    /**
     * The last selected calendar page, starting at 499 to match the page setViewPager opens on, so
     * measureDirection can tell which way the next swipe went.
     */
    private int mCurrentIndex = 499;
    private SildeDirection mDirection = SildeDirection.NO_SILDE;

    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_layout);
        room = (HotelRoomBeen) getIntent().getSerializableExtra("hotelRoom");
        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
        sp = getSharedPreferences("user", MODE_PRIVATE);
        initView();
        initChooseTimePop();
        initChooseRoomPop();
    }

    public void initView() {
        tvTopName = (TextView) findViewById(R.id.tv_activity_hotel_order_layout_top_hotel_name);
        tvTopType = (TextView) findViewById(R.id.tv_activity_hotel_order_layout_top_type_name);
        tvTopService = (TextView) findViewById(R.id.tv_activity_hotel_order_layout_top_service);
        tvTopName.setText(hotel.getName());
        tvTopType.setText(room.getTypeName());
        tvTopService.setText(room.getService());
        tvRuZhuTime = (TextView) findViewById(R.id.tv_activity_hotel_order_ruzhushijian);
        tvLiKaiTime = (TextView) findViewById(R.id.tv_activity_hotel_order_likaijian);
        tvContectPerson = (EditText) findViewById(R.id.tv_activity_hotel_order_lianxiren);
        tvContectPhone = (EditText) findViewById(R.id.tv_activity_hotel_order_lianxifangshi);
        tvRoomCount = (TextView) findViewById(R.id.tv_activity_hotel_order_room_count);
        tvZhiFuTotal = (TextView) findViewById(R.id.tv_hotel_order_bottom_xuzhifu_detalis);
        tvSubmit = (TextView) findViewById(R.id.tv_hotel_order_submit);
        tvRuZhuTime.setOnClickListener(this);
        tvLiKaiTime.setOnClickListener(this);
        tvRoomCount.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // The hints show today and the next day as yyyy-MM-dd; Calendar.MONTH counts from 0, so 1
        // is added and any value below 10 gets a leading zero, e.g. month index 2 becomes 3 and
        // shows as "03".
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(new Date().getTime());
        tvRuZhuTime.setHint(currentTime.get(Calendar.YEAR) + "-"
                + ((currentTime.get(Calendar.MONTH) + 1) > 9 ? (currentTime.get(Calendar.MONTH) + 1) : ("0" + (currentTime.get(Calendar.MONTH) + 1)))
                + "-" + (currentTime.get(Calendar.DAY_OF_MONTH) > 9 ? (currentTime.get(Calendar.DAY_OF_MONTH)) : ("0" + currentTime.get(Calendar.DAY_OF_MONTH))));
        // Adds 24 hours in milliseconds (86400000) to the current time to get the next day's date
        // for the second hint.
        currentTime.setTimeInMillis(new Date().getTime() + 1000 * 60 * 60 * 24);
        tvLiKaiTime.setHint(currentTime.get(Calendar.YEAR) + "-"
                + ((currentTime.get(Calendar.MONTH) + 1) > 9 ? (currentTime.get(Calendar.MONTH) + 1) : ("0" + (currentTime.get(Calendar.MONTH) + 1)))
                + "-" + (currentTime.get(Calendar.DAY_OF_MONTH) > 9 ? (currentTime.get(Calendar.DAY_OF_MONTH)) : ("0" + currentTime.get(Calendar.DAY_OF_MONTH))));
    }

    @Override
    public void onClick(View v) {
        // The month buttons inside the calendar popup also register this activity as their
        // listener, so their clicks arrive here as well.
        switch (v.getId()) {
            case R.id.tv_activity_hotel_order_ruzhushijian:
                // Each opening of the calendar jumps back to page 499, the page it was created on,
                // whatever month was shown the last time.
                mViewPager.setCurrentItem(499);
                popChooseTime.showAsDropDown(tvRuZhuTime);
                chooseFlag = 0;
                break;
            case R.id.tv_activity_hotel_order_likaijian:
                // A liKai date can only be picked once a ruZhu date exists, so clickDate's liKai
                // branch always has a ruZhuDate to compare against.
                if (isChooseRuZhuTime) {
                    mViewPager.setCurrentItem(499);
                    popChooseTime.showAsDropDown(tvLiKaiTime);
                    chooseFlag = 1;
                } else {
                    showToast("请选择入住时间");
                }
                break;
            case R.id.tv_activity_hotel_order_room_count:
                // The room count list opens only after both dates are set, so the jiSuanPrice call
                // in its item listener always has both dates.
                if (isChooseRuZhuTime) {
                    if (isChooseLiKaiTime) {
                        popChooseRoomCount.showAsDropDown(tvRoomCount);
                    } else {
                        showToast("请选择退房时间");
                    }

                } else {
                    showToast("请选择入住时间");
                }
                break;
            case R.id.tv_hotel_order_submit:
                showToast("提交订单");
                // The checks run in form order, and only the first missing field is reported as a
                // toast.
                if (ruZhuDate != null) {
                    if (liKaiDate != null) {
                        if (!tvContectPerson.getText().toString().trim().equals("")) {
                            if (!tvContectPhone.getText().toString().trim().equals("")) {
                                if (roomCount > 0) {
                                    //提交订单
                                    String app_token = sp.getString("app_token", "");
                                    String settledTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ruZhuDate);
                                    String leaveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(liKaiDate);
                                    String linkName = tvContectPerson.getText().toString().trim();
                                    String linkMob = tvContectPhone.getText().toString().trim();
                                    String houseSum = roomCount + "";
                                    String houseTypeId = room.getId();
                                    // jiSuanPrice is called again here, so the price sent is
                                    // recomputed from the current dates and room count, and the
                                    // total label is refreshed as well.
                                    String price = jiSuanPrice() + "";
                                    sendBookingOrder(app_token, settledTime, leaveTime, linkName, linkMob,
                                            houseSum, houseTypeId, price);
                                } else {
                                    showToast("请选择房间数量");
                                }
                            } else {
                                showToast("请填写联系电话");
                            }
                        } else {
                            showToast("请填写联系人");
                        }
                    } else {
                        showToast("请选择离开时间");
                    }
                } else {
                    showToast("请选择入住时间");
                }
                break;
            case R.id.btnPreMonth:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                break;
            case R.id.btnNextMonth:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                break;

            default:
                break;
        }
    }

    public void sendBookingOrder(String app_token, String settledTime, String leaveTime, String linkName,
                                 String linkMob, String houseSum, String houseTypeId, String price) {
        // Nothing is posted when the device reports no connection; the submit button is left
        // clickable in that case.
        connectionDetector = new ConnectionDetector(HotelOrderActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            // The button stays unclickable while the request runs so that repeated taps cannot
            // post the order twice; every reply other than "0", and every error, makes it
            // clickable again.
            tvSubmit.setClickable(false);
            OkHttpUtils
                    .post().url(UrlUtil.getUrl("hotel_submit_order"))
                    .addParams("app_token", app_token)
                    .addParams("settledTime", settledTime)
                    .addParams("leaveTime", leaveTime)
                    .addParams("linkName", linkName)
                    .addParams("linkMob", linkMob)
                    .addParams("houseSum", houseSum)
                    .addParams("houseTypeId", houseTypeId)
                    .addParams("price", price)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onResponse(String response) {
                            System.out.println("提交预订反馈：" + response);
                            Type type = new TypeToken<GlobalResultBeen>() {
                            }.getType();
                            // The reply's r_code picks the outcome: "0" closes the screen, "-1"
                            // and "-6" show their own messages, and any other code only re-enables
                            // the button.
                            GlobalResultBeen been = new Gson().fromJson(response, type);
                            if (been.getR_code().equals("0")) {
                                showToast("提交成功！");
                                finish();
                            } else if (been.getR_code().equals("-1")) {
                                showToast("网络连接失败，请重试！");
                                tvSubmit.setClickable(true);
                            } else if (been.getR_code().equals("-6")) {
                                showToast("您登陆信息失效，请重新登陆");
                                tvSubmit.setClickable(true);
                            } else {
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

    public void initChooseRoomPop() {
        chooseRoomCountView = getLayoutInflater().inflate(
                R.layout.pop_activity_hotel_order_choose_room_count_layout, null);
        // The last argument makes the popup focusable; together with outside touches and a
        // background drawable, tapping outside closes it.
        popChooseRoomCount = new PopupWindow(chooseRoomCountView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popChooseRoomCount.setTouchable(true);
        popChooseRoomCount.setOutsideTouchable(true);
        popChooseRoomCount.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popListView = (ListView) chooseRoomCountView
                .findViewById(R.id.lv_pop_activity_hotel_order_choose_room_count);
        roomCountDatas = new ArrayList<String>();
        // Fills the list with 20 entries, labelled 1 to 20 followed by the unit character, so list
        // position p stands for p + 1 rooms.
        for (int i = 0; i < 20; i++) {
            roomCountDatas.add(new StringBuilder().append(i + 1).append("间").toString());
        }
        roomCountAdapter = new CateringLeftListviewAdapter(HotelOrderActivity.this,
                roomCountDatas);
        popListView.setAdapter(roomCountAdapter);
        // Resets the total label, which initView has already found, so it starts at zero before
        // any choice is made.
        tvZhiFuTotal.setText("￥0");

        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the chosen position to the adapter before the label is updated and the
                // popup closes.
                roomCountAdapter.setSections(position);
                tvRoomCount.setText(roomCountDatas.get(position));
                popChooseRoomCount.dismiss();
                // Position 2 in the list, for example, sets roomCount to 3 before the total is
                // recomputed.
                roomCount = position + 1;
                jiSuanPrice();
            }
        });
    }

    public void initChooseTimePop() {
        View popChooseTimeView = getLayoutInflater().inflate(
                R.layout.hotel_choose_time_pop_layout, null);
        popChooseTime = new PopupWindow(popChooseTimeView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popChooseTime.setTouchable(true);
        popChooseTime.setOutsideTouchable(true);
        popChooseTime.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mViewPager = (ViewPager) popChooseTimeView.findViewById(R.id.vp_calendar);
        preImgBtn = (ImageButton) popChooseTimeView.findViewById(R.id.btnPreMonth);
        nextImgBtn = (ImageButton) popChooseTimeView.findViewById(R.id.btnNextMonth);
        monthText = (TextView) popChooseTimeView.findViewById(R.id.tvCurrentMonth);
        yearText = (TextView) popChooseTimeView.findViewById(R.id.tvCurrentYear);
        preImgBtn.setOnClickListener(this);
        nextImgBtn.setOnClickListener(this);

        // Only three CalendarCard views are created, and the adapter reuses them for its pages,
        // which is why updateCalendarView picks one by page index modulo 3.
        CalendarCard[] views = new CalendarCard[3];
        for (int i = 0; i < 3; i++) {
            // The activity is passed as the cell click listener, so taps on a day reach clickDate
            // and month changes reach changeDate.
            views[i] = new CalendarCard(this, this);
        }
        adapter = new CalendarViewAdapter<CalendarCard>(views);
        setViewPager();
    }

    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(499);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The direction must be measured before the view is updated, because
                // updateCalendarView reads mDirection and then clears it.
                measureDirection(arg0);
                updateCalendarView(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Number of rooms chosen from the list popup; 0 means none yet, and submitting requires a
     * value above 0.
     */
    int roomCount = 0;

    /**
     * Counts whole days between the two dates, multiplies by the room price and roomCount, writes
     * the result to the total label and returns it. For example, dates three days apart give
     * 259200000 / 86400000 = 3, and a price of "200" with 2 rooms gives 1200. Both dates must be
     * non-null, and room.getPrice must parse as a float.
     */
    public float jiSuanPrice() {
        Calendar ruCalendar = Calendar.getInstance();
        ruCalendar.setTime(ruZhuDate);
        Calendar liCalendar = Calendar.getInstance();
        liCalendar.setTime(liKaiDate);
        // Integer division truncates any leftover part of a day.
        int datyCount = (int) ((liCalendar.getTimeInMillis() - ruCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        tvZhiFuTotal.setText("￥" + (Float.parseFloat(room.getPrice()) * roomCount * datyCount));
        return Float.parseFloat(room.getPrice()) * roomCount * datyCount;
    }

    @Override
    public void clickDate(CustomDate date) {
        // Taps on days in any other state are ignored, and the popup stays open.
        if (date.getState() == CalendarCard.State.UNPAST) {
            if (chooseFlag == 0) {
                // keep the previous check-in date when the new one is rejected
                Date chosenRuZhuDate = TimeUtil.stringToDate(date.getYear() + "-" + date.getMonth() + "-" + date.getDay(), "yyyy-MM-dd");
                // Once a liKai date exists, the new ruZhu date must be strictly earlier; choosing
                // the same day or a later one is rejected, and the old value is kept.
                if (isChooseLiKaiTime) {
                    if (chosenRuZhuDate.getTime() < liKaiDate.getTime()) {
                        ruZhuDate = chosenRuZhuDate;
                        tvRuZhuTime.setText(date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
                        isChooseRuZhuTime = true;
                        popChooseTime.dismiss();
                        // The total is recomputed against the existing liKai date, and it stays ￥0
                        // while roomCount is still 0.
                        jiSuanPrice();
                    } else {
                        showToast("请选择正确的入住时间");
                    }
                } else {
                    ruZhuDate = chosenRuZhuDate;
                    // The label is built without zero padding, so month 3 and day 5 show as
                    // "-3-5", unlike the padded hints.
                    tvRuZhuTime.setText(date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
                    isChooseRuZhuTime = true;
                    popChooseTime.dismiss();
                    // With no liKai date there is no day count yet, so the total is simply reset
                    // to zero.
                    tvZhiFuTotal.setText("￥0");
                }
            } else {
                String liKaiDateStr = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
                // keep the previous check-out date when the new one is rejected
                Date chosenLiKaiDate = TimeUtil.stringToDate(liKaiDateStr, "yyyy-MM-dd");
                // The liKai date must be strictly after ruZhuDate, so a stay of zero nights is
                // rejected.
                if (ruZhuDate.getTime() < chosenLiKaiDate.getTime()) {
                    liKaiDate = chosenLiKaiDate;
                    isChooseLiKaiTime = true;
                    tvLiKaiTime.setText(liKaiDateStr);
                    popChooseTime.dismiss();
                    jiSuanPrice();
                } else {
                    showToast("请选择正确的退房时间");
                }
            }
        }
    }

    @Override
    public void changeDate(CustomDate date) {
        // Called with the month shown by a card, so the month and year labels follow the calendar
        // as it changes.
        monthText.setText(date.month + "月");
        yearText.setText(date.year + "年");
    }

    private void measureDirection(int arg0) {

        // An index above the previous one means a swipe to a later page (RIGHT), and a lower one
        // means LEFT; an equal index keeps the previous direction.
        if (arg0 > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;

        } else if (arg0 < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = arg0;
    }

    private void updateCalendarView(int arg0) {
        mShowViews = adapter.getAllItems();
        if (mDirection == SildeDirection.RIGHT) {
            // The page index modulo the card count selects which of the reused cards moves to its
            // next month; for example, page 500 maps to card 500 % 3 = 2.
            mShowViews[arg0 % mShowViews.length].rightSlide();
        } else if (mDirection == SildeDirection.LEFT) {
            mShowViews[arg0 % mShowViews.length].leftSlide();
        }
        // Cleared so that a later page change with no measured movement does not slide a card
        // again.
        mDirection = SildeDirection.NO_SILDE;
    }
}
