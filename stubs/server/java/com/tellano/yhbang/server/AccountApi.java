// Part of the backend stand-in (stubs/server): the account area's calls (login, registration and its SMS code, profile, addresses, favourites, feedback, uploads).
package com.tellano.yhbang.server;

import static com.tellano.yhbang.server.StubServer.fail;
import static com.tellano.yhbang.server.StubServer.ok;
import static com.tellano.yhbang.server.StubServer.pick;
import static com.tellano.yhbang.server.StubServer.rows;
import static com.tellano.yhbang.server.StubServer.str;

import com.google.gson.JsonObject;
import com.tellano.yhbang.server.StubServer.Req;
import com.tellano.yhbang.server.StubServer.Upload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {

	private AccountApi() {
	}

	static void register() {
		StubServer.on("loginPath", AccountApi::login);
		StubServer.on("uploadImg", AccountApi::upload);
		StubServer.on("uoload_image_more", AccountApi::uploadMore);
	}

	/** The user whose account is the given one; null when none. */
	static JsonObject user(String account) {
		for (JsonObject u : rows("users")) {
			if (str(u, "account").equals(account)) {
				return u;
			}
		}
		return null;
	}

	/** LoginBean: {r_code, r_msg, app_token, r_value: the user without the password}. */
	private static Object login(Req req) {
		JsonObject u = user(req.param("account", ""));
		if (u == null || !str(u, "passWord").equals(req.param("passWord", ""))) {
			return fail("1", "用户名或密码错误");
		}
		Map<String, Object> m = ok(pick(u, "id", "account", "fullname", "userImg", "sex", "chatToken"));
		m.put("app_token", StubServer.login(str(u, "id")));
		return m;
	}

	/** One picture, multipart part "file": r_value is its path under the image root. */
	private static Object upload(Req req) throws Exception {
		Upload f = req.files.get("file");
		return f == null ? fail("1", "没有文件") : ok(StubServer.saveUpload(f));
	}

	/** Several pictures (parts file0, file1, ...): r_value is [{path}] in the order sent. */
	private static Object uploadMore(Req req) throws Exception {
		List<Map<String, String>> paths = new ArrayList<>();
		for (Upload f : req.files.values()) {
			paths.add(Map.of("path", StubServer.saveUpload(f)));
		}
		return paths.isEmpty() ? fail("1", "没有文件") : ok(paths);
	}
}
