/*
 * Supplies the home page layout resource to BaseFragment and adds no behavior of its own.
 */
package com.tellano.yhbang.fragment;

import com.tellano.yhbang.R;

public class HomePageFrag extends BaseFragment {

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_home_page2;
	}

}
