/*
 * Lets an activity get a picture. A bottom popup starts either the camera or the gallery with
 * request code 1 or 2, and startPhotoZoom asks a crop activity for a bitmap under code 3. All
 * three are started with startActivityForResult on the given activity, so their results reach that
 * activity's onActivityResult.
 */
package com.tellano.yhbang.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellano.yhbang.R;

import java.io.File;

/**
 * 上传图片：拍照 / 从相册选择 / 取消 的弹出框，以及裁剪。
 * 拍照的结果是请求 1（照片写到外部存储根目录的 temp.png），相册是请求 2，裁剪是请求 3（extras 的 "data"）。
 */
public class UploadingPictureUtils {

	private static final int PHOTOHRAPH = 1;
	private static final int PHOTOZOOM = 2;
	private static final int PHOTORESOULT = 3;

	/** 在 anchorId 视图的底部弹出选择框 */
	public static void UpPictureDialog(final Activity activity, int anchorId) {
		View view = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is set so the popup can be dismissed by touching outside it or by pressing
		// back.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the cancel button, which matches neither id below, only
				// closes the popup.
				popupWindow.dismiss();
				if (v.getId() == R.id.btn_take_photo) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full picture to this file.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.png")));
					activity.startActivityForResult(intent, PHOTOHRAPH);
				} else if (v.getId() == R.id.btn_pick_photo) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					activity.startActivityForResult(intent, PHOTOZOOM);
				}
			}
		};
		view.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		// Gravity.BOTTOM with zero offsets places the popup at the bottom of the anchor's window.
		popupWindow.showAtLocation((View) activity.findViewById(anchorId), Gravity.BOTTOM, 0, 0);
	}

	/** 裁剪图片，结果以 Bitmap 放在 extras 的 "data" 中返回 */
	public static void startPhotoZoom(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// These extras ask the crop activity for the given aspect ratio and output size in pixels.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, PHOTORESOULT);
	}
}
