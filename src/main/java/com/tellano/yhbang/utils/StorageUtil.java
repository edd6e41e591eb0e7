/*
 * Thin wrappers over java.io.File that take path strings and ignore the boolean results of mkdirs
 * and delete.
 */
package com.tellano.yhbang.utils;

import java.io.File;

/**
 * 文件和目录的小工具。
 */
public class StorageUtil {

	/** 目录不存在时创建，返回该路径 */
	public static String ensureDirExist(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Returned even if the directory could not be created.
		return path;
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	public static boolean isExists(String path) {
		return new File(path).exists();
	}

	public static boolean isEmptyFile(String path) {
		// File.length is 0 for a missing path too, so a missing file counts as empty.
		return new File(path).length() == 0;
	}
}
