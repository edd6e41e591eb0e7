// Stand-in for the okhttputils library: a POST sent as a form, or as multipart when files are added.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
	private String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final List<Object[]> files = new ArrayList<Object[]>();

	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	public PostFormBuilder addParams(String key, String value) {
		params.put(key, value);
		return this;
	}

	public PostFormBuilder addFile(String name, String filename, File file) {
		files.add(new Object[] { name, filename, file });
		return this;
	}

	public RequestCall build() {
		RequestBody body;
		if (files.isEmpty()) {
			FormBody.Builder b = new FormBody.Builder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				b.add(e.getKey(), e.getValue());
			}
			body = b.build();
		} else {
			MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> e : params.entrySet()) {
				b.addFormDataPart(e.getKey(), e.getValue());
			}
			for (Object[] f : files) {
				// Every file part is sent as application/octet-stream; okhttputils guesses the
				// type from the file name and falls back to that type only when the guess fails.
				b.addFormDataPart((String) f[0], (String) f[1],
						RequestBody.create(MediaType.get("application/octet-stream"), (File) f[2]));
			}
			body = b.build();
		}
		return new RequestCall(new Request.Builder().url(url).post(body).build());
	}
}
