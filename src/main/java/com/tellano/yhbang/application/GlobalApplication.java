/*
 * Holds app-wide state in statics: the application instance set in onCreate, one current-city
 * object and the zoning list. It also tracks live activities through lifecycle callbacks so that
 * exit() can finish them. getInstance and getContext return null until onCreate has run.
 */
package com.tellano.yhbang.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tellano.yhbang.bean.ZoningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用对象：当前选择的城市、行政区划列表，并记录打开的界面以便退出。
 */
public class GlobalApplication extends Application {

	private static GlobalApplication instance;
	/** 当前城市，由定位和选择城市修改 */
	private static final ZoningInfo myLocation = new ZoningInfo();
	private static List<ZoningInfo> zoningList = new ArrayList<ZoningInfo>();
	/**
	 * Added to on creation and removed from on destruction, so it holds the activities created and
	 * not yet destroyed.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static GlobalApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static ZoningInfo getMyLocation() {
		return myLocation;
	}

	public static List<ZoningInfo> getZoningList() {
		return zoningList;
	}

	public static void setZoningList(List<ZoningInfo> list) {
		// Swaps the reference; a list obtained earlier from getZoningList keeps its old contents.
		zoningList = list;
	}

	/** 关闭所有打开的界面 */
	public void exit() {
		// Iterates over a copy so that removals by onActivityDestroyed cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
