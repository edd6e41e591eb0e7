/*
 * Runs the last step of promoter registration. It collects an Alipay account plus three ID-card
 * photos and submits them together with the earlier fields carried in the bean. Tapping one of the
 * three images records which slot is being filled in value and opens the picture dialog. The
 * gallery or camera result goes through a crop step; the cropped bitmap is saved to the cache dir
 * by savePic, uploaded by commitFile, and the returned URL is stored by mHandler in the field for
 * that slot. The next button only calls commitData once the account and all three URLs are
 * non-empty. On success it opens the status screen and finishes.
 */
package com.tellano.yhbang.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.TuiGuangYuanRegisterBean;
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
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiGuangYuanImprovementInfoActivity extends BaseActivity {

	@ViewInject(R.id.edt_alipay_tui_register)
	private EditText edt_alipay;
	@ViewInject(R.id.iv_card1_tui_improvement_info)
	private ImageView iv_card1;
	@ViewInject(R.id.iv_card2_tui_improvement_info)
	private ImageView iv_card2;
	@ViewInject(R.id.iv_card3_tui_improvement_info)
	private ImageView iv_card3;

	/**
	 * Received as the "bean" extra. This screen only adds alipayNumber to it before posting.
	 */
	private TuiGuangYuanRegisterBean bean;

	/**
	 * Camera capture is read back from temp.png at the external storage root and handed to the
	 * crop step.
	 */
	private File picture;

	/**
	 * Also used as msg.what for the upload and as the selector in setPicBackground.
	 */
	private int value = 0;// 1:身份证正面;2:身份证反面;3:手持身份证

	public static final int NONE = 0;
	/**
	 * onActivityResult treats PHOTOHRAPH and PHOTOZOOM as camera and gallery results that still
	 * need cropping, and PHOTORESOULT as the cropped image.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果

	private File tempFile;

	/**
	 * Each field holds the server URL for one uploaded photo, and an empty string means that photo
	 * has not been uploaded. The registration post sends these URLs, not image files.
	 */
	private String idCardPhoto = "";
	private String idCardPhotoBack = "";
	private String idCardHand = "";

	private Dialog dialog;

	private boolean provinceIsChoose = false;
	private boolean cityIsChoose = false;
	private boolean countyIsChoose = false;

	private int mProvinceId = 0;
	private int mCityId = 0;

	/**
	 * Stores the URL by msg.what, which is the slot captured when the upload started. A late
	 * response therefore fills the slot it was uploaded for even if the user has tapped another
	 * image since. A what outside 1 to 3 is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String imgurl = (String) msg.obj;
			Log.i("luo", "imgurl;--:" + imgurl);
			switch (msg.what) {
			case 1:
				idCardPhoto = imgurl;
				break;
			case 2:
				idCardPhotoBack = imgurl;
				break;
			case 3:
				idCardHand = imgurl;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_guang_yuan_improvement_info);
		ViewUtils.inject(this);
		bean = (TuiGuangYuanRegisterBean) getIntent().getSerializableExtra(
				"bean");
	}

	@OnClick({ R.id.btn_next_tui_improvement_info,
			R.id.iv_card1_tui_improvement_info,
			R.id.iv_card2_tui_improvement_info,
			R.id.iv_card3_tui_improvement_info })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_card1_tui_improvement_info:
			value = 1;
			UploadingPictureUtils.UpPictureDialog(this,
					R.id.ll_father_tui_improvement_info);
			break;
		case R.id.iv_card2_tui_improvement_info:
			value = 2;
			UploadingPictureUtils.UpPictureDialog(this,
					R.id.ll_father_tui_improvement_info);
			break;
		case R.id.iv_card3_tui_improvement_info:
			value = 3;
			UploadingPictureUtils.UpPictureDialog(this,
					R.id.ll_father_tui_improvement_info);
			break;
		case R.id.btn_next_tui_improvement_info:
			// Trimmed before the check, so an input of only spaces counts as empty.
			String alipayNumber = edt_alipay.getEditableText().toString().trim();
			if (alipayNumber.equals("")) {
				showToast("支付宝账户不能为空");
			} else {
				// The photo checks run front, back, then hand-held, and only the first missing one
				// is reported.
				if (idCardPhoto.equals("")) {
					showToast("请上传身份证正面照");
				} else {
					if (idCardPhotoBack.equals("")) {
						showToast("请上传身份证反面照");
					} else {
						if (idCardHand.equals("")) {
							showToast("请上传手持身份证正面照");
						} else {
							// The bean passed in is changed in place before posting.
							bean.setAlipayNumber(alipayNumber);
							commitData(bean);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送推广员注册接口
	 * 
	 * @param bean
	 */
	private void commitData(TuiGuangYuanRegisterBean bean) {
		Log.i("luo", bean.toString());
		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.isConnectingToInternet()) {
			// Every field of the bean is sent as a form parameter, together with the three upload
			// URLs and a fixed "zip" value.
			OkHttpUtils.post().url(UrlUtil.getUrl("tui_guang_yuan_register"))
					.addParams("memberId", bean.getMemberId())
					.addParams("name", bean.getName())
					.addParams("sex", bean.getSex())
					.addParams("idCard", bean.getIdCard())
					.addParams("telephone", bean.getTelephone())
					.addParams("birthday", bean.getBirthday())
					.addParams("provinceId", bean.getProvinceId())
					.addParams("cityId", bean.getCityId())
					.addParams("districtId", bean.getDistrictId())
					.addParams("areaInfo", bean.getAreaInfo())
					.addParams("addressDetail", bean.getAddressDetail())
					.addParams("alipayNumber", bean.getAlipayNumber())
					.addParams("extensionCode", bean.getExtensionCode())
					.addParams("idCardPhoto", idCardPhoto).addParams("idCardPhotoBack", idCardPhotoBack)
					.addParams("idCardHand", idCardHand)
					.addParams("zip", "无")
					.build().execute(new StringCallback() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							// The progress dialog shown here is dismissed in both onResponse and
							// onError.
							mProgressDialog.show();
							Log.i("luo", "request:" + request);
						}

						@Override
						public void onResponse(String response) {
							Log.i("luo", "推广员注册：" + response);
							mProgressDialog.dismiss();
							try {
								JSONObject obj = new JSONObject(response);
								String r_msg = obj.getString("r_msg");
								String r_code = obj.getString("r_code");
								// r_msg is shown whatever the code. Only code "0" moves on.
								showToast(r_msg);
								if (r_code.equals("0")) {
									Intent intent = new Intent(
											TuiGuangYuanImprovementInfoActivity.this,
											TuiGuangYuanRegisterStatusActivity.class);
									intent.putExtra("status", "信息审核中");
									startActivity(intent);
									// Finishing removes the form, so pressing back from the status
									// screen does not return to it.
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("数据解析异常");
							}
						}

						@Override
						public void onError(Call arg0, Exception arg1) {
							Log.i("luo", "错误：" + arg1.getMessage());
							showToast("错误：" + arg1.getMessage());
							mProgressDialog.dismiss();
						}
					});
		} else {
			showToast("您的网络连接已经中断");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, camera or crop result skips all handling.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case PHOTOZOOM:
				UploadingPictureUtils.startPhotoZoom(this, data.getData(), 1,
						1, 100, 100);
				break;
			// 如果是调用相机拍照时
			case PHOTOHRAPH:
				picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.png");
				UploadingPictureUtils.startPhotoZoom(this, Uri.fromFile(picture),
						1, 1, 100, 100);
				break;
			}
			Log.i("TAG", "requestCode" + requestCode);
			if (requestCode == PHOTORESOULT) {
				// The cropped bitmap arrives in the "data" extra. If there are no extras, nothing
				// is saved or uploaded.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					savePic(photo);
					// savePic must run first because the upload sends tempFile. value is set
					// when an image is tapped, so setPicBackground below still
					// sees 1, 2 or 3.
					if (tempFile != null) {
						commitFile(tempFile, value);
						Bitmap bmp = BitmapFactory.decodeFile(tempFile
								.getAbsolutePath());
						setPicBackground(bmp);
					}
				}
			}
		}
	}

	/**
	 * 提交图片
	 * 
	 * @param file
	 */
	private void commitFile(File file, int what) {
		// Sends a multipart post with form field "file" and file name "advice.png". The file sent
		// is the tempFile field, which savePic has just written.
		OkHttpUtils.post().addFile("file", "advice.png", tempFile)
				.url(UrlUtil.getUrl("uploadImg")).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						Log.i("luo", "上传结果：" + response);
						try {
							JSONObject obj = new JSONObject(response);
							String r_code = obj.getString("r_code");
							String r_msg = obj.getString("r_msg");
							// r_value is read before the code is checked, so a failure body
							// without r_value shows the parse-error toast instead of the
							// upload-failed one.
							String r_value = obj.getString("r_value");
							if (r_code.equals("0")) {
								// A success passes the URL to mHandler with what set to the slot,
								// and mHandler stores it in the matching field.
								Message msg = new Message();
								msg.what = what;
								msg.obj = r_value;
								mHandler.sendMessage(msg);
							} else {
								showToast("上传文件失败，请重新上传");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("数据解析异常");
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						showToast(arg1.getMessage());
					}
				});
	}

	/**
	 * 设置背景
	 * 
	 * @param bmp
	 */
	private void setPicBackground(Bitmap bmp) {
		// Chooses which preview to update from value. For example, value 2 sets iv_card2. Any
		// value outside 1 to 3 leaves all three previews unchanged.
		if (value == 1) {
			iv_card1.setImageBitmap(bmp);
		} else if (value == 2) {
			iv_card2.setImageBitmap(bmp);
		} else if (value == 3) {
			commitFile(tempFile, 3);
			iv_card3.setImageBitmap(bmp);
		}
	}

	// 保存图片
	public void savePic(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The PNG format is lossless, so the quality argument of 80 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] buffer = baos.toByteArray();
		try {
			// Each call makes a new file in the app cache dir, named from the current time.
			// tempFile is set before the write, so a later failure must reset it.
			tempFile = new File(getCacheDir()
					.getAbsoluteFile()
					+ "/"
					+ getPhotoFileName()
					);
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				fos.write(buffer);
			} finally {
				fos.close();
			}
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Resetting to null makes onActivityResult skip the upload and the preview.
			tempFile = null;
			showToast("图片保存失败");
		}
	}

	// 使用系统当前日期加以调整作为照片的名称
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted PNG is a literal prefix, followed by date and time fields down to seconds.
		// Two saves in the same second get the same name, and the second overwrites the first.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'PNG'_yyyyMMdd_HH_mm_ss");
		return dateFormat.format(date) + ".png";
	}
}
