/*
 * Shows details for one mall product passed in as the serialized "shopping" extra. onCreate loads
 * the layout and requests the product's store info through getMerchantInfo. The radio tabs and the
 * two-page pager are set up only after handlerMerchantInfo receives a StoreBean with r_code "0".
 * Until then getStore returns null, and the pager stays empty if the device is offline, the
 * request fails or the code is not "0". Swiping is turned off, so the RadioGroup switches between
 * LifeShoppingDetailsFragment and MDetalisFragment.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.bean.Store;
import com.tellano.yhbang.bean.StoreBean;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.NoScrollViewPager;
import com.tellano.yhbang.fragment.BaseFragment;
import com.tellano.yhbang.fragment.LifeShoppingDetailsFragment;
import com.tellano.yhbang.fragment.MDetalisFragment;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 生活商城-----每一个商品的详情
 */
public class LifeShoppingDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRadioGroup;
	private NoScrollViewPager mViewPage;
	// 装载Fragment的集合
	private List<BaseFragment> mLists;
	private MallTuiJianShopping shopping;
	/** 判断是否是网络连接的类 */
	private ConnectionDetector connectionDetector = null;
	private Store store;
	
	/**
	 * Returns the same object as getShopping.
	 */
	public MallTuiJianShopping shopping(){
		return shopping;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_shopping_detlis_layout);
		shopping=(MallTuiJianShopping) getIntent().getSerializableExtra("shopping");
		// initView is not called here; it runs from the handler once store info has arrived.
		getMerchantInfo();
	}

	/**
	 * 获取商家的详情信息
	 */
	public void getMerchantInfo() {
		connectionDetector = new ConnectionDetector(LifeShoppingDetailsActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.get().url(UrlUtil.getUrl("merchant_info"))
					.addParams("Id", shopping.getStoreId()).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							System.out.println("response:----------:" + response);
							Type type = new TypeToken<StoreBean>() {
							}.getType();
							StoreBean bean = new Gson().fromJson(response, type);
							Message msg = new Message();
							// 100 is the only message code that the handler acts on.
							msg.what = 100;
							msg.obj = bean;
							// handleMessage runs on the main thread, where the handler was
							// created, so initView builds views there.
							handlerMerchantInfo.sendMessage(msg);
						}
						@Override
						public void onError(Call arg0, Exception arg1) {
							Toast.makeText(LifeShoppingDetailsActivity.this, "连接错误", Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(LifeShoppingDetailsActivity.this, "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
		}
	}

	// 获取商户详细信息的handler
	private Handler handlerMerchantInfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 100) {
				StoreBean bean = (StoreBean) msg.obj;
				// Any r_code other than "0" leaves store null and builds no tabs or pages.
				if (bean.getR_code().equals("0")) {
					// store is assigned before initView, so getStore already returns it while the
					// pager is being built.
					store = bean.getR_value();
					initView();
				}
			}
		};
	};

	public Store getStore() {
		return store;
	}

	public void initView() {
		// The first button is checked before the listener is registered, so this check moves no
		// page; the pager starts at 0 anyway.
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_merchant_top);
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		mViewPage = (NoScrollViewPager) findViewById(R.id.vp_merchant);
		mLists = new ArrayList<BaseFragment>();
		mLists.add(new LifeShoppingDetailsFragment());
		mLists.add(new MDetalisFragment());
		mViewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mLists.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mLists.get(position);
			}
		});
		mViewPage.setCurrentItem(0);
		// With swiping off, onCheckedChanged is the only way to reach page 1.
		mViewPage.setNoScroll(true);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.rb_merchant_mer:
			mViewPage.setCurrentItem(0);
			break;
		case R.id.rb_merchant_detalis:
			mViewPage.setCurrentItem(1);
			break;
		// Any other checked id leaves the current page unchanged.
		default:
			break;
		}
	}

	/**
	 * @return the shopping
	 */
	public MallTuiJianShopping getShopping() {
		return shopping;
	}
}
