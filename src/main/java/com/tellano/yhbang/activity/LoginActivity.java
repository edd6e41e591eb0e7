/*
 * Shows an account/password form, checks the input locally and, when the device is online, posts
 * the credentials to the login endpoint. The reply comes back as messages to mHandler, which shows
 * or hides mProgressDialog and, on result code "0", saves the profile and tokens into the "user"
 * preferences and closes the screen. The register and forgot-password buttons both open
 * SMSActivity, differing only in the "flag" extra. Touches outside the focused text field hide the
 * soft keyboard.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.Login;
import com.tellano.yhbang.bean.LoginBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 登陆的界面
 */
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_account_login)
    private EditText et_account;
    @ViewInject(R.id.et_password_login)
    private EditText et_password;
    private int mValue = 0;
    private String accountStr;
    private String passwordStr;
    /**
     * Replaced with a new detector on every login attempt that passes validation.
     */
    private ConnectionDetector connectionDetector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
    }

    @OnClick({R.id.btn_register, R.id.btn_login, R.id.btn_forget_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                Intent intent = new Intent(this, SMSActivity.class);
                // Register passes flag 1 and forgot-password passes flag 2 to the same
                // SMSActivity.
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.btn_login:
                initData();
                break;
            case R.id.btn_forget_password:
                Intent intentForget = new Intent(this, SMSActivity.class);
                intentForget.putExtra("flag", 2);
                startActivity(intentForget);
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is shown: empty account, then empty password,
     * then a password under 6 characters. Only the lower bound is checked here, so "abc12" (5
     * characters) is rejected but a 20-character password goes to the server.
     */
    private void initData() {
        accountStr = et_account.getEditableText().toString().trim();
        passwordStr = et_password.getEditableText().toString().trim();
        if (accountStr.equals("")) {
            showToast("用户名不能为空！");
        } else if (passwordStr.equals("")) {
            showToast("密码不能为空！");
        } else if (passwordStr.length() < 6) {
            showToast("密码必需为6~16位！");
        } else {
            connectionDetector = new ConnectionDetector(LoginActivity.this);
            boolean connectionDetectorValue = connectionDetector.isConnectingToInternet();
            if (connectionDetectorValue) {
                // Sends "account" and "passWord" as form parameters. The callback parses the reply
                // as LoginBean and reports to mHandler, so nothing after this call waits for the
                // result.
                OkHttpUtils
                        .post()
                        .url(UrlUtil.getUrl("loginPath"))
                        .addParams("account", accountStr)
                        .addParams("passWord", passwordStr)
                        .build()
                        .execute(new OkHttpRequestCallBack(mHandler, LoginBean.class));
            } else {
                showToast("您的网络连接已经中断");
            }

        }

    }

    /**
     * Message codes as handled here: 1 shows the progress dialog, 2 and -1 hide it, -1 carries an
     * error text in obj, and 0 carries a parsed LoginBean.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1: {
                    mProgressDialog.dismiss();
                    showToast(String.valueOf(msg.obj));
                } break;
                case 0: {
                    mProgressDialog.dismiss();
                    LoginBean bean = (LoginBean) msg.obj;
                    Log.i("luo", "login:" + bean.toString());
                    // The code is trimmed before comparing, so " 0" also counts as success. Any
                    // other value shows the server's r_msg and keeps the screen open.
                    String r_code = bean.getR_code().trim();
                    if ("0".equals(r_code)) {
                        saveUserData(bean);
                    } else {
                        showToast(bean.getR_msg());
                    }
                } break;
                case 1:
                    mProgressDialog.show();
                    break;
                case 2:
                    mProgressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 保存用户的信息
     */
    private void saveUserData(LoginBean bean) {
        // Writes to the same "user" file that LotteryActivity reads "account" and "app_token"
        // from, so those keys must keep these names.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Login mLogin = bean.getR_value();
        editor.putString("account", mLogin.getAccount());
        editor.putString("fullname", mLogin.getFullname());
        editor.putString("userImg", mLogin.getUserImg());
        editor.putString("sex", mLogin.getSex());
        editor.putBoolean("isLogin", true);
        editor.putString("app_token", bean.getApp_token());
        editor.putString("chatToken", mLogin.getChatToken());
        editor.putString("id",mLogin.getId());
        // commit() writes synchronously, so the data is stored before finish() closes the screen.
        editor.commit();
        //退出当前的activity
        finish();
    }

    /**
     * 隐藏键盘
     */

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and the event is always passed on to super, so
        // views still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸点落在当前获得焦点的输入框之外时返回true
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns false when nothing has focus or the focused view is not an EditText. The bounds
        // test uses strict comparisons, so a touch exactly on an edge counts as outside. For
        // example, a field at left 20 with width 300 has right = 320, so a touch at x = 320
        // returns true.
        boolean flag = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token means the view has no window, so there is no keyboard to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
