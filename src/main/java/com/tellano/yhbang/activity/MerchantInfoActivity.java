/*
 * Shows a store's name, first picture and description, taken from a MyMerchantTwo passed as the
 * serializable extra "bean".
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MyMerchantTwo;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

//商家信息
public class MerchantInfoActivity extends BaseActivity {
	@ViewInject(R.id.tv_shop_name_merchant_info)
	private TextView tv_shop_name;// 商家名称
	@ViewInject(R.id.iv_shop_pic_merchant_info)
	private ImageView iv_shop_pic;// 商家图片
	@ViewInject(R.id.tv_shop_intro_merchant_info)
	private TextView tv_shop_intro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_info);
		// The annotated view fields stay null until this injection runs, so it must come before
		// any use of them.
		ViewUtils.inject(this);

		MyMerchantTwo bean = (MyMerchantTwo) getIntent().getSerializableExtra("bean");
		tv_shop_name.setText("\"" + bean.getStoreName() + "\":");
		// storePic can hold several paths separated by '|', escaped because split takes a regex;
		// only temp[0] is loaded, so "a.jpg|b.jpg" shows "a.jpg".
		String[] temp = bean.getStorePic().split("\\|");
		for (int i = 0; i < temp.length; i++) {
			Log.i("luo", temp[i]);
		}
		PicasooUtil.setpicBackground(this, UrlUtil.getOnlyUrl("address") + temp[0], R.drawable.bg_pic_shop_merchant_info,
				iv_shop_pic);
		tv_shop_intro.setText(bean.getDescription());
	}
}
