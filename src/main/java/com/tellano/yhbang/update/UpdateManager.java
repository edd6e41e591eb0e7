/*
 * Offers the user an app update and, if accepted, downloads the new APK and hands it to the system
 * installer. checkUpdateInfo shows a confirm dialog; its download button opens a dialog holding a
 * progress bar and starts downloadApkOne. OkHttpUtils saves the file to external storage, and its
 * callbacks move the bar and then start the install. The cancel button shares interceptFlag with
 * those callbacks. The caller must set apkUrl and neWversion before checkUpdateInfo, because both
 * are read when the request is built.
 */
package com.tellano.yhbang.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.Call;

/**
 * 版本更新管理
 * 
 */
public class UpdateManager {

	private Context mContext;

	public String updateMsg = "检查到最新版本,请及时更新";

	public String installApk = "";// 安装包名称
	/**
	 * Appended as-is after "?url=" in downloadApkOne, with no URL encoding, and after the
	 * "address" base URL in downloadApk.
	 */
	public String apkUrl = "";// 下载包地址
	private Dialog noticeDialog;// 提示有软件更新的对话框

	private Dialog downloadDialog;// 下载对话框

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	/**
	 * Becomes part of the saved file path in both download methods; if it is null, the literal
	 * text "null" ends up in the path.
	 */
	public String neWversion;
	private ProgressBar mProgress;

	private int progress;// 下载进度（百分比）

	private Thread downLoadThread;// 下载线程

	private String savePath = "";
	private String saveFileUrl = "";
	private String saveFileName = "";
	private String apkFile = "";
	/**
	 * Set to true by the cancel button and reset to false at the start of each download. It is
	 * read only inside the callbacks, so it does not abort the request; it only decides what
	 * happens with the result.
	 */
	private boolean interceptFlag = false;

	private InputStream is = null;
	private FileOutputStream fos = null;
	private FileUtil fileUtil;

	public UpdateManager(Context context) {
		this.mContext = context;
		fileUtil = new FileUtil(mContext);
		// Example: if getSDPATH returns "/mnt/sdcard", saveFileUrl is "/mnt/sdcard/update" and
		// saveFileName is "/mnt/sdcard/update/".
		savePath = fileUtil.getSDPATH();
		saveFileUrl = savePath + "/update";
		saveFileName = saveFileUrl + "/";
	}

	/** 检查更新版本信息 */
	public void checkUpdateInfo() {
		showNoticeDialog();
	}

	/** 显示提示更新的对话框 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateMsg);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/** 显示下载进度的对话框 */
	private void showDownloadDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");

		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.progress, null);
		// mProgress must be assigned here, before the download starts, because inProgress and
		// onLoading write to it.
		mProgress = (ProgressBar) v.findViewById(R.id.progress);

		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();

		// Resetting here stops an earlier cancel from making this run skip the install.
		interceptFlag = false;
		downloadApkOne();

	}
	/**
	 * OkHttpUtils方式  下载apk
	 */
	private void downloadApkOne(){
		Log.i("luo", "aaaa:" + UrlUtil.getUrl("load_apk") +"?url="+apkUrl);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// The request goes through the "load_apk" endpoint, with the real package address
			// passed as the url parameter. The target path is built from the external-storage
			// root, "/YiHuBang", neWversion and ".apk".
			OkHttpUtils
			.get()
			.url(UrlUtil.getUrl("load_apk") +"?url="+apkUrl)
			.build()
			.execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/YiHuBang"+neWversion, ".apk") {
				
				@Override
				public void onResponse(File arg0) {
					Log.i("luo", "onResponse-----arg0:" + arg0);
					// After a cancel the downloaded file stays on disk but is not installed.
					if (interceptFlag) {
						return;
					}
					installAPK(arg0);
				}
				
				@Override
				public void onError(Call arg0, Exception arg1) {
					Log.i("luo", "onError-----arg1:" + arg1.getMessage());
					// The progress dialog is closed on every error. The failure toast appears only
					// if the user did not cancel, so a cancel gives no toast.
					if (downloadDialog != null && downloadDialog.isShowing()) {
						downloadDialog.dismiss();
					}
					if (!interceptFlag) {
						Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override   
				public void inProgress(float arg0, long arg1) {
					// The value is treated as a fraction; for example 0.537 × 100 = 53.7, which
					// the int cast truncates to 53.
					progress = (int) (arg0 * 100);  
					mProgress.setProgress(progress);  
					Log.i("luo", "inProgress-----arg0:" + arg0);
					Log.i("luo", "inProgress-----arg1:" + arg1);
					Log.i("luo", "inProgress-----progress:" + progress);
				}
				
				private void installAPK(File arg0) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(Uri.fromFile(arg0), "application/vnd.android.package-archive");
					mContext.startActivity(intent);
					// Ends the app's own process right after the installer activity is started.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}else{
			Toast.makeText(mContext, "没有sdcard，请安装后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * FinalHttp方式  下载apk
	 */
	private void downloadApk() {
		// Downloads from the "address" base URL joined directly with apkUrl. Unlike
		// downloadApkOne, it never checks interceptFlag and does not dismiss the dialog on
		// failure.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Log.i("vvv", "mdownApkRunnable----apkUrl:" + UrlUtil.getOnlyUrl("address") + apkUrl);
			FinalHttp fh = new FinalHttp(); 
			fh.download(UrlUtil.getOnlyUrl("address") + apkUrl,
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/YiHuBang" + neWversion + ".apk",
					new AjaxCallBack<File>() { 
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) { 
					t.printStackTrace();
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
					Log.i("vvv", "mdownApkRunnable----onFailure--strMsg:" + strMsg);
				} 

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					// Long arithmetic: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. A
					// count of 0 would throw ArithmeticException.
					progress = (int) ((current * 100) / count);
					mProgress.setProgress(progress);
					Log.i("vvv", "mdownApkRunnable----onLoading");
				}

				@Override
				public void onSuccess(File t) { 
					Log.i("vvv", "mdownApkRunnable----onSuccess");
					super.onSuccess(t); 
					installAPK(t);
				}

				private void installAPK(File t) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
					mContext.startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
				} 
			});
		}else{
			Toast.makeText(mContext, "没有sdcard，请安装后再试", Toast.LENGTH_SHORT).show();
		}
	}

	 private Runnable mdownApkRunnable = new Runnable() {

	 @Override
	 public void run() {
	 Log.i("vvv", "mdownApkRunnable");
	 }
	 };
}
