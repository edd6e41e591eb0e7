/*
 * Lets a user change their member name. The two EditTexts are bound by xUtils ViewUtils.inject,
 * and the complete button is bound to onClick through @OnClick. onClick checks that both names are
 * non-empty and that the network is up, then POSTs the old name, new name and app token to
 * "change_name". OkHttpRequestCallBack is given mHandler and ChangeNameBean.class. On an r_code of
 * "0", mHandler saves the new name under "fullname" in the "user" preferences and closes the
 * screen.
 */
package com.tellano.yhbang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.ChangeNameBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;

public class ChangeNameActivity extends BaseActivity {

    /**
     * Filled by ViewUtils.inject in onCreate, so these fields are null before that call.
     */
    @ViewInject(R.id.et_name_old_chang_name)
    private EditText et_name_old;
    @ViewInject(R.id.et_name_new_chang_name)
    private EditText et_name_new;

    /**
     * Kept as a field so savaFullName can store it once the response comes back.
     */
    private String nameNewStr;// 用户输入的新会员名
    private String fullname;//用户的姓名
    private String app_token;//用户的令牌

    private SharedPreferences sp;

    private ConnectionDetector connectionDetector = null;
    /**
     * Handles message codes 1 (show progress), 2 (hide progress), 0 (a parsed ChangeNameBean) and
     * -1 (obj shown as error text). r_code is trimmed before it is compared with "0". Both
     * outcomes show the server's r_msg, but only success saves and closes the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mProgressDialog.show();
                    break;
                case 2:
                    mProgressDialog.dismiss();
                    break;
                case 0:
                    mProgressDialog.dismiss();
                    ChangeNameBean bean = (ChangeNameBean) msg.obj;
                    Log.i("dev", "login:" + bean.toString());
                    if ("0".equals(bean.getR_code().trim())) {
                        showToast(bean.getR_msg());
                        savaFullName();
                    } else {
                        showToast(bean.getR_msg());
                    }
                    break;

                case -1:
                    mProgressDialog.dismiss();
                    showToast(String.valueOf(msg.obj));
                    break;
            }
        }
    };


    @OnClick(R.id.bt_complete_chang_name)
    public void onClick(View v) {
        // 1.拿到用户的输入
        String nameOldStr = et_name_old.getEditableText().toString();
        // The text is not trimmed, so input made only of spaces passes the empty checks below.
        nameNewStr = et_name_new.getEditableText().toString();

        // 2.非空判断
        if (nameOldStr.equals("")) {
            showToast("原会员名不能为空!");
        } else if (nameNewStr.equals("")) {
            showToast("新会员名不能为空!");

        } else {
            connectionDetector = new ConnectionDetector(this);
            // When offline, only a toast is shown and nothing is sent.
            if (connectionDetector.isConnectingToInternet()) {

                // 3.提交数据到服务器
                OkHttpUtils
                        .post()
                        .url(UrlUtil.getUrl("change_name"))
                        .addParams("oldName", nameOldStr)
                        .addParams("newName", nameNewStr)
                        .addParams("app_token", app_token)
                        .build()
                        .execute(new OkHttpRequestCallBack(mHandler, ChangeNameBean.class));
            } else {
                showToast("您的网络连接已经中断");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);

        // Must run before the setText below, because it is what assigns et_name_old.
        ViewUtils.inject(this);
        fullname = getIntent().getStringExtra("fullname");
        // Both values come from the starting intent. The old-name field is pre-filled with the
        // current name, so usually only the new name needs typing.
        app_token = getIntent().getStringExtra("app_token");
        et_name_old.setText(fullname);
    }

    private void savaFullName() {

        // 保存新会员名
        SharedPreferences spUser = getSharedPreferences("user",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = spUser.edit();
        editor.putString("fullname", nameNewStr);
        // commit writes synchronously, so the new name is stored before finish returns control to
        // the previous screen.
        editor.commit();
        finish();
    }
}
