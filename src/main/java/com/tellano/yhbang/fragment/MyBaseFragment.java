/*
 * Base for fragments that build their root view in code: onCreateView returns initView with the
 * hosting activity as context. initData runs once the activity is created, when that view already
 * exists.
 */
package com.tellano.yhbang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 的父类：根布局由 initView 创建，界面创建后调用 initData。
 */
public abstract class MyBaseFragment extends Fragment {

	public abstract View initView(Context context);

	public abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
}
