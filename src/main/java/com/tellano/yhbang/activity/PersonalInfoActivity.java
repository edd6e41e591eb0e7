/*
 * Lets the signed-in user view and edit profile data: the avatar, name, shipping address and
 * password, and lets the user sign out. onResume reloads the "user" preferences into fields and
 * views. xUtils annotations bind the taps, which either start another screen with the token or
 * account as extras or sign out through a POST. An avatar change arrives through activity results:
 * the cropped bitmap is made round, saved as a PNG on external storage and uploaded. The returned
 * path is then stored in preferences and sent to the change_head endpoint.
 */
package com.tellano.yhbang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity {
	/**修改个人信息界面*/
    private String app_token;
	private String account;
	private String fullname;
	@ViewInject(R.id.tv_name_personal_info)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone_personal_info)
	private TextView tv_phone;
	/**
	 * Created in onResume; the network callbacks write through it, so they rely on onResume having
	 * run first.
	 */
	private SharedPreferences spUser;
	private String userImg;
	@ViewInject(R.id.iv_head_personal_info)
	private ImageView iv_head;
	private SharedPreferences sp;
	private Bitmap photo;
	/**
	 * Set by savePic to the saved round PNG, or to null when saving failed; commitFile uploads the
	 * file held here.
	 */
	private File tempFile;
	private File picture;
	private String userId;
	 /**
	  * Request codes matched in onActivityResult; NONE is 0, the value Android uses for
	  * RESULT_CANCELED, and is compared against resultCode rather than a request code.
	  */
	 public static final int NONE = 0;
	    public static final int PHOTOHRAPH = 1;// 拍照
	    public static final int PHOTOZOOM = 2; // 缩放
	    public static final int PHOTORESOULT = 3;// 结果
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// ViewUtils.inject fills the @ViewInject fields and binds the @OnClick method, so it must
		// come after setContentView.
		ViewUtils.inject(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		spUser = getSharedPreferences("user",MODE_PRIVATE);
		userId = spUser.getString("id", "");
		account = spUser.getString("account", "xxxxxxx");
		fullname = spUser.getString("fullname", "登录/注册");
		// Here userImg defaults to the text "null", so when no image is stored the URL ends in
		// that word.
		userImg = spUser.getString("userImg", "null");
		app_token = spUser.getString("app_token", "");
		PicasooUtil.setpicBackground(this, UrlUtil.getOnlyUrl("address")+userImg,
				R.drawable.bg_head,iv_head);
		tv_name.setText(fullname);
		tv_phone.setText(account);
	}

	@OnClick({R.id.rl_head_personal_info,R.id.rl_name_personal_info,R.id.rl_my_address_personal_info,
		R.id.rl_password_personal_info,R.id.btn_exist_personal_info})
	public void onClick(View v)
	{
		switch (v.getId()) {
		//头像
		case R.id.rl_head_personal_info:
			UploadingPictureUtils.UpPictureDialog(this,R.id.ll_my_detail_info);
			break;
		//姓名
		case R.id.rl_name_personal_info:
			Intent intent = new Intent(this, ChangeNameActivity.class);
			intent.putExtra("fullname", fullname);
			intent.putExtra("app_token", app_token);
			startActivity(intent);
			break;
		//我的收货地址
		case R.id.rl_my_address_personal_info:
			Intent addressIntent = new Intent(this, ShippingAddressActivity.class);
			startActivity(addressIntent);
			break;
		//密码
		case R.id.rl_password_personal_info:
			Intent passIntent = new Intent(this, ChangePasswordActivity.class);
			passIntent.putExtra("account", account);
			passIntent.putExtra("app_token", app_token);
			startActivity(passIntent);
			break;
		case R.id.btn_exist_personal_info:
			existAccount();
			break;
		default:
			break;
		}
	}
	
	//退出
	private void existAccount() {
		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		// The request is sent only when ConnectionDetector reports a connection; otherwise a toast
		// is the only effect.
		if(connectionDetector.isConnectingToInternet())
		{
			OkHttpUtils
			.post()
			.url(UrlUtil.getUrl("exist_account"))
			.addParams("app_token", app_token)
			.build()
			.execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception exception) {
				}
				@Override
				public void onResponse(String response) {
					Log.i("luo", "退出:"+response);
						try {
							JSONObject obj = new JSONObject(response);
							String r_msg = obj.getString("r_msg");
							String r_code = obj.getString("r_code");
							// r_code "0" means signed out: every user key is overwritten with
							// defaults or placeholder text and isLogin becomes false. Any screen
							// that rereads these keys in onResume, as PersonalCentreActivity does,
							// then sees the signed-out state.
							if(r_code.equals("0"))
							{
								SharedPreferences.Editor editor = spUser.edit();
								editor.putString("account", "xxxxxxxx");
								editor.putString("fullname", "登录/注册");
								editor.putString("userImg", "");
								editor.putString("sex", "");
								editor.putBoolean("isLogin", false);
								editor.putString("app_token", "");
								editor.putString("chatToken", "");
								editor.putString("id", "");
								editor.putString("trueName", "xxxx");
								editor.putString("number", "xxxxx");
								// commit writes synchronously before finish, so the cleared values
								// are already stored when the previous screen resumes.
								editor.commit();
								finish();
							}else if(r_code.equals("-6"))
							{
								Intent intent = new Intent(PersonalInfoActivity.this, LoginActivity.class);
								startActivity(intent);
							}else {
								showToast(r_msg);
							}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("数据数据异常");
					}
				}
			});
		}else {
			showToast("您的网络连接已经中断");
		}
	}

	//按时间生成图片文件名
	@SuppressLint("SimpleDateFormat") private String getPhotoFileName() {
	    // The quoted 'PNG' is literal text in the pattern, so names look like
	    // PNG_yyyyMMdd_HH_mm_ss.png in local time; two calls within the same second give the same
	    // name.
	    Date date = new Date(System.currentTimeMillis());
	     SimpleDateFormat dateFormat = new SimpleDateFormat( 
	        "'PNG'_yyyyMMdd_HH_mm_ss"); 
	        return dateFormat.format(date) + ".png"; 
	    } 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);  
	// A zero result, which is the cancel value, skips all handling. The camera and gallery
	// branches each pass their image to startPhotoZoom with the arguments 1, 1, 64, 64.
	if(resultCode!=NONE){  
	    if (requestCode==PHOTOHRAPH){  
	        //获取照片路径  
	        picture=new File(Environment.getExternalStorageDirectory() + "/temp.png");
	        UploadingPictureUtils.startPhotoZoom(this, Uri.fromFile(picture), 1, 1, 64, 64);
	    }     
	    if (requestCode==PHOTOZOOM)  
	       {  
		    	UploadingPictureUtils.startPhotoZoom(this,data.getData(), 1, 1, 64, 64);  
	    }  
	    Log.i("TAG", "requestCode"+requestCode);
	    if(requestCode==PHOTORESOULT)  
	       {  
	        //处理结果  
	    	Bundle extras = data.getExtras();  
            // The cropped image arrives as the "data" Bitmap extra. It is made round and written
            // to tempFile, and it is uploaded only if that save succeeded.
            if (extras != null) {  
                photo = extras.getParcelable("data");  
                savePic(toRoundBitmap(photo));
                if (tempFile != null) {
                    commitFile(tempFile);
                }
            } 
	        }    
	    }  
	}
	
	private void commitFile(File file) {
		// Sends tempFile as the multipart part "file" with the file name advice.png.
		OkHttpUtils.post()//
	    .addFile("file", "advice.png", tempFile)//
	    .url(UrlUtil.getUrl("uploadImg"))
	    .build()//
	    .execute(new StringCallback()
	    {
	        @Override
	        public void onError(Call call, Exception exception)
	        {
	        	showToast(exception.getMessage());
	        }

	        @Override
	        public void onResponse(String response)
	        {
	        	Log.i("luo", "上传结果："+response);
	        	try {
					JSONObject obj = new JSONObject(response);
					String r_code =obj.getString("r_code");
					obj.getString("r_msg");
					// On "0" the server path in r_value is saved before changeHead runs, so a
					// later onResume shows the new avatar whatever change_head returns; the view
					// is refreshed from the same path.
					if(r_code.equals("0"))
					{
						String imgurl = obj.getString("r_value");
						SharedPreferences.Editor editor = spUser.edit();
						editor.putString("userImg", imgurl);
						editor.commit();
						changeHead(imgurl);
						PicasooUtil.setpicBackground(PersonalInfoActivity.this, UrlUtil.getOnlyUrl("address")+imgurl,
								R.drawable.bg_head,iv_head);
					}else {
						showToast("上传文件失败，请重新上传");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据解析异常");
				}
	        }
	    });
	}
	/**
	 * Posts the uploaded image path and the member id to change_head; whatever r_code comes back,
	 * the server's r_msg is shown.
	 */
	private void changeHead(String head) {
		OkHttpUtils
		.post()
		.url(UrlUtil.getUrl("change_head"))
		.addParams("head", head)
		.addParams("memberId", userId)
		.build()
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception exception) {
				showToast(exception.getMessage());
			}
			@Override
			public void onResponse(String response) {
				Log.i("luo", "头像："+response);
				try {
					JSONObject obj = new JSONObject(response);
					obj.getString("r_code");
					String r_msg = obj.getString("r_msg");
					showToast(r_msg);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据解析异常");
				}				
			}
		});
	}
	
	//圆形
	public Bitmap toRoundBitmap(Bitmap bitmap) {  
		  // Takes the centred square whose side is min(width, height) and masks it with a circle.
		  // For 100x60: roundPx 30 and clip 20, so src spans x 20..80 over the full height, and
		  // the output is 60x60 with a radius-30 circle at (30,30). width / 2 and (width - height)
		  // / 2 are integer divisions, so for 101x200 roundPx is 50 while the output is 101 wide.
		  int width = bitmap.getWidth();  
		  int height = bitmap.getHeight();  
		  float roundPx;  
		  float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;  
		  if (width <= height) {  
			    roundPx = width / 2;  
			    top = 0;  
			    bottom = width;  
			    left = 0;  
			    right = width;  
		    height = width;  
			    dst_left = 0;  
			    dst_top = 0;  
			    dst_right = width;  
			    dst_bottom = width;  
			  } else {  
			    roundPx = height / 2;  
		  
			    float clip = (width - height) / 2;  
		  
			    left = clip;  
			    right = width - clip;  
			    top = 0;  
			    bottom = height;  
				    width = height;  
		  
					    dst_left = 0;  
					    dst_top = 0;  
					    dst_right = height;  
					    dst_bottom = height;  
				   }  
					  
					  Bitmap output = Bitmap.createBitmap(width,  
							 height, Bitmap.Config.ARGB_8888);  
					  Canvas canvas = new Canvas(output);  
					  
					  final int color = 0xff424242;  
					  final Paint paint = new Paint();  
					  final Rect src = new Rect((int) left, (int) top, (int) right,  
					    (int) bottom);  
					  final Rect dst = new Rect((int) dst_left, (int) dst_top,  
					    (int) dst_right, (int) dst_bottom);  
					  final RectF rectF = new RectF(dst);  
					  
					  paint.setAntiAlias(true);// 设置画笔无锯齿  
					  
					  // The canvas starts fully transparent. SRC_IN then keeps bitmap pixels only
					  // where the circle was drawn, so the corners stay transparent and the
					  // circle's own colour never shows.
					  canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas  
					  paint.setColor(color);  
					  
					  canvas.drawCircle(roundPx, roundPx, roundPx, paint); 
					  
					  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
					  canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的Circle  
					  return output;  
					 } 
	public void savePic(Bitmap b)
    {
    	ByteArrayOutputStream baos=new ByteArrayOutputStream();
    	// PNG is lossless, so Android ignores the quality value 80 here.
    	b.compress(Bitmap.CompressFormat.PNG, 80, baos);
    	byte[] buffers=baos.toByteArray();
		try
		{
	    	//保存到外部存储
			tempFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/"+getPhotoFileName());
			FileOutputStream fos=new FileOutputStream(tempFile);
			try {
				fos.write(buffers);
			} finally {
				// Closing in finally releases the stream even when write throws; that exception
				// still reaches the outer catch.
				fos.close();
			}
			baos.close();
		} catch (IOException e)
		{
			e.printStackTrace();
			tempFile = null;
			showToast("图片保存失败");
		}
    }	

}
