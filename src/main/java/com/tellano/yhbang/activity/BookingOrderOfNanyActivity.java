/*
 * Collects a nanny booking form and posts it to the "baomu_submit_order" endpoint. The form has a
 * house area, flavour and pet checkboxes, an ideal monthly price picked from a popup list,
 * free-text needs, and contact and address details returned by two child activities. onCreate
 * reads the HouseKeepingBeen extra and the "user" preferences, then wires the views and builds the
 * price popup. The popup must exist before any click, because onClick reads dreamPriceDatas and
 * dreamPriceAdapter. Child results arrive through onActivityResult and fill the TextViews that the
 * submit branch reads back. A "0" result code closes the screen.
 */
package com.tellano.yhbang.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CateringLeftListviewAdapter;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.HouseKeepingBeen;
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

public class BookingOrderOfNanyActivity extends BaseActivity implements View.OnClickListener {

    EditText etRoomMianJi;
    CheckBox cbKouWeiXian;
    CheckBox cbKouWeiTian;
    CheckBox cbKouWeiLa;
    CheckBox cbKouWeiQingDan;
    CheckBox cbKouWeiMianShi;
    CheckBox cbChongWuDa;
    CheckBox cbChongWuXiao;
    CheckBox cbChongWuMao;
    RelativeLayout rlDreamPrice;
    TextView tvDreamPrice;
    RelativeLayout rlOtherXuQiu;
    TextView tvOtherXuQiu;
    RelativeLayout rlServiceAddress;
    TextView tvServiceAddress;
    RelativeLayout rlContectPerson;
    TextView tvContectPerson;
    RelativeLayout rlContectPhone;
    TextView tvContectPhone;
    Button tvSubmit;
    RelativeLayout rlAddressFinish;
    /**
     * Store record passed in by the caller; only its getId() is used, as the storeId request
     * parameter.
     */
    private HouseKeepingBeen been;
    /**
     * Both request codes are sent to the child as a "requestCode" extra and also used by
     * onActivityResult to tell which child replied.
     */
    int requestXuQiuCode = 1328;
    int requestAddressInfoCode = 1329;

    private ListView popListView;
    private PopupWindow popChooseDreamPrice;
    private View chooseDreamPriceView;
    private List<String> dreamPriceDatas;
    private CateringLeftListviewAdapter dreamPriceAdapter;

    private ConnectionDetector connectionDetector = null;

    /**
     * Stays true until the price row is first tapped; that first tap writes the default price into
     * the label so it matches the adapter's preselected index 0.
     */
    private boolean isFristOpenPop = true;

