/*
 * Measures and empties the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. It walks each tree recursively, sums the size in bytes and
 * formats it with a unit.
 */
package com.tellano.yhbang.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小和清除缓存（内部和外部的缓存目录）。
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** 删除目录里的内容，目录本身保留 */
	private static void deleteDir(File dir) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Children are emptied first, so that delete on a directory finds it empty.
			deleteDir(file);
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		File[] files = file.listFiles();
		if (files == null) {
			// Not a directory, so it counts its own length.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	private static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = size / 1024.0;
		int i = 0;
		// Divides until the value is below 1024 or the unit reaches GB: 1536 bytes gives "1.50KB",
		// while 2 TB stays "2048.00GB".
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return String.format(Locale.US, "%.2f%s", value, units[i]);
	}
}
