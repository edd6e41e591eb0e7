// Part of the backend stand-in (stubs/server): the orders area's calls (orders, pay, refunds, the lottery's paths), and
// the two steps that the app doesn't drive: the payment service's notice (app/pay_notify) and the merchant's dispatch
// (app/order_ship).
package com.tellano.yhbang.server;

import static com.tellano.yhbang.server.StubServer.byId;
import static com.tellano.yhbang.server.StubServer.fail;
import static com.tellano.yhbang.server.StubServer.num;
import static com.tellano.yhbang.server.StubServer.ok;
import static com.tellano.yhbang.server.StubServer.pick;
import static com.tellano.yhbang.server.StubServer.rows;
import static com.tellano.yhbang.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tellano.yhbang.server.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Orders (section "orders"): orderState 10 unpaid, 20 paid, 30 shipped, 40 refund asked, 50 return asked; the
 * flags refundState / returnState ("0" none, "2" under review), deliveryStatus ("0", "1" shipped, "2" received),
 * evaluationStatus, diliverymanEvaluationStatus ("1" the delivery person can be rated, "2" rated).
 */
final class OrderApi {

	private static final String[] FIELDS = { "id", "orderSn", "orderAmount", "orderMessage", "deliverExplain", "orderState",
			"refundState", "returnState", "deliveryStatus", "evaluationStatus", "diliverymanEvaluationStatus",
			"orderGoodsList" };
	/** Lottery draws per account and day. */
	private static final Map<String, Integer> DRAWS = new HashMap<>();
	private static final Random RANDOM = new Random();

	private OrderApi() {
	}

