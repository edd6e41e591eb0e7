// Part of the backend stand-in (stubs/server): the promoter area's calls (promoter registration and status, merchants, protocol).
package com.tellano.yhbang.server;

import static com.tellano.yhbang.server.StubServer.byId;
import static com.tellano.yhbang.server.StubServer.fail;
import static com.tellano.yhbang.server.StubServer.ok;
import static com.tellano.yhbang.server.StubServer.rows;
import static com.tellano.yhbang.server.StubServer.str;

import com.google.gson.JsonObject;
import com.tellano.yhbang.server.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Seed sections: "promoters" (one registration per member: the form's fields, the three ID photo paths, state
 * "0" pending / "1" approved / "-1" refused, number once approved), "promoter_merchants" (merchants that a
 * promoter brought in: memberId, storeName, storePic "a|b", description, createTime), "register_protocol".
 */
final class PromoterApi {

	/** What the registration form sends; each one is required but extensionCode. */
	private static final String[] FIELDS = { "name", "sex", "idCard", "telephone", "birthday", "provinceId", "cityId",
			"districtId", "areaInfo", "addressDetail", "alipayNumber", "idCardPhoto", "idCardPhotoBack", "idCardHand" };

	private PromoterApi() {
	}

	static void register() {
		StubServer.on("tui_guang_yuan_shen_he", PromoterApi::state);
		StubServer.on("register_protocol", req -> ok(rows("register_protocol").stream().map(p -> {
			JsonObject o = p.deepCopy();
			o.addProperty("isNewRecord", false);
			return o;
		}).collect(Collectors.toList())));
		StubServer.on("tui_guang_yuan_register", PromoterApi::apply);
		StubServer.on("find_tui_guang_merchant", PromoterApi::merchants);
	}

	/** The member's registration; null when none. */
	static JsonObject promoter(String memberId) {
		for (JsonObject p : rows("promoters")) {
			if (str(p, "memberId").equals(memberId)) {
				return p;
			}
		}
		return null;
	}

	/** r_value: the registration's state "-1" / "0" / "1"; a member who never applied gets r_code "1". */
	private static Object state(Req req) {
		JsonObject p = promoter(req.param("memberId", ""));
		return p == null ? fail("1", "您还不是推广员，请先注册") : ok(str(p, "state"));
	}

	/** Stores the registration as pending; a pending or approved one is not replaced, a refused one is. */
	private static Object apply(Req req) {
		String memberId = req.param("memberId", "");
		if (byId("users", memberId) == null) {
			return fail("1", "用户不存在");
		}
		JsonObject p = promoter(memberId);
		if (p != null && !"-1".equals(str(p, "state"))) {
			return fail("1", "0".equals(str(p, "state")) ? "您的申请正在审核中" : "你已经是推广员了");
		}
		JsonObject r = new JsonObject();
		r.addProperty("memberId", memberId);
		for (String f : FIELDS) {
			String v = req.param(f, "");
			if (v.isEmpty()) {
				return fail("1", "请完善注册资料");
			}
			r.addProperty(f, v);
		}
		r.addProperty("extensionCode", req.param("extensionCode", ""));
		r.addProperty("state", "0");
		r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (p != null) {
			StubServer.seed("promoters").getAsJsonArray().remove(p);
		}
		StubServer.seed("promoters").getAsJsonArray().add(r);
		return StubServer.reply("0", "提交成功，请等待审核", null);
	}

	/** The member's merchants, newest first; count is the number of rows of this page (the list asks for more while it is 10). */
	private static Object merchants(Req req) {
		String memberId = req.param("memberId", "");
		List<JsonObject> all = rows("promoter_merchants").stream().filter(m -> memberId.equals(str(m, "memberId")))
				.sorted(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed())
				.collect(Collectors.toList());
		int size = Math.max(1, req.intParam("pageSize", StubServer.PAGE_SIZE));
		int from = Math.min(all.size(), (Math.max(1, req.intParam("pageNo", 1)) - 1) * size);
		List<JsonObject> list = all.subList(from, Math.min(all.size(), from + size)).stream()
				.map(m -> StubServer.pick(m, "storeName", "storePic", "description", "createTime"))
				.collect(Collectors.toList());
		Map<String, Object> page = new LinkedHashMap<>();
		page.put("count", list.size());
		page.put("list", list);
		return ok(page);
	}
}
