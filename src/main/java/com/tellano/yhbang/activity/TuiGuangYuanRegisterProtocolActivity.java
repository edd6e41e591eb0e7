/*
 * Shows a registration agreement fetched from the server, with one button whose role depends on
 * the "flag" intent extra. onCreate reads the flag, starts the fetch and then sets up the button.
 * With "1" the checkbox is hidden and the button only closes the screen. With "2" the button stays
 * grey and unclickable until the checkbox is ticked, and then it opens the registration screen.
 * getData posts to the agreement endpoint and renders the first entry's HTML message into the
 * content view, or shows the server message or an error as a toast.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.RegisterProtocolItemView;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广员注册协议界面
 */
public class TuiGuangYuanRegisterProtocolActivity extends BaseActivity {

    @ViewInject(R.id.tv_content_register_protocol)
    private TextView tv_content;
    @ViewInject(R.id.btn_next_register_protocol)
    private TextView btn_next;
    @ViewInject(R.id.rpiv_checkbox)
    private RegisterProtocolItemView rpiv_checkbox;

    /**
     * Starts as "0" but onCreate overwrites it from the intent. A value other than "1" or "2"
     * leaves the button in its layout state and makes a tap on it do nothing.
     */
    private String flag = "0";//1是推广员去请求协议的，2是去注册页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_guang_yuan_register_protocol);
        ViewUtils.inject(this);
        // getStringExtra returns null when the caller sets no "flag" extra, and the equals calls
        // below then throw.
        flag = getIntent().getStringExtra("flag");
        // The request is asynchronous, so the button setup below runs before the agreement text
        // arrives.
        getData();
        if (flag.equals("1")){
            btn_next.setText("确定");
            rpiv_checkbox.setVisibility(View.GONE);
            btn_next.setFocusable(true);
            btn_next.setBackgroundResource(R.drawable.btn_onclick_selector_register_protocol);
            btn_next.setClickable(true);
        }else if (flag.equals("2")){
            btn_next.setText("下一步");
            btn_next.setBackgroundResource(R.color.gray2);
            // Starting unchecked matches the grey, unclickable button, and the checkbox handler
            // keeps the two in step.
            rpiv_checkbox.setCheck(false);
            btn_next.setFocusable(false);
            btn_next.setClickable(false);
        }
    }

    @OnClick({R.id.rpiv_checkbox, R.id.btn_next_register_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rpiv_checkbox:
                // The state is toggled first and then read back, so the button ends up enabled
                // exactly when the box ends up ticked.
                rpiv_checkbox.setCheck(!rpiv_checkbox.isCheck());
                if(rpiv_checkbox.isCheck()){
                    btn_next.setFocusable(true);
                    btn_next.setBackgroundResource(R.drawable.btn_onclick_selector_register_protocol);
                    btn_next.setClickable(true);
                }else{
                    btn_next.setFocusable(false);
                    btn_next.setBackgroundResource(R.color.gray2);
                    btn_next.setClickable(false);
                }
                break;
            case R.id.btn_next_register_protocol:
                if (flag.equals("1")){
                    finish();
                }else if(flag.equals("2")){
                    // This screen stays on the back stack beneath the registration screen.
                    Intent intent = new Intent(this, TuiGuangYuanRegisterActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取协议
     */
    private void getData() {
        ConnectionDetector detector = new ConnectionDetector(this);
        if (detector.isConnectingToInternet()) {
            OkHttpUtils.post().url(UrlUtil.getUrl("register_protocol")).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("异常" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String r_msg = jsonObject.getString("r_msg");
                        String r_code = jsonObject.getString("r_code");
                        // "0" means success; any other code shows r_msg as a toast.
                        if (r_code.equals("0")) {
                            JSONArray array = jsonObject.getJSONArray("r_value");
                            // Only the first element of r_value is used. An empty array makes
                            // getJSONObject throw JSONException, which is reported as a parse
                            // error.
                            JSONObject object = array.getJSONObject(0);
                            // If any of these keys is missing, getBoolean or getString throws, and
                            // the whole response is reported as a parse error.
                            boolean isNewRecord = object.getBoolean("isNewRecord");
                            String id = object.getString("id");
                            String title = object.getString("title");
                            String message = object.getString("message");
                            // The message holds HTML markup, which Html.fromHtml turns into styled
                            // text.
                            tv_content.setText(Html.fromHtml(message));
                        } else {
                            showToast(r_msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("数据解析异常");
                    }
                }

            });
        } else {
            showToast("您的网络连接已经中断");
        }
    }
}
