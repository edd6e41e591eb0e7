/*
 * Keeps a process-wide static list of LotteryInfo and answers lookups by id or by type, and
 * fetches wheel icons to local storage. Lookups scan the list in order, skip null entries, return
 * the first match, and give "" or null when there is no match or the list is null. loadLotteryIcon
 * downloads only when the target file is missing or empty, and notifies its listener only after a
 * successful download. BitmapWorkerTask decodes an image file on a background thread; its
 * onPostExecute adds nothing beyond the superclass.
 */
package com.tellano.yhbang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.tellano.yhbang.http.HttpResult;
import com.tellano.yhbang.http.ImageRequest;
import com.tellano.yhbang.http.OnRequestListener;
import com.tellano.yhbang.model.LotteryInfo;

import java.util.ArrayList;
import java.util.List;

public class LotteryManager {

	public static final String LotteryShrefs = "lottery";
	public static final String LotteryList = "lotterylist";
	public static final String LotteryHelp = "lotteryhelp";
	public static List<LotteryInfo> mLotteryInfoList = new ArrayList<LotteryInfo>();

	/**
	 * 加载大转盘图片
	 * @param context
	 * @param iconUrl
	 * @param iconName
	 * @param savePath
	 * @param listener 下载成功后回调
	 */
	public static void loadLotteryIcon(Context context, final String iconUrl, final String iconName, String savePath, final OnRequestListener<String> listener) {
		// Example: savePath "/data/files" and iconName "wheel.png" give "/data/files/wheel.png".
		final String path = savePath + "/" + iconName;
		// If the file already exists with content, no request is made and the listener is not
		// called at all.
		if (!StorageUtil.isExists(path) || StorageUtil.isEmptyFile(path)) {
			ImageRequest.getImageAsync(iconUrl, path, new OnRequestListener<String>() {

				@Override
				public void onCompleted(HttpResult<String> httpResult) {
					Log.i("chen", "getImageAsync oncomplete: " + " usSccess: " + httpResult.isSuccess());
					// A failed download is only logged; the listener never hears about it.
					if (httpResult.isSuccess()) {
						listener.onCompleted(httpResult);
					}
				}
			}, 2);
		}
	}

	public static void updateLotteryList(List<LotteryInfo> lotteryInfoList) {
		// Stores the caller's list reference itself, so later changes to that list show up in
		// lookups. Passing null makes every lookup return "" or null.
		mLotteryInfoList = lotteryInfoList;
	}

	public static List<LotteryInfo> getLotteryInfoList() {
		return mLotteryInfoList;
	}
	public static String getLotteryTypeForId(String Lotteryid ){
		if (mLotteryInfoList==null) {
			return "";
		}
		for (LotteryInfo lotteryInfo : mLotteryInfoList) {
			if (lotteryInfo == null) {
				continue;
			}
			// The id is the receiver of equals, so a null Lotteryid throws NullPointerException.
			// With duplicate ids, only the first entry counts.
			if (Lotteryid.equals(lotteryInfo.getLotteryId())) {
				return lotteryInfo.getLotteryType();
			}
		}
		return "";
		
	}
	public static LotteryInfo getLotteryInfoForId(String Lotteryid ){
		if (mLotteryInfoList==null) {
			return null;
		}
		for (LotteryInfo lotteryInfo : mLotteryInfoList) {
			if (lotteryInfo == null) {
				continue;
			}
			if (Lotteryid.equals(lotteryInfo.getLotteryId())) {
				return lotteryInfo;
			}
		}
		return null;
		
	}
	
	public static LotteryInfo getLotteryInfoForType(String LotteryType ){
		if (mLotteryInfoList==null) {
			return null;
		}
		for (LotteryInfo lotteryInfo : mLotteryInfoList) {
			if (lotteryInfo == null) {
				continue;
			}
			// Matches on type rather than id, with the same first-match and null rules as the id
			// lookups.
			if (LotteryType.equals(lotteryInfo.getLotteryType())) {
				return lotteryInfo;
			}
		}
		return null;
		
	}

	/**
	 * 异步加载图片
	 */
	static class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private String mPath;

		public BitmapWorkerTask(String path) {
			mPath = path;
		}

		// 在后台加载图片
		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs off the main thread. decodeFile returns null if the file is missing or cannot
			// be decoded.
			Bitmap bitmap = BitmapFactory.decodeFile(mPath);
			return bitmap;
		}

		// 解析完成后执行
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
		}
	}

}
