/*
 * Shows a two-page detail screen for a housekeeping item, with the pages switched by a radio group
 * at the top. The item read from the intent is kept in houseKeepingBeen and made available through
 * getHouseKeepingBeen. initView builds the two fragments into a NoScrollViewPager, and
 * onCheckedChanged maps each radio button id to a page index.
 */
package com.tellano.yhbang.activity;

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
import com.tellano.yhbang.fragment.HouseKeepingMoveHouseDetailsFragment;
import com.tellano.yhbang.fragment.MDetalisFragment;

import java.util.ArrayList;
import java.util.List;

public class HouseKeepingMoveHouseDetalisActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRadioGroup;
	private NoScrollViewPager mViewPage;
	private List<BaseFragment> mLists;
	private HouseKeepingBeen houseKeepingBeen;
	public HouseKeepingBeen getHouseKeepingBeen() {
		return houseKeepingBeen;
	}

	public int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_house_keeping_other_detalis_layout);
		houseKeepingBeen = (HouseKeepingBeen) getIntent().getSerializableExtra("been");
		
		System.out.println("HouseKeepingOthersDetalisActivity---type:"+type);
		initView();
	}

	public void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_house_keeping_other_detalis_layout_top);
		((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
		mViewPage = (NoScrollViewPager) findViewById(R.id.vp_activity_house_keeping_other_detalis_layout_viewpager);
		
		mLists = new ArrayList<BaseFragment>();
		mLists.add(new HouseKeepingMoveHouseDetailsFragment());
		mLists.add(new MDetalisFragment());
		// The adapter returns the fragments already built in mLists, so the page count is 2, and
		// page 0 is the move-house details fragment.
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
		default:
			break;
		}
	}	
}
