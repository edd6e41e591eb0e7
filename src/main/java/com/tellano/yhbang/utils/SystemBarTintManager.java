/*
 * At construction, adds a strip of the status bar's height to the window's decor view and hides it
 * until enabled. The caller then colours it with a resource and shows it.
 */
package com.tellano.yhbang.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下，在状态栏的位置放一个着色的视图。
 */
public class SystemBarTintManager {

	private final View statusBarView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		// Looks up the platform's own dimen; if it is absent, the strip has height 0.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		statusBarView = new View(activity);
		// FrameLayout params with the default gravity put the strip at the top of the decor view.
		statusBarView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
		statusBarView.setVisibility(View.GONE);
		// Added last, so it draws over the content beneath it.
		decorView.addView(statusBarView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarView.setBackgroundResource(res);
	}
}
