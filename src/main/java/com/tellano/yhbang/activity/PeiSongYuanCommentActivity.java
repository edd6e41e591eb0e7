/*
 * Collects a number, a comment and a radio-button choice for the order passed as "orderId" and
 * posts them as a rating. On r_code "0" it returns result code 4 and closes; otherwise it shows a
 * toast and stays open.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价配送员页面
 * 
 */
public class PeiSongYuanCommentActivity extends BaseActivity {

	@ViewInject(R.id.edt_number_pei_song_yuan) private EditText edt_number;
	@ViewInject(R.id.edt_content_pei_song_yuan) private EditText edt_content;
	@ViewInject(R.id.radiogroup_pei_song_yuan) private RadioGroup radiogroup;
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pei_song_yuan_comment);
		ViewUtils.inject(this);
		// orderId is null if the caller did not pass the extra.
		orderId = getIntent().getStringExtra("orderId");
	}

	@OnClick({R.id.tv_commit_pei_song_yuan})
	public void onClick(View v) {
		String numberStr = edt_number.getEditableText().toString().trim();
		String contentStr = edt_content.getEditableText().toString().trim();
		// Both fields are trimmed and required, and the number is checked before the content.
		if(numberStr.equals("")){
			showToast("配送员编号不能为空");
		}else if(contentStr.equals("")){
			showToast("评价内容不能为空");
		}else{
			// The text of the checked radio button is sent as evaluate, so one button must be
			// checked; with none checked, getCheckedRadioButtonId returns -1 and no view is found.
			String choice = ((RadioButton) findViewById(radiogroup.getCheckedRadioButtonId())).getText().toString();
			OkHttpUtils.post().url(UrlUtil.getUrl("pei_song_yuan_comment")).addParams("orderId", orderId).addParams("number", numberStr)
					.addParams("content", contentStr).addParams("evaluate", choice).build().execute(new StringCallback() {
				@Override
				public void onResponse(String json) {
					try {
						JSONObject obj = new JSONObject(json);
						// Any code other than "0" shows the server message and keeps the form
						// open.
						if (!"0".equals(obj.getString("r_code"))) {
							showToast(obj.getString("r_msg"));
							return;
						}
					} catch (JSONException e) {
						showToast("数据解析异常");
						return;
					}
					// Result code 4 with "value" true and the caller's position (-1 if absent) is
					// returned, and the screen closes.
					int position = getIntent().getIntExtra("position", -1);
					Intent intent = new Intent();
					intent.putExtra("value", true);
					intent.putExtra("position", position);
					setResult(4,intent);
					finish();
				}

				@Override
				public void onError(Call call, Exception e) {
					// A connection failure leaves the form open and its input in place.
					showToast("连接错误");
				}
			});
		}
	}
}
