/*
 * Shows a two-page detail screen for one housekeeping entry handed over in the launching Intent.
 * onCreate reads the "type" extra and the serialized "been" entry, then initView builds a pager
 * with a HouseKeepingOthersDetailsFragment and an MDetalisFragment loaded with the entry's
 * description. Swiping is turned off, so the top RadioGroup is the only way to change pages. The
 * public type field and getHouseKeepingBeen expose the entry and its category to other code.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.HouseKeepingBeen;
import com.tellano.yhbang.diyview.NoScrollViewPager;
import com.tellano.yhbang.fragment.BaseFragment;
import com.tellano.yhbang.fragment.HouseKeepingOthersDetailsFragment;
import com.tellano.yhbang.fragment.MDetalisFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政服务-----其他服务详情页
 */
public class HouseKeepingOthersDetalisActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRadioGroup;
	private NoScrollViewPager mViewPage;
	// 装载Fragment的集合
	private List<BaseFragment> mLists;
	//0代表保姆，1是月嫂，2是保洁
	public int type;
	private HouseKeepingBeen houseKeepingBeen;

	/**
	 * @return the houseKeepingBeen
	 */
	public HouseKeepingBeen getHouseKeepingBeen() {
		return houseKeepingBeen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_house_keeping_other_detalis_layout);
		Intent in = getIntent();
		// Falls back to 0 when the caller sent no "type" extra.
		type = in.getIntExtra("type", 0);
		houseKeepingBeen = (HouseKeepingBeen) in.getSerializableExtra("been");
		System.out.println("HouseKeepingOthersDetalisActivity---type:"+type);
		// initView reads houseKeepingBeen, so the extras must be read before it runs.
		initView();
	}

	public void initView() {
		// The first button is checked before the listener is attached at the end of initView, so
		// this initial check switches no page; the pager starts on page 0 anyway.
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_house_keeping_other_detalis_layout_top);
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		mViewPage = (NoScrollViewPager) findViewById(R.id.vp_activity_house_keeping_other_detalis_layout_viewpager);
		mLists = new ArrayList<BaseFragment>();
		mLists.add(new HouseKeepingOthersDetailsFragment());
		MDetalisFragment detalisFragment = new MDetalisFragment();
		// The description is given to the fragment before the fragment is added to the pager.
		detalisFragment.localHtmlZh(houseKeepingBeen.getDescription());
		mLists.add(detalisFragment);
		// The adapter reads mLists on every call, so pager index equals list index: 0 is the
		// service page and 1 is the description page.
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
		mViewPage.setNoScroll(true);
		// Registered last, so only the user's later radio clicks move the pager.
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.rb_activity_house_keeping_other_detalis_layout_mer:
			mViewPage.setCurrentItem(0);
			break;
		case R.id.rb_activity_house_keeping_other_detalis_layout_detalis:
			mViewPage.setCurrentItem(1);
			break;
		// Any other checked id leaves the current page unchanged.
		default:
			break;
		}
	}

}
