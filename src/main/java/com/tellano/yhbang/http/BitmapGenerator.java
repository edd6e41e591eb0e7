/*
 * Passes path and options unchanged to BitmapFactory.decodeFile, so settings such as inSampleSize
 * take effect.
 */
package com.tellano.yhbang.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从文件解码图片；文件不存在或不是图片时返回 null。
 */
public class BitmapGenerator {

	public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		return BitmapFactory.decodeFile(path, options);
	}
}
