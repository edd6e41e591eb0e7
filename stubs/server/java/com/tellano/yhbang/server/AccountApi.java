// Part of the backend stand-in (stubs/server): the account area's calls (login, registration and its SMS code, password reset, profile, addresses, favourites, feedback, uploads, a promoter's own info).
package com.tellano.yhbang.server;

import static com.tellano.yhbang.server.StubServer.fail;
import static com.tellano.yhbang.server.StubServer.ok;
import static com.tellano.yhbang.server.StubServer.pick;
import static com.tellano.yhbang.server.StubServer.reply;
import static com.tellano.yhbang.server.StubServer.rows;
import static com.tellano.yhbang.server.StubServer.str;

import com.google.gson.JsonObject;
import com.tellano.yhbang.server.StubServer.Req;
import com.tellano.yhbang.server.StubServer.Upload;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class AccountApi {

	/** The last code sent to each phone, and the phones whose code was checked (they may register). */
	private static final Map<String, String> CODES = new HashMap<>();
	private static final Set<String> VERIFIED = new HashSet<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountApi() {
	}

	static void register() {
		StubServer.on("loginPath", AccountApi::login);
		StubServer.on("uploadImg", AccountApi::upload);
		StubServer.on("uoload_image_more", AccountApi::uploadMore);
		StubServer.on("get_yan_zheng_ma", AccountApi::sendCode);
		StubServer.on("yan_zheng_code", AccountApi::checkCode);
		StubServer.on("registPath", AccountApi::registerUser);
		StubServer.on("exist_account", req -> {
			if (req.member() == null) {
				return fail("-6", "请重新登录");
			}
			StubServer.logout(req.param("app_token"));
			return reply("0", "退出成功", null);
		});
		StubServer.on("change_name", AccountApi::changeName);
		StubServer.on("change_pwd", AccountApi::changePassword);
		StubServer.on("forget_password", req -> {
			JsonObject u = user(req.param("account", ""));
			if (u == null) {
				return fail("-1", "该手机号未注册");
			}
			u.addProperty("passWord", req.param("passWord", ""));
			return reply("0", "密码已重置", null);
		});
		StubServer.on("change_head", req -> {
			JsonObject u = StubServer.byId("users", req.param("memberId", ""));
			if (u == null || req.param("head", "").isEmpty()) {
				return fail("-1", "修改头像失败");
			}
			u.addProperty("userImg", req.param("head", ""));
			return reply("0", "头像修改成功", null);
		});
		StubServer.on("getReceiveAddress", req -> req.member() == null ? fail("-6", "请重新登录")
				: ok(rows("addresses").stream().filter(a -> req.member().equals(str(a, "memberId")))
						.map(a -> pick(a, "id", "trueName", "mobPhone", "zipCode", "provinceId", "cityId", "areaId", "address"))
						.collect(Collectors.toList())));
		StubServer.on("addshipAddress", AccountApi::saveAddress);
		StubServer.on("my_advice", AccountApi::advice);
		StubServer.on("shou_cang", AccountApi::collect);
		StubServer.on("find_my_collect", req -> ok(rows("collects").stream()
				.filter(c -> req.param("userId", "").equals(str(c, "userId")))
				.map(c -> pick(c, "id", "objectid", "type", "title", "imgurl")).collect(Collectors.toList())));
		StubServer.on("delete_my_collect", req -> {
			JsonObject c = StubServer.byId("collects", req.param("id", ""));
			if (c == null) {
				return fail("-1", "收藏不存在");
			}
			StubServer.seed("collects").getAsJsonArray().remove(c);
			return reply("0", "已取消收藏", null);
		});
		StubServer.on("tui_guang_yuan_info", req -> {
			JsonObject p = PromoterApi.promoter(req.param("memberId", ""));
			return p == null || !"1".equals(str(p, "state")) ? fail("-1", "您还不是推广员")
					: ok(pick(p, "name", "number", "telephone", "alipayNumber"));
		});
	}

	/** Makes a 4-digit code for the phone; the server's log stands in for the SMS. */
	private static Object sendCode(Req req) {
		String phone = req.param("phoneNum", "");
		if (!phone.matches("1\\d{10}")) {
			return fail("-1", "手机号格式不正确");
		}
		String code = String.format("%04d", RANDOM.nextInt(10000));
		CODES.put(phone, code);
		StubServer.log("短信 " + phone + " 验证码: " + code);
		return reply("0", "验证码已发送", null);
	}

	private static Object checkCode(Req req) {
		String phone = req.param("phoneNum", "");
		if (!req.param("code", "").equals(CODES.get(phone))) {
			return fail("-1", "验证码错误");
		}
		CODES.remove(phone);
		VERIFIED.add(phone);
		return reply("0", "验证成功", null);
	}

	/** A new member for a checked phone: sex 1 男, 2 女. */
	private static Object registerUser(Req req) {
		String account = req.param("account", ""), pw = req.param("passWord", "");
		if (!VERIFIED.contains(account)) {
			return fail("-1", "请先验证手机号");
		}
		if (user(account) != null) {
			return fail("-1", "该手机号已注册");
		}
		if (pw.length() < 6 || !pw.equals(req.param("secPassword", ""))) {
			return fail("-1", "两次密码不一致或少于6位");
		}
		JsonObject u = new JsonObject();
		String id = StubServer.newId();
		u.addProperty("id", id);
		u.addProperty("account", account);
		u.addProperty("passWord", pw);
		u.addProperty("fullname", req.param("fullName", account));
		u.addProperty("userImg", "");
		u.addProperty("sex", "2".equals(req.param("sex")) ? "女" : "男");
		u.addProperty("email", req.param("email", ""));
		u.addProperty("chatToken", "chat-" + id);
		StubServer.seed("users").getAsJsonArray().add(u);
		VERIFIED.remove(account);
		return reply("0", "注册成功", null);
	}

	private static Object changeName(Req req) {
		JsonObject u = StubServer.byId("users", req.member());
		if (u == null) {
			return fail("-6", "请重新登录");
		}
		if (!req.param("oldName", "").equals(str(u, "fullname"))) {
			return fail("-1", "原会员名不正确");
		}
		if (req.param("newName", "").isEmpty()) {
			return fail("-1", "新会员名不能为空");
		}
		u.addProperty("fullname", req.param("newName", ""));
		return reply("0", "修改成功", null);
	}

	private static Object changePassword(Req req) {
		JsonObject u = StubServer.byId("users", req.member());
		if (u == null) {
			return fail("-6", "请重新登录");
		}
		if (!str(u, "account").equals(req.param("account", "")) || !str(u, "passWord").equals(req.param("oldPw", ""))) {
			return fail("-1", "原密码错误");
		}
		if (req.param("newPW", "").length() < 6) {
			return fail("-1", "密码必需为6-16位");
		}
		u.addProperty("passWord", req.param("newPW", ""));
		return reply("0", "密码修改成功", null);
	}

	/** Adds an address of the member, or edits the member's address whose id is given. */
	private static Object saveAddress(Req req) {
		String member = req.param("memberId", ""), id = req.param("id", "");
		if (StubServer.byId("users", member) == null) {
			return fail("-1", "用户不存在");
		}
		JsonObject a = id.isEmpty() ? new JsonObject() : StubServer.byId("addresses", id);
		if (a == null || !id.isEmpty() && !member.equals(str(a, "memberId"))) {
			return fail("-1", "地址不存在");
		}
		for (String k : new String[] { "trueName", "provinceId", "cityId", "areaId", "areaInfo", "address", "zipCode", "telPhone", "mobPhone" }) {
			a.addProperty(k, req.param(k, ""));
		}
		if (id.isEmpty()) {
			a.addProperty("id", StubServer.newId());
			a.addProperty("memberId", member);
			StubServer.seed("addresses").getAsJsonArray().add(a);
		}
		return reply("0", "保存成功", null);
	}

	/** Feedback: the suggestion, an optional picture path, the contact and the member. */
	private static Object advice(Req req) {
		if (req.param("suggestion", "").isEmpty()) {
			return fail("-1", "意见不能为空");
		}
		JsonObject a = new JsonObject();
		a.addProperty("id", StubServer.newId());
		for (String k : new String[] { "suggestion", "imgurl", "phonenum", "userid" }) {
			a.addProperty(k, req.param(k, ""));
		}
		StubServer.seed("advices").getAsJsonArray().add(a);
		return reply("0", "提交成功，感谢您的反馈", null);
	}

	/** A favourite of the token's member: type "0" a store-like object, "1" goods-like; -3 when already kept. */
	private static Object collect(Req req) {
		String member = req.member(), type = req.param("type", ""), object = req.param("objectid", "");
		if (member == null) {
			return fail("-6", "请重新登录");
		}
		if (object.isEmpty() || !type.matches("[01]")) {
			return fail("-1", "收藏失败");
		}
		for (JsonObject c : rows("collects")) {
			if (member.equals(str(c, "userId")) && type.equals(str(c, "type")) && object.equals(str(c, "objectid"))) {
				return fail("-3", "已经收藏过了");
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", StubServer.newId());
		c.addProperty("userId", member);
		c.addProperty("objectid", object);
		c.addProperty("type", type);
		c.addProperty("title", req.param("title", ""));
		c.addProperty("imgurl", req.param("imgurl", ""));
		StubServer.seed("collects").getAsJsonArray().add(c);
		return reply("0", "收藏成功", null);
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
