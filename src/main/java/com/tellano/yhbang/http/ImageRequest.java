/*
 * Downloads a URL straight into the file at path on the shared client, and reports a HttpResult to
 * the listener, if one is given, on every outcome.
 */
package com.tellano.yhbang.http;

import android.util.Log;

import com.tellano.yhbang.utils.StorageUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class ImageRequest {

	public static void getImageAsync(final String url, final String path,
			final OnRequestListener<String> listener, int fileName) {
		// Starts as failed and is reused by both callbacks; only a verified download flips it to
		// success, with the path as payload.
		final HttpResult<String> result = new HttpResult<String>(false);
		HttpProxy
				.getAsyncClient()
				.get(url,
						new FileAsyncHttpResponseHandler(new File(path)) {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable error, File file) {
								Log.i("chen", "load failure:   result:  "
										+ String.valueOf(result));
								if (listener != null) {
									listener.onCompleted(result);
								}
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, File file) {
								Log.i("chen", "load onSuccess:   statuCode:  "
										+ statusCode + "  file: " + file);
								// Header names are case-insensitive. Without the header, length
								// stays 0, so a 512-byte file gives 512 != 0 and is treated as
								// failed.
								Long length = 0L;
								for (Header header : headers) {
									if (header.getName().equalsIgnoreCase(
											"Content-Length")) {
										length = Long.valueOf(header.getValue());
										break;
									}
								}
								// The file counts as good only if it exists, is non-empty and its
								// size equals the Content-Length; otherwise it is deleted before
								// the failure is reported.
								if (!file.exists() || file.length() == 0
										|| file.length() != length) {
									StorageUtil.deleteFile(path);
									if (listener != null) {
										listener.onCompleted(result);
									}
								} else {
									result.setSuccess(true);
									result.setObject(path);
									if (listener != null) {
										listener.onCompleted(result);
									}
								}

							}

						});
	}
}
