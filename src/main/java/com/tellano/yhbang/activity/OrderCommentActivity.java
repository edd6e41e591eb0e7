/*
 * Collects a star rating, comment text and an optional picture for one ordered good, then posts
 * them as a comment. onCreate reads the goods id from the "bean" extra and the member id from the
 * "user" preferences. A picture comes back through onActivityResult: it is cropped, saved by
 * savePic, uploaded by commitFile, and the returned path is kept in imgUrl. commitData then posts
 * the rating, text, ids and imgUrl, which stays empty unless an upload has already finished. On
 * success the screen returns result code 3 with the caller's position and closes.
 */
package com.tellano.yhbang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MyOrderOne;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.PicasooUtil;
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

public class OrderCommentActivity extends BaseActivity {
	
	@ViewInject(R.id.edt_content_order_comment) private EditText edt_content;
	@ViewInject(R.id.rb_order_comment) private RatingBar rb_order_comment;
	@ViewInject(R.id.iv_pic_order_comment) private ImageView iv_pic_order_comment;
	
	
	private ConnectionDetector connectionDetector = null;
	
	/**
	 * These request codes are checked in onActivityResult; NONE is 0, the same value as
	 * Activity.RESULT_CANCELED, so a cancelled pick is ignored there.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	
	/**
	 * Path where the camera photo is expected; it is rebuilt on each camera result.
	 */
	private File picture;
	/**
	 * Set by savePic to the saved PNG, or to null when saving fails; both the upload and the local
	 * preview read it.
	 */
	private File tempFile;
	private String goodsid;
	private String memberId;
	private String evalution;
	private float level;
	/**
	 * Empty until an upload succeeds, so a comment without a picture sends "".
	 */
	private String imgUrl = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_comment);
		ViewUtils.inject(this);
		// The caller must pass a MyOrderOne under "bean"; if the extra is absent,
		// getSerializableExtra returns null and getGoodsId throws.
		MyOrderOne bean = (MyOrderOne) getIntent().getSerializableExtra("bean");
		goodsid = bean.getGoodsId();
		SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
		// Defaults to "" when no id is stored, and that value is sent as creater.
		memberId = share.getString("id", "");
	}
	
	@OnClick({R.id.iv_pic_order_comment,R.id.btn_commit_order_comment})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic_order_comment:
			UploadingPictureUtils.UpPictureDialog(this, R.id.ll_father_order_comment);
			break;
			
		case R.id.btn_commit_order_comment:
			
			// The rating is read at submit time as a float, so half stars are sent as values like
			// "4.5".
			level = rb_order_comment.getRating();
			
			Log.i("aaa", "----level----:"+level);
			
			evalution = edt_content.getEditableText().toString().trim();
			
			// Only the text is required, and whitespace-only text counts as empty after trim; a
			// rating of 0 is still accepted.
			if(evalution.equals("")){
				showToast("评价内容不能为空");
			}else{
				commitData();
			}
			break;
		}
		
	}
	
	/*
	 *提交评论 
	 */
	
	private void commitData() {
		ConnectionDetector connectionDetector = new ConnectionDetector(OrderCommentActivity.this);
		// When offline, only a toast is shown and no request is sent.
		if(connectionDetector.isConnectingToInternet()){
			
			OkHttpUtils
			.post()
			.url(UrlUtil.getUrl("goods_comment"))
			.addParams("evalution", evalution+"")
			.addParams("goodsid", goodsid+"")
			.addParams("level", level+"")
			.addParams("creater", memberId+"")
			.addParams("imgUrl", imgUrl+"")
			.build()
			.execute(new StringCallback() {
				
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					// mProgressDialog comes from BaseActivity; both onResponse and onError dismiss
					// it.
					mProgressDialog.show();
				}
				@Override
				public void onResponse(String arg0) {
					mProgressDialog.dismiss();
					Log.i("luo", "商品评论："+arg0);
					try {
						JSONObject obj = new JSONObject(arg0);
						// getString throws if a key is missing, which leads to the parse-error
						// toast in the catch block.
						final String r_code = obj.getString("r_code");
						final String r_msg = obj.getString("r_msg");
						showToast(r_msg);
						// The server message is shown in every case, but only r_code "0" sets a
						// result and closes the screen.
						if(r_code.equals("0")){
							// The caller's list position is echoed back so it can tell which item
							// was commented; it is -1 if no position was passed.
							int position = getIntent().getIntExtra("position", -1);
							Intent intent = new Intent();
							intent.putExtra("value", true);
							intent.putExtra("position", position);
							setResult(3,intent);
							// The screen closes about two seconds after success, while the toast
							// is still showing; the wait runs on a separate thread so the UI
							// thread does not block.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(2*1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									finish();
								}
							}).start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("数据解析异常");
					}
					
				}
				
				@Override
				public void onError(Call arg0, Exception arg1) {
					mProgressDialog.dismiss();
					Log.i("luo", "错误："+arg1.getMessage());
					// On failure the screen stays open so the user can submit again.
					showToast("评论提交失败，请重试");
				}
			});
		}else {
			showToast("您的网络连接已经中断");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 0 (cancel) skips every branch; otherwise requestCode decides which step
		// of the pick, crop and save chain runs.
		if (resultCode != NONE) {
			// PHOTOHRAPH选择了照相那PHOTOZOOM选择的是相册图片
			// 拍照选择
			if (requestCode == PHOTOHRAPH) {
				// Camera results are read from the fixed file temp.png at the external storage
				// root and then passed to the crop step.
				picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.png");
				UploadingPictureUtils.startPhotoZoom(this,
						Uri.fromFile(picture),1,1,100,100);
			}
			// 相册选择
			if (requestCode == PHOTOZOOM) {
				// For a gallery pick, the chosen image's Uri comes from data.getData().
				UploadingPictureUtils.startPhotoZoom(this,
						data.getData(),1,1,100,100);
			}
			// 结果
			Log.i("TAG", "requestCode" + requestCode);
			// The crop step returns its bitmap in the extras under "data".
			if (requestCode == PHOTORESOULT) {
				// 处理结果
				Bundle extras = data.getExtras();
				if (extras != null) {
					
					Bitmap photo = extras.getParcelable("data");
					
					savePic(photo);
					if (tempFile == null) {
						// savePic leaves tempFile null on a write failure, so the upload and the
						// preview are skipped.
						return;
					}
					
					// The upload is asynchronous, so imgUrl is filled only when its response
					// arrives; a comment submitted before then is sent without the picture.
					commitFile(tempFile);
					
					// A local preview is shown right away; commitFile replaces it with the server
					// copy if the upload succeeds.
					Bitmap bmp = BitmapFactory
							.decodeFile(tempFile.getAbsolutePath());// 把图片还原称bitmap形式
					iv_pic_order_comment.setImageBitmap(bmp);
				}
			}
		}
	}
	 /**
	  * 上传文件
	  */
	private void commitFile(File file) {
		
		// The file is sent as multipart field "file" with the fixed name advice.png, and the
		// content is read from tempFile.
		OkHttpUtils.post()
		.addFile("file", "advice.png", tempFile)
		.url(UrlUtil.getUrl("uploadImg"))
		.build()
		.execute(new StringCallback() {
			public void onResponse(String str) {
				Log.i("luo", "上传结果："+str);
				try {
					JSONObject obj = new JSONObject(str);
					String r_code = obj.getString("r_code");
					obj.getString("r_msg");
					if(r_code.equals("0")){
						String r_value = obj.getString("r_value");
						// imgUrl stores only the path returned by the server; the full display URL
						// is getOnlyUrl("address") plus that path.
						imgUrl = r_value;
						Log.i("luo", "url:" + UrlUtil.getOnlyUrl("address")+imgUrl);
						PicasooUtil.setpicBackground(OrderCommentActivity.this, UrlUtil.getOnlyUrl("address")+imgUrl, 
								R.drawable.friends_sends_pictures_no, iv_pic_order_comment);
					}else {
						showToast("上传文件失败，请重新上传");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据解析异常");
				}
			};
			// An upload error shows the exception message and leaves imgUrl unchanged.
			public void onError(Call arg0, Exception arg1) {
				showToast(arg1.getMessage());
			};
		});
		
	}	
	 /**
	  * 保存图片
	  */
	public void savePic(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// For PNG the quality value 80 has no effect, because PNG compression is lossless.
		bitmap.compress(CompressFormat.PNG, 80, bos);
		byte[] buffer = bos.toByteArray();
		try {
			// The file is saved at the external storage root under a name based on the current
			// time.
			tempFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
					+ "/" +getPhotoFileName());
			FileOutputStream fos = new FileOutputStream(tempFile);
			fos.write(buffer);
			fos.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Resetting tempFile to null is how onActivityResult learns that saving failed.
			tempFile = null;
			showToast("图片保存失败");
		}
	}

	 /**
	  * 获取图片名称
	  */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Because 'PNG' is quoted, it is written literally, giving names like
		// PNG_yyyyMMdd_HH_mm_ss.png; two saves within the same second get the same name, and the
		// second overwrites the first.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'PNG'_yyyyMMdd_HH_mm_ss");//png后缀
		return dateFormat.format(date) + ".png";
	}
}
