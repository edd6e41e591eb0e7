/*
 * Checks the server for a newer app version and hands any update to UpdateManager. checkVerCodeApk
 * starts a thread that posts to the update_version URL. When r_code is "0", the response's url and
 * version are stored in fields and DOWN_UPDATE is sent to mHandler; any other code sends
 * DOWN_OVER. The handler compares the server version with the installed versionName and records a
 * message under the update preference. On a mismatch it fills UpdateManager and calls
 * checkUpdateInfo, while DOWN_OVER only shows a toast.
 */
package com.tellano.yhbang.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tellano.yhbang.utils.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVerCode {
	
	private Context mContext;
	/**
	 * Filled by the response callback and read later by mHandler; the empty default makes the
	 * handler skip the update branch if no successful response has arrived.
	 */
	private String newApkUrl = "";
	private String newApkVersionCode = "";
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	
	
	private UpdateManager mUpdateManager ;
	public CheckVerCode(Context mContext) {
		super();
		this.mContext = mContext;
		mUpdateManager = new UpdateManager(mContext);
	}
	public void ToastShowDialog(String strConnect)
	{
		Toast.makeText(this.mContext, strConnect, Toast.LENGTH_LONG).show();
	}
	public void checkVerCodeApk()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getApkVersionCodeData();
			}
		}).start();
	}
	/**
	 * Returns the installed versionName, not the numeric versionCode, so comparisons in mHandler
	 * are plain string equality; an empty string comes back if the package lookup fails.
	 */
	public String getVersionCode()
	{
		String strVerCode = "";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo packInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
			strVerCode = packInfo.versionName;
			
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return strVerCode;
	}
	public String getVersionName()
	{
		PackageInfo packInfo = null;
		try {
			PackageManager manager = mContext.getPackageManager();
			 packInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return packInfo.versionName;
	}
	/**
	 * Created with the no-argument Handler constructor, so it delivers messages on the looper of
	 * the thread that constructed this object.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				if (newApkUrl != null && !TextUtils.isEmpty(newApkUrl)&&newApkVersionCode!=null && !TextUtils.isEmpty(newApkVersionCode)) {
					Log.i("dev", "newApkUrl:" + newApkUrl);
					Log.i("dev", "newApkVersionCode:" + newApkVersionCode);

					String nowVersionCode = getVersionCode();
					Log.i("dev", "nowVersionCode:" + nowVersionCode);

					SharedPreferences shared = mContext.getSharedPreferences("update", 0);
					SharedPreferences.Editor editor = shared.edit();
					// Any difference counts as an update, not only a higher version: a server
					// version of 2.0 against an installed 2.1 still triggers one.
					if (!nowVersionCode.equals(newApkVersionCode)) {
						editor.putString("update", "检查到最新版本" + newApkVersionCode + "版");
						mUpdateManager.neWversion = newApkVersionCode;
						mUpdateManager.apkUrl = newApkUrl;
						mUpdateManager.updateMsg = "检查到新版本" + newApkVersionCode + "版";
						mUpdateManager.checkUpdateInfo();
					} else {

						editor.putString("update", "当前为最新版本");

					}
					editor.commit();
				}
		
				break;
			case DOWN_OVER:
				ToastShowDialog("无法进行更新程序！");
				break;
			default:
				break;
			}
		};

	};
	private void getApkVersionCodeData() {
		OkHttpUtils.post().url(UrlUtil.getUrl("update_version")).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// The value is read only to require the key; a missing r_msg throws
					// JSONException and ends in the parse-error toast.
					obj.getString("r_msg");
					String code = obj.getString("r_code");
					if (code.equals("0")) {
						JSONObject value = obj.getJSONObject("r_value");
						newApkUrl = value.getString("url");
						newApkVersionCode = value.getString("version");
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					} else {
						mHandler.sendEmptyMessage(DOWN_OVER);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastShowDialog("版本数据解析异常");

				}

            }

            @Override
            public void onError(Call call, Exception e)
            {
            	ToastShowDialog("版本错误："+e.getMessage());
            }
        });
		

	}
	

}