	static void register() {
		StubServer.on("new_add_order", OrderApi::add);
		StubServer.on("zhi_fu_request", OrderApi::payRequest);
		StubServer.on("my_order", req -> ok(rows("orders").stream()
				.filter(o -> req.param("memberId", "").equals(str(o, "memberId"))
						&& req.param("orderState", "").equals(str(o, "orderState")))
				.sorted((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))))
				.map(o -> pick(o, FIELDS)).collect(Collectors.toList())));
		StubServer.on("delete_order", req -> step(req, "10", null, "该订单不能删除", o -> {
			JsonArray all = StubServer.seed("orders").getAsJsonArray();
			all.remove(o);
			return "删除成功";
		}));
		StubServer.on("tui_kuan", req -> step(req, "20", "refundState", "该订单不能申请退款", o -> set(o, "退款申请已提交",
				"orderState", "40", "refundState", "2", "refundContent", req.param("content", ""))));
		StubServer.on("tui_huo", req -> step(req, "30", "returnState", "该订单不能申请退货", o -> "2".equals(str(o, "deliveryStatus"))
				? set(o, "退货申请已提交", "orderState", "50", "returnState", "2", "returnContent", req.param("content", ""))
				: null));
		StubServer.on("que_ren_shou_huo", req -> step(req, "30", null, "该订单不能确认收货", o -> "2".equals(str(o, "deliveryStatus"))
				? null : set(o, "已确认收货", "deliveryStatus", "2")));
		// The delivery person's rating: orderId is the orderSn; the order can no longer be rated.
		StubServer.on("pei_song_yuan_comment", req -> {
			for (JsonObject o : rows("orders")) {
				if (str(o, "orderSn").equals(req.param("orderId")) && "1".equals(str(o, "diliverymanEvaluationStatus"))) {
					JsonObject c = new JsonObject();
					for (String k : new String[] { "number", "content", "evaluate" }) {
						c.addProperty(k, req.param(k, ""));
					}
					o.add("diliverymanEvaluation", c);
					return StubServer.reply("0", set(o, "评价成功", "diliverymanEvaluationStatus", "2"), null);
				}
			}
			return fail("1", "该订单不能评价配送员");
		});
		// What the payment service sends once the buyer has paid: out_trade_no is the orderSn.
		StubServer.onPath("url", "app/pay_notify", req -> {
			for (JsonObject o : rows("orders")) {
				if (str(o, "orderSn").equals(req.param("out_trade_no")) && "10".equals(str(o, "orderState"))
						&& "TRADE_SUCCESS".equals(req.param("trade_status"))) {
					o.addProperty("orderState", "20");
					return "success";
				}
			}
			return "fail";
		});
		// The merchant sends a paid order out with a delivery person.
		StubServer.onPath("url", "app/order_ship", req -> step(req, "20", null, "该订单不能发货",
				o -> set(o, "已发货", "orderState", "30", "deliveryStatus", "1", "diliverymanEvaluationStatus", "1")));

		StubServer.onPath("lottery", "/yltcapp/prize/getActivityDesc", req -> Map.of("data", StubServer.seed("lottery")));
		StubServer.onPath("lottery", "/yltcapp/prize/getPrizeInfoList", req -> Map.of("data",
				rows("prizes").stream().map(p -> pick(p, "id", "name", "type", "url")).collect(Collectors.toList())));
		StubServer.onPath("lottery", "/yltcapp/prize/getUserPrizeNum", req -> lotteryAccount(req) == null
				? Map.of("code", "-6", "msg", "请重新登录") : Map.of("data", DRAWS.getOrDefault(drawKey(req), 0)));
		StubServer.onPath("lottery", "/yltcapp/prize/fetchPrize", OrderApi::draw);
	}

	/** One goods in a number, to the member's address: answers orderId, orderSn, orderAmount (price x num). */
	private static Object add(Req req) {
		JsonObject goods = byId("goods", req.param("goodsId", ""));
		int num = req.intParam("num", 0);
		if (byId("users", req.param("memberId", "")) == null) {
			return fail("1", "请先登录");
		}
		if (goods == null || num < 1) {
			return fail("1", "商品或数量有误");
		}
		JsonObject address = byId("addresses", req.param("addressId", ""));
		if (address == null || !req.param("memberId").equals(str(address, "memberId"))) {
			return fail("1", "收货地址不存在");
		}
		String id = StubServer.newId();
		JsonObject line = pick(goods, "goodsId=id", "goodsName", "goodsImage", "goodsPrice=price");
		line.addProperty("orderId", id);
		line.addProperty("goodsNum", String.valueOf(num));
		JsonArray lines = new JsonArray();
		lines.add(line);
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("orderSn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
		o.addProperty("orderAmount", String.format("%.2f", num(goods, "price") * num));
		o.addProperty("memberId", req.param("memberId"));
		o.addProperty("addressId", req.param("addressId"));
		o.addProperty("orderMessage", req.param("orderMessage", ""));
		o.addProperty("deliverExplain", req.param("deliverExplain", ""));
		o.addProperty("isDelivery", req.param("isDelivery", ""));
		o.addProperty("deliveryTime", req.param("deliveryTime", ""));
		set(o, null, "orderState", "10", "refundState", "0", "returnState", "0", "deliveryStatus", "0",
				"evaluationStatus", "0", "diliverymanEvaluationStatus", "0");
		o.add("orderGoodsList", lines);
		StubServer.seed("orders").getAsJsonArray().add(o);
		return ok(pick(o, "orderId=id", "orderSn", "orderAmount"));
	}

	/** The pay string of an unpaid order for the payment service, Base64-encoded twice: {code, desc, data}. */
	private static Object payRequest(Req req) {
		JsonObject o = byId("orders", req.param("orderId", ""));
		Map<String, String> m = new LinkedHashMap<>();
		if (o == null || !"10".equals(str(o, "orderState"))) {
			m.put("code", "1");
			m.put("desc", o == null ? "订单不存在" : "该订单已支付");
			return m;
		}
		JsonObject line = o.getAsJsonArray("orderGoodsList").get(0).getAsJsonObject();
		String pay = "out_trade_no=\"" + str(o, "orderSn") + "\"&subject=\"" + str(line, "goodsName") + "\"&total_fee=\""
				+ str(o, "orderAmount") + "\"";
		Base64.Encoder b64 = Base64.getEncoder();
		m.put("code", "0");
		m.put("desc", "成功");
		m.put("data", b64.encodeToString(b64.encode(pay.getBytes(StandardCharsets.UTF_8))));
		return m;
	}

	interface Change {
		/** The message of the change made, or null when the order's flags don't allow it. */
		String apply(JsonObject order);
	}

	/** Changes the order `id` when it is in the state and its flag (if any) is "0"; else answers the refusal. */
	private static Object step(Req req, String state, String flag, String refusal, Change change) {
		JsonObject o = byId("orders", req.param("id", ""));
		String msg = o != null && state.equals(str(o, "orderState")) && (flag == null || "0".equals(str(o, flag)))
				? change.apply(o) : null;
		return msg == null ? fail("1", refusal) : StubServer.reply("0", msg, null);
	}

	private static String set(JsonObject o, String msg, String... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return msg;
	}

	/** The account whose app_token the header sessionId carries; null when they don't match. */
	private static String lotteryAccount(Req req) {
		JsonObject u = AccountApi.user(req.param("account", ""));
		String member = StubServer.memberOf(req.header("sessionId"));
		return u != null && str(u, "id").equals(member) ? str(u, "account") : null;
	}

	private static String drawKey(Req req) {
		return req.param("account", "") + " " + LocalDate.now();
	}

	/** A prize drawn by the prizes' chances, counted against the activity's daily total; none once it is used up. */
	private static synchronized Object draw(Req req) {
		if (lotteryAccount(req) == null) {
			return Map.of("code", "-6", "msg", "请重新登录");
		}
		int used = DRAWS.getOrDefault(drawKey(req), 0);
		Map<String, Object> data = new HashMap<>();
		data.put("prizeNum", used);
		if (used >= num(StubServer.seed("lottery").getAsJsonObject(), "total")) {
			data.put("prizeId", "");
			return Map.of("code", "1", "msg", "抽奖次数已用完", "data", data);
		}
		List<JsonObject> prizes = new ArrayList<>(rows("prizes"));
		double r = RANDOM.nextDouble() * prizes.stream().mapToDouble(p -> num(p, "chance")).sum();
		JsonObject won = prizes.get(prizes.size() - 1);
		for (JsonObject p : prizes) {
			if ((r -= num(p, "chance")) < 0) {
				won = p;
				break;
			}
		}
		DRAWS.put(drawKey(req), used + 1);
		data.put("prizeNum", used + 1);
		data.put("prizeId", str(won, "id"));
		return Map.of("code", "0", "data", data);
	}
}
