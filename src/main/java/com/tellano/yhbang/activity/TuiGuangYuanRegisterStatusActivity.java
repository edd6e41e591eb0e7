/*
 * Displays a registration status text that the caller passes in the "status" intent extra; the
 * screen makes no request of its own.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 推广员注册状态页面
 */
public class TuiGuangYuanRegisterStatusActivity extends BaseActivity{

    @ViewInject(R.id.tv_title_tui_status)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_guang_yuan_register_status);
        ViewUtils.inject(this);
        String status = getIntent().getStringExtra("status");
        tv_title.setText(status);
    }
}
