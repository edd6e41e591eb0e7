/*
 * Displays a title and a text body passed as the intent extras "title" and "content"; when content
 * is missing, a fixed placeholder message is shown instead.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tellano.yhbang.R;

public class FeiYongMingXiActivity extends BaseActivity {

	private TextView tvTitle,tvContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feiyong_mingxi_layout);
		
		tvTitle = (TextView) findViewById(R.id.tv_activity_feiyong_mingxi_title);
		tvContent = (TextView) findViewById(R.id.tv_activity_feiyong_mingxi_content);
		
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		if(content==null) {
			content = "商家暂未提供内容";
		}
		
		tvContent.setText(content);
		
		tvTitle.setText(title);
	}
}
