/*
 * Chooses a base path once, at construction: the external storage root if it is mounted, otherwise
 * the app's internal files directory.
 */
package com.tellano.yhbang.update;

import android.content.Context;
import android.os.Environment;

/**
 * SD 卡根目录；没有 SD 卡时用应用的内部文件目录。
 */
public class FileUtil {

	private final String SDPATH;

	public FileUtil(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			SDPATH = context.getFilesDir().getAbsolutePath();
		}
	}

	public String getSDPATH() {
		return SDPATH;
	}
}
