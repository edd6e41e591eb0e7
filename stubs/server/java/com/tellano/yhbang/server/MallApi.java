// Part of the backend stand-in (stubs/server): the mall area's calls (categories, goods lists and details, merchants, reviews).
package com.tellano.yhbang.server;

import static com.tellano.yhbang.server.StubServer.byId;
import static com.tellano.yhbang.server.StubServer.fail;
import static com.tellano.yhbang.server.StubServer.num;
import static com.tellano.yhbang.server.StubServer.ok;
import static com.tellano.yhbang.server.StubServer.page;
import static com.tellano.yhbang.server.StubServer.pick;
import static com.tellano.yhbang.server.StubServer.reply;
import static com.tellano.yhbang.server.StubServer.rows;
import static com.tellano.yhbang.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tellano.yhbang.server.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class MallApi {

	private MallApi() {
	}

	static void register() {
		StubServer.on("mall_type_tree", req -> tree("0"));
		// The mall tab's three rows: the best sellers of theme 1 (餐饮美食), 2 (生活超市) and 3 (时尚购物).
		StubServer.on("retui_canyin", req -> ok(bestOfTheme("1")));
		StubServer.on("shenghuo_chaoshi", req -> ok(bestOfTheme("2")));
		StubServer.on("shishang_gouwu", req -> ok(bestOfTheme("3")));
		StubServer.on("shopping_list", MallApi::goodsOfClass);
		StubServer.on("shopping_detalis_info", MallApi::goodsDetail);
		StubServer.on("merchant_info", req -> {
			JsonObject s = byId("stores", req.param("Id", ""));
			return s == null ? fail("1", "商家不存在") : ok(pick(s, "id", "storeName", "storeAddress", "evalution",
					"storeEndTime", "description", "storePic", "storeTel", "lat", "lng"));
		});
		// Its reader (MerchantDetalisListItemAdapter) puts goodsImage whole after the image root: one path, no "|".
		StubServer.on("mer_get_shop_by_storeid", req -> ok(page(req, rows("goods").stream()
				.filter(g -> req.param("storeId", "").equals(str(g, "storeId"))).map(g -> {
					JsonObject o = StubServer.goodsRow(g);
					o.addProperty("goodsImage", str(g, "goodsImage").replaceFirst("^\\|", "").replaceFirst("\\|.*", ""));
					return o;
				}).collect(Collectors.toList()))));
		StubServer.on("shopping_appraise_lsit", MallApi::reviews);
		StubServer.on("goods_comment", MallApi::addReview);
	}

	/** The categories under pId, each with its own children: MallMenuTreeBean {id, name, iconUrl, child}. */
	private static List<JsonObject> tree(String pId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : rows("categories")) {
			if (pId.equals(str(c, "pId"))) {
				JsonObject o = pick(c, "id", "name", "iconUrl");
				JsonArray child = new JsonArray();
				tree(str(c, "id")).forEach(child::add);
				o.add("child", child);
				list.add(o);
			}
		}
		return list;
	}

	/** Goods whose class (101..) starts with the theme's digit, best selling first, at most eight. */
	private static List<JsonObject> bestOfTheme(String theme) {
		return rows("goods").stream().filter(g -> String.valueOf(str(g, "classId")).startsWith(theme))
				.sorted(Comparator.comparingDouble((JsonObject g) -> num(g, "saleNum")).reversed()).limit(8)
				.map(StubServer::goodsRow).collect(Collectors.toList());
	}

	/** A class's goods, paged; order 0 by rating then sales, 1 by price, 2 by sales; orderFlag 0 ascending, 1 descending. */
	private static Object goodsOfClass(Req req) {
		String classId = req.param("classId", "");
		int order = req.intParam("order", 0);
		Comparator<JsonObject> by = order == 1 ? Comparator.comparingDouble(g -> num(g, "price"))
				: order == 2 ? Comparator.comparingDouble(g -> num(g, "saleNum"))
						: Comparator.comparingDouble((JsonObject g) -> num(g, "evalutionLevel")).thenComparingDouble(g -> num(g, "saleNum")).reversed();
		List<JsonObject> list = rows("goods").stream().filter(g -> classId.equals(str(g, "classId"))).sorted(by)
				.map(StubServer::goodsRow).collect(Collectors.toList());
		if (req.intParam("orderFlag", 0) == 1) {
			Collections.reverse(list);
		}
		return ok(page(req, list));
	}

	/** ShoppingDetalisBeen: the goods with its attributes, and its store's phone, QQ and description. */
	private static Object goodsDetail(Req req) {
		JsonObject g = byId("goods", req.param("id", ""));
		if (g == null) {
			return fail("1", "商品不存在");
		}
		JsonObject o = pick(g, "goodsId=id", "storeId", "goodsName", "goodsImage", "goodsImageMore", "price", "saleNum",
				"commentNum", "evalutionLevel", "storage", "goodsSerial", "shippingFee", "goodsDescription", "goodsBody",
				"attributeList");
		JsonObject s = byId("stores", str(g, "storeId"));
		if (s != null) {
			o.add("storePhone", s.get("storeTel"));
			o.add("storeInfo", s.get("description"));
			o.add("qq", s.get("qq"));
		}
		return ok(o);
	}

	/**
	 * The reviews of goodsid (goods, or a provider's id), newest first: AppraiseResultValue. Its reader
	 * (ShoppingPingJiaActivity) takes count as the length of the page and stops at a short page, so count is that.
	 */
	private static Object reviews(Req req) {
		String id = req.param("goodsid", "");
		List<JsonObject> list = rows("reviews").stream().filter(r -> id.equals(str(r, "goodsid")))
				.map(r -> pick(r, "headImg", "userName", "createtime", "level", "evalution", "imgUrl"))
				.collect(Collectors.toList());
		Collections.reverse(list); // the later written first among those of the same second
		list.sort(Comparator.comparing((JsonObject r) -> str(r, "createtime")).reversed());
		Map<String, Object> page = page(req, list);
		page.put("count", ((List<?>) page.get("list")).size());
		return ok(page);
	}

	/** Stores a review (evalution, goodsid, level, creater, imgUrl "|a|b" when pictures were uploaded). */
	private static Object addReview(Req req) {
		String text = req.param("evalution", ""), goodsId = req.param("goodsid", "");
		if (text.isEmpty() || goodsId.isEmpty() || "null".equals(goodsId)) {
			return fail("1", "评价内容或商品不能为空");
		}
		JsonObject r = new JsonObject();
		r.addProperty("id", StubServer.newId());
		r.addProperty("goodsid", goodsId);
		r.addProperty("creater", req.param("creater", ""));
		JsonObject user = byId("users", req.param("creater", ""));
		r.addProperty("userName", user == null ? "匿名用户" : str(user, "fullname"));
		if (user != null) {
			r.addProperty("headImg", str(user, "userImg"));
		}
		r.addProperty("level", String.valueOf(Math.max(0, Math.min(5, (int) Double.parseDouble(req.param("level", "5"))))));
		r.addProperty("evalution", text);
		String img = req.param("imgUrl", "");
		r.addProperty("imgUrl", "null".equals(img) ? "" : img);
		r.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		StubServer.seed("reviews").getAsJsonArray().add(r);
		JsonObject g = byId("goods", goodsId);
		if (g != null) {
			g.addProperty("commentNum", String.valueOf((long) num(g, "commentNum") + 1));
		}
		return reply("0", "评价成功", null);
	}
}
