/*
 * Shows one hotel as two pages in a NoScrollViewPager that only the top RadioGroup can switch:
 * page 0 is HotelDetailsFragment and page 1 is MDetalisFragment. The hotel id arrives as the
 * "hotelId" extra and is exposed through getHotelId, while showDetalis pushes an HTML introduction
 * into page 1.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellano.yhbang.R;
import com.tellano.yhbang.diyview.NoScrollViewPager;
import com.tellano.yhbang.fragment.BaseFragment;
import com.tellano.yhbang.fragment.HotelDetailsFragment;
import com.tellano.yhbang.fragment.MDetalisFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情
 *
 */
public class HotelDetalisActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup mRadioGroup; // 顶部切换
	
	private NoScrollViewPager mViewPage;
	
	/**
	 * Indexes match page positions. The adapter swaps in restored fragments, so the cast in
	 * showDetalis on index 1 reaches the attached MDetalisFragment.
	 */
	private List<BaseFragment> mLists;
	
	private String hotelId;
	
	/**
	 * Returns null when the starting intent carried no "hotelId" extra.
	 */
	public String getHotelId() {
		return hotelId;
	}

	/** 详情页显示酒店介绍 */
	public void showDetalis(String html) {
		((MDetalisFragment) mLists.get(1)).localHtmlZh(html);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_hotel_detalis);
		hotelId = getIntent().getStringExtra("hotelId");
		initView();
	}
	
	/**
	 * 初始化
	 */
	public void initView(){
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_hotel_detalis_top);
		((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
		
		mViewPage = (NoScrollViewPager) findViewById(R.id.vp_activity_hotel_detalis);
		mLists = new ArrayList<BaseFragment>();
		mLists.add(new HotelDetailsFragment());//酒店详情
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

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object item = super.instantiateItem(container, position);
				// After recreation the restored fragment is reused, so keep the list on the shown one.
				mLists.set(position, (BaseFragment) item);
				return item;
			}
		});
		mViewPage.setCurrentItem(0);
		// Swiping is turned off, so pages change only through the radio buttons.
		mViewPage.setNoScroll(true);
		// The listener is attached after the first tab is checked, so that initial check does not
		// fire onCheckedChanged; page 0 is selected explicitly above.
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_activity_hotel_detalis_mer:
			mViewPage.setCurrentItem(0);
			break;
		case R.id.rb_activity_hotel_detalis_detalis:
			mViewPage.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

}
