/*
 * Shows a product's detail screen as two fragment pages in a NoScrollViewPager, switched by a
 * radio group. The product id comes from the "id" extra and is available through getGoodsId. The
 * second page is an MDetalisFragment, and setShoppingDetalis forwards detail text to it. The
 * adapter keeps the detalisFragment field pointing at the instance that is actually shown.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellano.yhbang.R;
import com.tellano.yhbang.diyview.NoScrollViewPager;
import com.tellano.yhbang.fragment.BaseFragment;
import com.tellano.yhbang.fragment.MDetalisFragment;
import com.tellano.yhbang.fragment.NewShoppingDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class ShoppingDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup mRadioGroup;
	private NoScrollViewPager mViewPage;
	private MDetalisFragment detalisFragment;
	private List<BaseFragment> mLists;
	private String goodsId;
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_shopping_detlis_layout);
		goodsId=getIntent().getStringExtra("id");
		initView();
	}
	public void initView() {
		mRadioGroup=(RadioGroup)findViewById(R.id.rg_merchant_top);
		((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
		mViewPage=(NoScrollViewPager)findViewById(R.id.vp_merchant);
		mLists=new ArrayList<BaseFragment>();
		detalisFragment=new MDetalisFragment();
		// The list order fixes the page indexes: 0 is the product page and 1 is the details page,
		// matching the radio cases and the position check below.
		mLists.add(new NewShoppingDetailsFragment());
		mLists.add(detalisFragment);

		mViewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return mLists.size();
			}
			@Override
			public Fragment getItem(int arg0) {
				return mLists.get(arg0);
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object item = super.instantiateItem(container, position);
				// After recreation the restored fragment is reused, so keep the field on the shown one.
				if (position == 1) {
					detalisFragment = (MDetalisFragment) item;
				}
				return item;
			}
		});
		// The first radio button is checked before the listener is attached, so that check
		// triggers nothing and page 0 has to be selected here.
		mViewPage.setCurrentItem(0);
		mViewPage.setNoScroll(true);
		mRadioGroup.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Each radio id maps to a fixed page index; any other id is ignored.
		switch (arg1) {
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
	//添加商品的详情
	public void setShoppingDetalis(String detalis){
		System.out.println("设置详情："+detalis);
		// Null or empty text is dropped; anything else is passed to localHtmlZh on the current
		// details fragment.
		if (detalis!=null&&!detalis.equals("")) {
			detalisFragment.localHtmlZh(detalis);
		}
	}
}