    /**
     * Preferences file "user"; submit reads "app_token" from it, falling back to an empty string.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_of_nanny_layout);
        been = (HouseKeepingBeen) getIntent().getSerializableExtra("HouseKeepingBeen");
        sp = getSharedPreferences("user", MODE_PRIVATE);
        initView();
        // Called after initView because the popup's item listener writes into tvDreamPrice.
        initChooseDreamPricePop();
    }

    public void initView() {
        etRoomMianJi = (EditText) findViewById(R.id.et_activity_booking_order_of_nanny_room_mianji);
        cbKouWeiXian = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_nanny_kouwei_xian);
        cbKouWeiTian = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_nanny_kouwei_tian);
        cbKouWeiLa = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_nanny_kouwei_la);
        cbKouWeiQingDan = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_nanny_kouwei_qingdan);
        cbKouWeiMianShi = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_nanny_kouwei_mianshi);
        cbChongWuDa = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_nanny_chongwu_da);
        cbChongWuXiao = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_nanny_chongwu_xiao);
        cbChongWuMao = (CheckBox) findViewById(R.id.cb_activity_booking_order_of_nanny_chongwu_mao);
        rlDreamPrice = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_nanny_lixiang_price);
        tvDreamPrice = (TextView) findViewById(R.id.tv_activity_booking_order_of_nanny_lixiang_price_right);
        rlOtherXuQiu = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_nanny_other_xuqiu);
        tvOtherXuQiu = (TextView) findViewById(R.id.tv_activity_booking_order_of_nanny_other_xuqiu_right);
        rlServiceAddress = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_nanny_service_address);
        tvServiceAddress = (TextView) findViewById(R.id.tv_activity_booking_order_of_nanny_service_address);
        rlContectPerson = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_nanny_call_person);
        tvContectPerson = (TextView) findViewById(R.id.tv_activity_booking_order_of_nanny_call_person);
        rlContectPhone = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_nanny_call_phone);
        tvContectPhone = (TextView) findViewById(R.id.tv_activity_booking_order_of_nanny_call_phone);
        tvSubmit = (Button) findViewById(R.id.tv_activity_booking_order_of_nanny_submit);
        rlAddressFinish = (RelativeLayout) findViewById(R.id.rl_activity_booking_order_of_nanny_address_info_finish);

        rlDreamPrice.setOnClickListener(this);
        rlOtherXuQiu.setOnClickListener(this);
        rlAddressFinish.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_activity_booking_order_of_nanny_lixiang_price:
                if (isFristOpenPop) {
                    // Index 0 is "2000", so the label becomes "2000(月)" even if the user dismisses
                    // the popup without choosing.
                    tvDreamPrice.setText(dreamPriceDatas.get(0) + "(月)");
                    isFristOpenPop = false;
                }
                // Anchored to the divider view so the list drops just below the price row.
                popChooseDreamPrice.showAsDropDown(findViewById(R.id.view_activity_booking_order_of_nanny_lixiang_price_down_line));
                break;
            case R.id.rl_activity_booking_order_of_nanny_other_xuqiu:
                Intent intoXuQiu = new Intent(this, XuQiuActivity.class);
                intoXuQiu.putExtra("requestCode", requestXuQiuCode);
                startActivityForResult(intoXuQiu, requestXuQiuCode);
                break;
            case R.id.rl_activity_booking_order_of_nanny_address_info_finish:
                Intent intoAddressFinish = new Intent(this, BookingOrderFinishAddressInfoActivity.class);
                intoAddressFinish.putExtra("requestCode", requestAddressInfoCode);
                startActivityForResult(intoAddressFinish, requestAddressInfoCode);
                break;
            case R.id.tv_activity_booking_order_of_nanny_submit:
                String app_token = sp.getString("app_token", "");
                String houseArea = etRoomMianJi.getText().toString().trim();
                String flavor = getKouWei();
                // The price is taken by the position the adapter reports as selected, not from the
                // label. The value sent is therefore the bare number, such as "3000", without the
                // "(月)" suffix.
                String ideaPrice = dreamPriceDatas.get(dreamPriceAdapter.getSelectPositions());
                String pet = getChongWu();
                String otherNeed = tvOtherXuQiu.getText().toString().trim();
                String addr = tvServiceAddress.getText().toString();
                String linkName = tvContectPerson.getText().toString();
                String linkMob = tvContectPhone.getText().toString();
                String storeId = been.getId();
                // Rejects both an empty field and text equal to the literal hint string.
                if (houseArea.equals("") || houseArea.equals("请输入房间面积")) {
                    showToast("请填写房间面积");
                    break;
                }

                // The three address TextViews keep their label text until onActivityResult
                // overwrites them. If any one still equals its label, the submit is blocked.
                if (addr.equals("服务地址") || linkName.equals("联系人") || linkMob.equals("联系电话")) {
                    showToast("请填写完善地址信息");
                    break;
                }

                // Argument order differs from the read order above: linkName and linkMob come
                // before otherNeed, matching the signature of sendBookingOrder.
                sendBookingOrder(app_token, houseArea, flavor, ideaPrice, pet, linkName, linkMob, otherNeed, storeId, addr);
                break;
        }
    }

    public void sendBookingOrder(String app_token, String houseArea, String flavor,
                                 String ideaPrice, String pet, String linkName, String linkMob, String otherNeed,
                                 String storeId, String addr) {
        // A fresh detector is built on each submit. When offline, no request is sent and only a
        // toast is shown.
        connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            OkHttpUtils.post()
                    .url(UrlUtil.getUrl("baomu_submit_order"))
                    .addParams("app_token", app_token)
                    .addParams("houseArea", houseArea)
                    .addParams("flavor", flavor)
                    .addParams("ideaPrice", ideaPrice)
                    .addParams("pet", pet)
                    .addParams("linkName", linkName)
                    .addParams("linkMob", linkMob)
                    .addParams("otherNeed", otherNeed)
                    .addParams("storeId", storeId)
                    .addParams("addr", addr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("提交预订反馈：" + response);
                            Type type = new TypeToken<GlobalResultBeen>() {
                            }.getType();
                            GlobalResultBeen been = new Gson().fromJson(response, type);
                            // Only "0", "-1" and "-6" are handled; any other code leaves the
                            // screen unchanged with no message.
                            if (been.getR_code().equals("0")) {
                                showToast("提交成功！");
                                // The anonymous callback's own variable is also named been, so the
                                // activity is named explicitly here.
                                BookingOrderOfNanyActivity.this.finish();

                            } else if (been.getR_code().equals("-1")) {
                                showToast("网络连接失败，请重试！");
                                tvSubmit.setClickable(true);
                            }else if (been.getR_code().equals("-6")) {
                                showToast("您登陆信息失效，请重新登陆");
                                tvSubmit.setClickable(true);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Transport failures only show a toast; the form stays as it was.
                            showToast("连接错误");
                        }
                    });
        } else {
            showToast("您的网络连接已经中断");
        }
    }

    ;

    /**
     * Appends the checked flavours in a fixed order (la, tian, xian, qingdan, mianshi), with ";"
     * after each but the last option. For example, la plus qingdan gives "偏辣;清淡;", and nothing
     * checked gives "".
     */
    public String getKouWei() {
        StringBuilder sb = new StringBuilder();
        if (cbKouWeiLa.isChecked()) {
            sb.append("偏辣;");
        }
        if (cbKouWeiTian.isChecked()) {
            sb.append("偏甜;");
        }
        if (cbKouWeiXian.isChecked()) {
            sb.append("偏咸;");
        }
        if (cbKouWeiQingDan.isChecked()) {
            sb.append("清淡;");
        }
        if (cbKouWeiMianShi.isChecked()) {
            sb.append("面食");
        }
        return sb.toString();
    }

