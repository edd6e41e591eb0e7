/*
 * Shows a two-tab details screen. A RadioGroup at the top selects which of two fragments a
 * NoScrollViewPager displays. Swiping is turned off, so the radio buttons are the only way to
 * change pages. The adapter serves fragment instances built once in initView, in the same order as
 * the tabs.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellano.yhbang.R;
import com.tellano.yhbang.diyview.NoScrollViewPager;
import com.tellano.yhbang.fragment.BaseFragment;
import com.tellano.yhbang.fragment.ElectricShoppingDetailsFragment;
import com.tellano.yhbang.fragment.MDetalisFragment;

import java.util.ArrayList;
import java.util.List;

public class ElectricShoppingDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup mRadioGroup;
	private NoScrollViewPager mViewPage;
	private List<BaseFragment> mLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_shopping_detlis_layout);

		initView();
	}

	public void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_merchant_top);

		// The first button is checked before the listener is attached, so this does not fire
		// onCheckedChanged; the pager is set to page 0 directly further down.
		RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
		rb.setChecked(true);

		mViewPage = (NoScrollViewPager) findViewById(R.id.vp_merchant);
		mLists = new ArrayList<BaseFragment>();
		mLists.add(new ElectricShoppingDetailsFragment());
		mLists.add(new MDetalisFragment());
		mViewPage.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {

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
		mViewPage.setNoScroll(true);
		mRadioGroup.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup rg, int checkId) {
		// Maps each button id to a page index; any other id leaves the page unchanged.
		switch (checkId) {
		case R.id.rb_merchant_mer:
			mViewPage.setCurrentItem(0);
			break;
		case R.id.rb_merchant_detalis:
			mViewPage.setCurrentItem(1);
			break;
		}
	}

}
