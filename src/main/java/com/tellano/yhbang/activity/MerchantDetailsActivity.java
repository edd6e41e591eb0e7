/*
 * Shows one store's page. It reads the store id from the launching intent and fetches that store's
 * record over HTTP, and it builds the two-page view only after the server answers. The network
 * callback parses the JSON into a StoreBean and passes it to handlerMerchantInfo as a message with
 * what 100. The handler keeps the store and calls initView, so the pages and getStore depend on
 * that order. The radio group and the pager mirror each other: checking a button selects its page,
 * and selecting a page checks the button at the same index.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.Store;
import com.tellano.yhbang.bean.StoreBean;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.NoScrollViewPager;
import com.tellano.yhbang.fragment.BaseFragment;
import com.tellano.yhbang.fragment.MDetalisFragment;
import com.tellano.yhbang.fragment.MerchantFragment;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//商家详情
public class MerchantDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Swiping is turned off in initView, so pages change only through the radio buttons.
	 */
	private NoScrollViewPager mViewPage;
	private List<BaseFragment> mLists;
	private RadioGroup mRadioGroup;
	private ConnectionDetector connectionDetector = null;// 调用判断网络的类
	private String storeId;

	private MerchantFragment merchantFragment;
	private MDetalisFragment mDetalisFragment;
	/**
	 * Stays null until a response with r_code "0" arrives.
	 */
	private Store store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_detalis);
		storeId = getIntent().getStringExtra("storeId");
		System.out.println("storeId:" + storeId);
		getMerchantInfo();
	}

	/**
	 * Fragments can read the loaded store here; it returns null until handlerMerchantInfo has
	 * accepted a response.
	 */
	public Store getStore() {
		return store;
	}

	public void getMerchantInfo() {
		connectionDetector = new ConnectionDetector(this);
		// When offline, no request is made and initView never runs, so the page stays unbuilt and
		// only a toast is shown.
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.get().url(UrlUtil.getUrl("merchant_info")).addParams("Id", storeId).build()
					.execute(new StringCallback() {

						@Override
						public void onResponse(String response) {
							System.out.println("response:" + response);
							Type type = new TypeToken<StoreBean>() {
							}.getType();
							StoreBean b;
							// Malformed JSON leaves b null, and the handler then reports it as a
							// busy server instead of crashing.
							try {
								b = new Gson().fromJson(response, type);
							} catch (JsonParseException e) {
								b = null;
							}
							// The bean is passed as msg.obj under what 100, which is the only code
							// the handler acts on.
							Message msg = new Message();
							msg.what = 100;
							msg.obj = b;
							handlerMerchantInfo.sendMessage(msg);
						}

						@Override
						public void onError(Call arg0, Exception arg1) {
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(MerchantDetailsActivity.this, "连接错误", 0).show();
						}
					});
		} else {
			Toast.makeText(this, "您的网络连接已经中断", 0).show();
		}
	}

	private Handler handlerMerchantInfo = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				StoreBean b = (StoreBean) msg.obj;
				// Only a non-null bean whose r_code is exactly "0" builds the views; a parse
				// failure or any other code shows a toast and leaves the page unbuilt.
				if (b != null && "0".equals(b.getR_code())) {
					store = b.getR_value();
					initView();
				} else {
					showToast("服务器繁忙");
				}
				break;
			}
		}
	};

	public void initMerchantInfo() {
	}

	public void initView() {
		mRadioGroup = (RadioGroup) this.findViewById(R.id.rg_merchant_top);
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		mViewPage = (NoScrollViewPager) this.findViewById(R.id.vp_merchant);
		mViewPage.setNoScroll(true);
		// List order sets the page index: 0 is the merchant page and 1 is the details page. This
		// must match the order of the radio children and the cases in onCheckedChanged.
		mLists = new ArrayList<BaseFragment>();
		merchantFragment = new MerchantFragment();
		mLists.add(merchantFragment);
		mDetalisFragment = new MDetalisFragment();
		mLists.add(mDetalisFragment);

		mViewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mLists.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mLists.get(arg0);
			}
		});

		mViewPage.setCurrentItem(0);
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPage.setOnPageChangeListener(this);
		// store is non-null here because initView is called only after the handler has assigned
		// it.
		mDetalisFragment.localHtmlZh(store.getDescription());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each known button id maps to a page index; any other id is ignored.
		switch (checkedId) {
		case R.id.rb_merchant_mer:
			mViewPage.setCurrentItem(0);
			break;
		case R.id.rb_merchant_detalis:
			mViewPage.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * The page index is used as the radio child index; checking it fires onCheckedChanged, which
	 * selects the same page again.
	 */
	@Override
	public void onPageSelected(int arg0) {
		((RadioButton) mRadioGroup.getChildAt(arg0)).setChecked(true);
	}

}
