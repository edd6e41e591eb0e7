/*
 * Hosts four order-list fragments (waiting for payment, waiting for delivery, after sale, waiting
 * for comment) in a ViewPager kept in step with a RadioGroup in both directions. Checking a radio
 * button moves the pager to a fixed page index, and swiping checks the radio child at the same
 * index. Activity results are passed on to either the delivery fragment or the comment fragment.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellano.yhbang.R;
import com.tellano.yhbang.fragment.AfterSaleFragment;
import com.tellano.yhbang.fragment.WaitCommentFragment;
import com.tellano.yhbang.fragment.WaitDeliverFragment;
import com.tellano.yhbang.fragment.WaitPayFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理页面
 * 
 */
public class OrderManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.order_manager_radiogroup)
	private RadioGroup order_manager_radiogroup;

	@ViewInject(R.id.view_pager_order_manager)
	private ViewPager view_pager; // 整体滑动的ViewPager

	/**
	 * The order in which items are added sets the page indexes 0–3, and it must match both the
	 * radio child order and the setCurrentItem values in onCheckedChanged.
	 */
	private List<Fragment> mTabs = new ArrayList<Fragment>(); // 适配器的数据源
	private FragmentPagerAdapter mAdapter; // Fragment适配器

	/**
	 * These two fragments are kept as fields only so that onActivityResult can forward results to
	 * them.
	 */
	private WaitCommentFragment waitCommentFragment;
	WaitDeliverFragment waitDeliverGoodsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager);
		ViewUtils.inject(this);
		initDatas();
		((RadioButton) order_manager_radiogroup.getChildAt(0)).setChecked(true);
		view_pager.setAdapter(mAdapter);
		view_pager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化数据源和适配器
	 */
	public void initDatas() {
		// 待付款Fragment
		WaitPayFragment noPaymentFragment = new WaitPayFragment();
		mTabs.add(noPaymentFragment);
		// 待发货Fragment
		waitDeliverGoodsFragment = new WaitDeliverFragment();
		mTabs.add(waitDeliverGoodsFragment);
		// 售后Fragment
		AfterSaleFragment afterSaleFragment = new AfterSaleFragment();
		mTabs.add(afterSaleFragment);
		// 待评价Fragment
		waitCommentFragment = new WaitCommentFragment();
		mTabs.add(waitCommentFragment);

		// getItem hands back the existing instances from mTabs instead of creating new ones.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {

				return mTabs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabs.get(position);
			}
		};
	}

	@OnRadioGroupCheckedChange(value = R.id.order_manager_radiogroup)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_wait_pay_order_manager: // 待付款
			// Passing false switches pages without the scroll animation.
			view_pager.setCurrentItem(0, false);
			break;
		case R.id.rb_wait_deliver_order_manager: // 待发货
			view_pager.setCurrentItem(1, false);
			break;
		case R.id.rb_after_sale: // 售后
			view_pager.setCurrentItem(2, false);
			break;
		
		case R.id.rb_wait_comment_order_manager: // 待评价
			view_pager.setCurrentItem(3, false);
			break;

		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		((RadioButton) order_manager_radiogroup.getChildAt(arg0)).setChecked(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("aaa", "----onActivityResult----OrderManagerActivity-------");	
		// Results with null data are dropped; requestCode 1 goes to the delivery fragment and
		// every other code goes to the comment fragment.
		if(data != null){
			if(requestCode == 1){
				waitDeliverGoodsFragment.onActivityResult(requestCode, resultCode, data);
			}else{
				waitCommentFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		
	}

}
