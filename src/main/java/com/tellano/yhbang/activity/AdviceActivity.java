/*
 * Collects a feedback text and a contact phone, with an optional photo, and posts them to the
 * my_advice URL. Tapping the picture opens a picker dialog. onActivityResult passes camera or
 * gallery results to a crop step, saves the cropped bitmap as a timestamped PNG on external
 * storage, shows it and uploads it, and a successful upload keeps the returned URL in imgurl. The
 * submit button checks both fields and sends the advice with that URL through
 * OkHttpRequestCallBack, built with mHandler and AdviceBean.class. mHandler's cases then show or
 * dismiss the progress dialog and toast the result. A touch outside the focused EditText hides the
 * keyboard.
 */
package com.tellano.yhbang.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.AdviceBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UploadingPictureUtils;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends BaseActivity {

	@ViewInject(R.id.iv_pic_advice)
	private ImageView iv_pic;

	@ViewInject(R.id.et_advice_advice)
	private EditText et_advice;

	@ViewInject(R.id.et_phone_advice)
	private EditText et_phone;

	private int mValue = 0;
	private ProgressDialog mDialog;

	/**
	 * Request codes matched in onActivityResult; a result code equal to NONE (0, the value of
	 * RESULT_CANCELED) is ignored.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESOULT = 3;
	/**
	 * savePic sets this and resets it to null when writing fails, so the display and upload steps
	 * run only after a successful save.
	 */
	private File tempFile; //拿到拍照图片
	private ConnectionDetector connectionDetector = null;
	private String suggestionStr;
	private String phonenumStr;
	/**
	 * Holds r_value from the latest upload that returned r_code "0"; a later successful upload
	 * overwrites it.
	 */
	private String imgurl;
	private File picture;

	/**
	 * Created during activity construction without a looper, so it runs on the main thread and may
	 * touch views directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// what 1 only shows the progress dialog.
			case 1:
				mProgressDialog.show();
				break;

			// what 0 carries the parsed AdviceBean; its message is toasted, and toasted again when
			// the trimmed r_code is "0".
			case 0:
				mProgressDialog.dismiss();
				AdviceBean bean = (AdviceBean) msg.obj;
				Log.i("luo", "advice:" + bean.toString());
				showToast(bean.getR_msg());
				String r_code = bean.getR_code().trim();
				if ("0".equals(r_code)) {
					showToast(bean.getR_msg());
					// On success a background thread sleeps three seconds and then calls finish(),
					// so the toast stays visible without blocking the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
								finish();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				break;
				
			// what -1 carries an error object, and its string form is toasted.
			case -1:
				mProgressDialog.dismiss();
				String error_msg = String.valueOf(msg.obj);
				showToast(error_msg+"");
				Log.i("luo", "error_what:" + error_msg);
				break;
				
			// what 2 only dismisses the dialog.
			case 2:
				mProgressDialog.dismiss();
			
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.btn_commit_advice, R.id.iv_pic_advice })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic_advice:
			UploadingPictureUtils.UpPictureDialog(this, R.id.ll_father_advice);
			
			break;

		case R.id.btn_commit_advice:
			suggestionStr = et_advice.getEditableText().toString();
			phonenumStr = et_phone.getEditableText().toString();
			// These fields are not trimmed, so text made only of spaces passes these checks.
			if (suggestionStr.equals("")) {
				showToast("请描述问题和意见！");
			}else if (phonenumStr.equals("")) {
				showToast("请填写您的联系方式！");
			}else{
				showToast("提交！");
				commitData();
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * 上传图片
	 * @param file
	 */
	private void commitFile(File file) {
		// Sends tempFile as the multipart part "file", named advice.png, to the uploadImg URL.
		// Only r_code "0" stores r_value in imgurl; any other code, a parse error or a network
		// error only shows a toast.
		OkHttpUtils.post()//
				.addFile("file", "advice.png", tempFile)
				.url(UrlUtil.getUrl("uploadImg"))//
				.build()//
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {

						Log.i("luo", "上传结果：" + response);
						try {
							JSONObject obj = new JSONObject(response);
							String r_code = obj.getString("r_code");
							String r_msg = obj
									.getString("r_msg");
							if (r_code.equals("0")) {
								String url = obj.getString("r_value");
								imgurl = url;
								showToast("上传文件成功");
							} else {
								showToast("上传文件失败，请重新上传");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("数据解析异常");
						}
					}

					@Override
					public void onError(Call call, Exception exception) {
						showToast(exception.getMessage());
					}
				});
	}


	private void commitData() {
		connectionDetector = new ConnectionDetector(this);
		// Without a connection nothing is sent, and only a toast is shown.
		if (connectionDetector.isConnectingToInternet()) {
			SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
			// A missing stored id sends an empty userid.
			String userid = sp.getString("id", "");
			
			// imgurl is still null here unless an upload finished with r_code "0"; then "" is sent.
			OkHttpUtils.post().url(UrlUtil.getUrl("my_advice"))
					.addParams("suggestion", suggestionStr)
					.addParams("imgurl", imgurl == null ? "" : imgurl)
					.addParams("phonenum", phonenumStr)
					.addParams("userid", userid)
					.build().execute(new OkHttpRequestCallBack(mHandler, AdviceBean.class));

		} else {
			showToast("您的网络连接已经中断");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The three request codes are different values, so each result enters at most one of the
		// branches below.
		if (resultCode != NONE) {
			//拍照获取图
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路径这里放在跟目录下

				picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.png");
				// The camera image is read from a fixed temp.png on external storage instead of
				// from data, and passed to the same crop call as gallery picks.
				UploadingPictureUtils.startPhotoZoom(this, Uri.fromFile(picture), 1, 1, 100, 100);
			}
			//相册获取
			if (requestCode == PHOTOZOOM) {

				// Gallery picks hand the chosen image's Uri from data to the crop step.
				UploadingPictureUtils.startPhotoZoom(this, data.getData(), 1, 1, 100, 100);
			}
			Log.i("TAG", "requestCode" + requestCode);
			if (requestCode == PHOTORESOULT) {
				// The crop result carries its bitmap in the "data" extra; when there are no
				// extras, nothing happens.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					savePic(photo);
					if (tempFile != null) {
						Bitmap bmp=BitmapFactory.decodeFile(tempFile.getAbsolutePath());  
						//获取到上传的图片
						iv_pic.setImageBitmap(bmp);
						//上传图片
						commitFile(tempFile);
					}
				}
			}

		}
	}
	/**
	 * 存储图像
	 * @param bitmap
	 */
	public void savePic(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 80 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] byteArray = baos.toByteArray(); // 转为byte数组
		try {
			// Each save gets a new file named after the current second, so two saves within the
			// same second write to the same file.
			tempFile= new File(Environment
					.getExternalStorageDirectory().getAbsoluteFile()
					+ "/" + getPhotoFileName());
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				fos.write(byteArray);
			} finally {
				fos.close();
			}
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Clearing tempFile here stops onActivityResult from showing or uploading an older
			// file.
			tempFile = null;
			showToast("图片保存失败");
		}
	}
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'PNG' is literal text: a save at 09:05:07 gives a name starting with PNG_ and
		// ending in _09_05_07.png.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'PNG'_yyyyMMdd_HH_mm_ss");
		return dateFormat.format(date) + ".png";
	}
	

	/**
	 * 当EditText获取焦点时，我们希望点击到非编辑框时，其他的控件可以获取到属性
	 * 关闭虚拟键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and every event still goes to super, so normal touch
		// handling is unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断点击的是否为EditText,是就返回false
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		boolean flag = false;
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			// Bounds are in window coordinates, the same frame as the activity-level event. The
			// comparison is strict, so for a field at left 10 with width 100 (right 110), a tap at
			// x 110 counts as outside and returns true.
			v.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top
					+ v.getHeight(), right = left + v.getWidth();
			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 关闭虚拟键盘
	 * 
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		// A null token skips the call; HIDE_NOT_ALWAYS leaves in place a keyboard that was forced
		// open.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