    ;

    /**
     * Same scheme for pets. For example, large dog plus cat gives "大型犬;猫", and none checked gives
     * an empty string.
     */
    public String getChongWu() {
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

    ;

    public void initChooseDreamPricePop() {
        chooseDreamPriceView = getLayoutInflater().inflate(R.layout.pop_activity_booking_order_choose_dream_price_layout, null);
        // The last argument makes the popup focusable, so it takes input while shown.
        popChooseDreamPrice = new PopupWindow(chooseDreamPriceView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popChooseDreamPrice.setTouchable(true);
        popChooseDreamPrice.setOutsideTouchable(true);
        // The popup is given a background, an empty drawable, so that outside-touch dismissal set
        // just above can take effect.
        popChooseDreamPrice.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        popListView = (ListView) chooseDreamPriceView.findViewById(R.id.lv_pop_activity_booking_order_dream_price_listview);
        // Four fixed monthly prices; nothing is loaded from the network.
        dreamPriceDatas = new ArrayList();
        dreamPriceDatas.add("2000");
        dreamPriceDatas.add("2500");
        dreamPriceDatas.add("3000");
        dreamPriceDatas.add("4000");
        dreamPriceAdapter = new CateringLeftListviewAdapter(this, dreamPriceDatas);
        popListView.setAdapter(dreamPriceAdapter);
        // Preselects index 0 so the submit branch has a valid price position even if the list is
        // never opened.
        dreamPriceAdapter.setSections(0);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each pick updates the adapter selection read at submit, rewrites the label and
                // closes the popup.
                dreamPriceAdapter.setSections(position);
                tvDreamPrice.setText(dreamPriceDatas.get(position) + "(月)");
                popChooseDreamPrice.dismiss();
            }
        });

    }

    ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestXuQiuCode && data != null) {
            // The child's text comes back in the Intent's data URI and is shown as is.
            String content = data.getData().toString();
            tvOtherXuQiu.setText(content);
        }
        if (requestCode == requestAddressInfoCode && data != null) {
            // Result data is "contact;phone;address"
            String[] content = data.getData().toString().split(";");
            // After the split, element 2 is the address, element 0 the contact and element 1 the
            // phone. For example, "A;123;B" shows B as the address, A as the contact and 123 as
            // the phone.
            tvServiceAddress.setText(content[2]);
            tvContectPerson.setText(content[0]);
            tvContectPhone.setText(content[1]);
        }
    }
}
