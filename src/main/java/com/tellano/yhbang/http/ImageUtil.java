/*
 * Computes a power-of-two downsampling factor for BitmapFactory decoding.
 */
package com.tellano.yhbang.http;

import android.graphics.BitmapFactory;

/**
 * 图片缩放比例。
 */
public class ImageUtil {

	/** 按原图大小（inJustDecodeBounds 读出）算出不小于要求尺寸的最大 2 的幂缩放倍数 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// A 4000x3000 image with a 1000x750 request doubles to 2, then 4, and stops before 8
		// because 500 < 1000, so the result is 4.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
