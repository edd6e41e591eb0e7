/*
 * Base class for every screen, giving a progress dialog, a short Toast helper and a static field
 * that tracks the most recently created or resumed activity. Subclasses must call super.onCreate
 * before touching mProgressDialog.
 */
package com.tellano.yhbang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 所有界面的父类：进度框、Toast，以及当前界面的静态 context。
 */
public class BaseActivity extends FragmentActivity {

	/** 当前显示的界面，在 onCreate 和 onResume 中更新 */
	public static Context context;

	/** super.onCreate 之后即可使用 */
	protected ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set again in onResume so returning to an earlier screen makes it the current context
		// once more.
		context = this;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("加载中...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
