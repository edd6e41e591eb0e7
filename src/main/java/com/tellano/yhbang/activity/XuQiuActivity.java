/*
 * Collects a free-text requirement and hands it back to the calling activity as the data URI of
 * the result intent. The result code is the "requestCode" extra, defaulting to 0, so the caller
 * must match on that value in onActivityResult rather than on RESULT_OK. Empty input shows a
 * prompt and does not return.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellano.yhbang.R;

public class XuQiuActivity extends BaseActivity implements View.OnClickListener {

    EditText etContent;
    TextView tvSure;

    int requestXuQiuCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuqiu);
        requestXuQiuCode = getIntent().getIntExtra("requestCode", 0);
        initView();

    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.et_activity_xuqiu_content);
        tvSure = (TextView) findViewById(R.id.tv_activity_xuqiu_sure);
        tvSure.setOnClickListener(this);
    }

    public void resultBack(String resultStr) {
        Intent data = new Intent();
        // The text travels as a parsed Uri, so the caller reads it back with getData().toString().
        data.setData(Uri.parse(resultStr));
        setResult(requestXuQiuCode, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_xuqiu_sure:
                String content = etContent.getText().toString();
                // Text is not trimmed, so input made only of spaces is still returned.
                if (content == null || content.equals("")) {
                    showToast("请输入需求");
                } else {
                    resultBack(content);
                }

                break;

            default:
                break;
        }
    }

}
