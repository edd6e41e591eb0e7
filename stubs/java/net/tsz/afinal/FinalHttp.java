// Stand-in for the afinal library's FinalHttp: downloads a url into a file on okhttp3 and reports progress,
// success or failure through the AjaxCallBack on the main thread.
package net.tsz.afinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalHttp {
	private static final OkHttpClient CLIENT = new OkHttpClient();

	/**
	 * Returns nothing, unlike afinal's download, which gives back an HttpHandler that can stop the
	 * transfer.
	 */
	public void download(String url, String target, final AjaxCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final File file = new File(target);
		CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
			public void onFailure(Call call, IOException e) {
				fail(main, callBack, e, 0);
			}

			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						fail(main, callBack, new IOException("response code " + response.code()), response.code());
						return;
					}
					final long count = response.body().contentLength();
					long current = 0;
					byte[] buf = new byte[8192];
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
							current += n;
							final long done = current;
							main.post(new Runnable() {
								public void run() {
									// onLoading is posted after every read of up to 8192 bytes;
									// afinal reports it only when progress is switched on in the
									// AjaxCallBack, and at most once per its rate.
									callBack.onLoading(count, done);
								}
							});
						}
					}
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (IOException e) {
					fail(main, callBack, e, 0);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void fail(Handler main, final AjaxCallBack<File> callBack, final Throwable t, final int errorNo) {
		main.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, t.getMessage());
			}
		});
	}
}
