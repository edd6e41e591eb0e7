/*
 * Collects a star rating, review text and up to three cropped photos for one item, then posts them
 * as a comment. A submit click checks the text, and with photos it first uploads them in one
 * multipart request, then joins the returned paths into imgUrl for the comment post. Photos come
 * in through the picture dialog and onActivityResult, which saves each cropped bitmap with savePic
 * and adds it to the grid and the upload lists. A successful comment post returns result 520 and
 * closes the screen.
 */
package com.tellano.yhbang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.PingJiaImgAdapter;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.PingJiaUpLoadImgResultBean;
import com.tellano.yhbang.bean.PingJiaUploadImgBean;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.MyGridView;
import com.tellano.yhbang.utils.UploadingPictureUtils;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PingJiaActivity extends BaseActivity implements View.OnClickListener {
	private RatingBar rbLevel;
	private EditText etContent;
	private MyGridView gvImages;
	private Button btnSubmit;
	private PingJiaImgAdapter adapter;

	private EditText edt_content;
	private ImageView iv_pic_order_comment;
	private RatingBar rb_order_comment;

	private ConnectionDetector connectionDetector = null;
	private File picture;
	private String userId;
	private String goodsId;
	private String evalution;

	private float level;
	private String memberId;

	private String imgUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		userId = getIntent().getStringExtra("userId");
		goodsId = getIntent().getStringExtra("goodsId");
		initView();
	}

	private void initView() {
		rbLevel = (RatingBar) findViewById(R.id.rb_activity_pingjia_layout_pingjia_level);
		etContent = (EditText) findViewById(R.id.et_activity_pingjia_layout_pingjia_content);
		gvImages = (MyGridView) findViewById(R.id.gv_activity_pingjia_layout_pingjia_images_gridview);
		btnSubmit = (Button) findViewById(R.id.btn_activity_pingjia_layout_pingjia_submit);
		btnSubmit.setOnClickListener(this);

		imageFileList = new ArrayList<File>();
		imageFileNameList = new ArrayList<String>();
		imageDatas = new ArrayList<Bitmap>();
		imageDatas.add(BitmapFactory.decodeResource(getResources(), R.drawable.pic_advice));
		adapter = new PingJiaImgAdapter(this, imageDatas);
		gvImages.setAdapter(adapter);
		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Only a tap on the last tile opens the picture dialog, and only while fewer
				// than three photos have been picked.
				if (position == imageDatas.size() - 1) {
					if (imageFileList.size() < 3) {
						UploadingPictureUtils.UpPictureDialog(PingJiaActivity.this, R.id.ll_father_order_comment);
					}
				}
			}
		});
	}

	/**
	 * These fields back the photo grid. imageFileList and imageFileNameList gain one entry per
	 * saved photo, in the same order, so index i of each refers to the same file. imageDatas holds
	 * the thumbnails plus the add-photo tile from initView, which stays last while fewer than
	 * three photos exist.
	 */
	private List<Bitmap> imageDatas;
	private List<File> imageFileList;
	private List<String> imageFileNameList;

	@Override
	public void onClick(View v) {
		// Blank or whitespace-only text blocks submission. With photos, the upload runs first and
		// commitData is reached only from its success callback; without photos, the comment is
		// posted with no imgUrl parameter.
		if (!etContent.getText().toString().trim().equals("")) {
			if (imageFileList.size() > 0) {
				commitFile();
				return;
			}
			commitData(null);
		} else {
			showToast("评价内容不能为空");
		}
	}

	private void commitData(String imgUrl) {
		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {
			PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.getUrl("goods_comment"))
					.addParams("evalution", etContent.getText().toString())
					.addParams("goodsid", goodsId + "")
					.addParams("level", (int) rbLevel.getRating() + "")
					.addParams("creater", userId + "");
			if (imgUrl != null) {
				postFormBuilder.addParams("imgUrl", imgUrl);
			}
			postFormBuilder.build().execute(new StringCallback() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					mProgressDialog.show();
				}

				@Override
				public void onResponse(String response) {
					mProgressDialog.dismiss();
					System.out.println("上传图pain结果：response：" + response);
					Type type = new TypeToken<GlobalResultBeen>() {

					}.getType();
					GlobalResultBeen bean = new Gson().fromJson(response, type);
					showToast(bean.getR_msg());
					// Only r_code "0" counts as success: the caller gets result code 520 and the
					// screen closes, while any other code leaves the form open after showing the
					// server message.
					if (bean.getR_code().equals("0")) {
						setResult(520);
						finish();
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					mProgressDialog.dismiss();
					Log.i("luo", "错误：" + e.getMessage());
				}
			});
		} else {
			showToast("您的网络连接已经中断");
		}
	}

	private void commitFile() {
		PostFormBuilder postFormBuilder = OkHttpUtils.post();
		for (int i = 0; i < imageFileList.size(); i++) {
			// Parts are named file0, file1 and so on, each using its full saved path as file name,
			// which needs both lists to stay index-aligned.
			postFormBuilder.addFile("file" + i, imageFileNameList.get(i), imageFileList.get(i));
		}
		postFormBuilder.url(UrlUtil.getUrl("uoload_image_more")).build().execute(new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				mProgressDialog.show();
			}

			@Override
			public void onResponse(String response) {
				System.out.println("图片上传结果：" + response);
				Type type = new TypeToken<PingJiaUpLoadImgResultBean>() {

				}.getType();
				PingJiaUpLoadImgResultBean bean = new Gson().fromJson(response, type);
				if (bean.getR_code().equals("0")) {
					mProgressDialog.dismiss();
					StringBuilder builder = new StringBuilder();
					// Each returned path gets a leading bar, so paths a and b become |a|b; this
					// string is sent to commitData as imgUrl.
					for (PingJiaUploadImgBean imgBean : bean.getR_value()) {
						builder.append("|" + imgBean.getPath());
					}
					System.out.println("imaUrl:" + builder.toString());
					commitData(builder.toString());
				} else {
					mProgressDialog.dismiss();
					showToast("上传图片失败，请重试");
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				mProgressDialog.dismiss();
				showToast(e.getMessage());
				Log.i("luo", "错误：" + e.getMessage());
			}
		});
	}

	/** 结果码* */
	public static final int NONE = 0;

	/** 跳转到照相机 * */
	public static final int PHOTOHRAPH = 1;

	/** 跳转到相册 * */
	public static final int PHOTOZOOM = 2;

	/** 处理结果 * */
	public static final int PHOTORESOULT = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// NONE is 0, the value Android uses for a cancelled result, so cancelled camera, gallery
		// or crop returns are ignored.
		if (resultCode != NONE) {
			if (requestCode == PHOTOHRAPH) {
				// The camera step is expected to have written temp.png at the external storage
				// root. Camera and gallery results both go on to startPhotoZoom, whose result
				// arrives here again as PHOTORESOULT.
				picture = new File(Environment.getExternalStorageDirectory() + "/temp.png");
				UploadingPictureUtils.startPhotoZoom(this, Uri.fromFile(picture), 1, 1, 100, 100);
			}

			if (requestCode == PHOTOZOOM) {
				UploadingPictureUtils.startPhotoZoom(this, data.getData(), 1, 1, 100, 100);
			}
			Log.i("TAG", "requestCode" + requestCode);
			if (requestCode == PHOTORESOULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					File imgFile = savePic(photo);
					if(imgFile!=null){
						imageFileList.add(imgFile);
						// The thumbnail is decoded from the saved file rather than taken from the
						// extra, so the grid shows what will be uploaded.
						Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						// New photos go just before the last tile. With two photos, [p1, p2, add]
						// becomes [p1, p2, p3, add] with size 4, and index 3, the add tile, is
						// removed, so the grid ends on p3 and the click handler no longer opens
						// the dialog.
						imageDatas.add(imageDatas.size() - 1, bitmap);
						if (imageDatas.size() > 3) {
							imageDatas.remove(3);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Writes the bitmap as a PNG under a time-based name in external storage. PNG is lossless, so
	 * the quality value 80 has no effect. The name is added to imageFileNameList after the file
	 * is written.
	 */
	public File savePic(Bitmap b) {
		File file = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] byteArray = baos.toByteArray();
		try {
		String imgName = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getPhotoFileName();
		file = new File(imgName);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(byteArray);
			} finally {
				fos.close();
			}
			imageFileNameList.add(imgName);
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
			showToast("图片保存失败");
		} finally {
			return file;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'PNG'_yyyyMMdd_HH_mm_ss");
		return dateFormat.format(date) + ".png";
	}
}
