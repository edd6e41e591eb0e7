// Stand-in for the okhttputils library: a callback that saves the response body as destFileDir/destFileName,
// reporting progress (0 to 1, and the total length) on the main thread.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
	private final String destFileDir;
	private final String destFileName;

	public FileCallBack(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	public void inProgress(float progress, long total) {
	}

	@Override
	public File parseNetworkResponse(Response response) throws Exception {
		Handler main = new Handler(Looper.getMainLooper());
		final long total = response.body().contentLength();
		File dir = new File(destFileDir);
		dir.mkdirs();
		File file = new File(dir, destFileName);
		byte[] buf = new byte[8192];
		long sum = 0;
		try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				sum += n;
				final float progress = total > 0 ? sum * 1f / total : 0;
				main.post(new Runnable() {
					public void run() {
						inProgress(progress, total);
					}
				});
			}
		}
		return file;
	}
}
