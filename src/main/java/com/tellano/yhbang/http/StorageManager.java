/*
 * Resolves the app's storage folders, taking the external app-specific directory when it exists
 * and falling back to internal storage when that call returns null.
 */
package com.tellano.yhbang.http;

import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.utils.StorageUtil;

import java.io.File;

public class StorageManager {

	public static String getAppDir() {
		File rootDir = GlobalApplication.getContext().getExternalFilesDir(null);
		if (rootDir == null) {
			rootDir = GlobalApplication.getContext().getFilesDir();
		}
		return rootDir.getAbsolutePath();
	}

	public static String getTempDir() {
		File cacheDir = GlobalApplication.getContext().getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = GlobalApplication.getContext().getCacheDir();
		}
		// The path returned is whatever StorageUtil.ensureDirExist gives back for the cache
		// directory.
		String subDir = StorageUtil.ensureDirExist(cacheDir
				.getAbsolutePath());
		return subDir;

	}

	/**
	 * Each user id gets its own subfolder under the app directory; for example, uid 42 maps to the
	 * app directory plus /42.
	 */
	public static String getUserDir(int uid) {
		return StorageUtil.ensureDirExist(getAppDir() + "/" + uid);
	}

	public static String getLotteryDiscCacheDir() {
		return StorageUtil.ensureDirExist(getAppDir() + "/lottery");
	}
}
