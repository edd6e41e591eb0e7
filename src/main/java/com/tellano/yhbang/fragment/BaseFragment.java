/*
 * Base for fragments that inflate one layout id: subclasses supply getLayoutResource and later
 * read the inflated view field. onAttach keeps the activity and prepares a ProgressDialog, so both
 * are set before onCreateView runs.
 */
package com.tellano.yhbang.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment 的父类：onCreateView 把 getLayoutResource() 的布局加载到 view。
 */
public abstract class BaseFragment extends Fragment {

	protected View view;
	protected Activity activity;
	protected ProgressDialog mProgressDialog;

	protected abstract int getLayoutResource();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("加载中...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(getLayoutResource(), container, false);
		return view;
	}

	public void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
