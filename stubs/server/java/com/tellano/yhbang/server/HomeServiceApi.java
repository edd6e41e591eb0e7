// Part of the backend stand-in (stubs/server): the home services area's calls (car services, housekeeping, their bookings).
package com.tellano.yhbang.server;

import static com.tellano.yhbang.server.StubServer.fail;
import static com.tellano.yhbang.server.StubServer.num;
import static com.tellano.yhbang.server.StubServer.ok;
import static com.tellano.yhbang.server.StubServer.page;
import static com.tellano.yhbang.server.StubServer.pick;
import static com.tellano.yhbang.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellano.yhbang.server.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

final class HomeServiceApi {

	private HomeServiceApi() {
	}

	static void register() {
		CarApi.register();
		// Housekeeping: providers of a kind nearest first, the moving companies' car types, the bookings.
		StubServer.on("nanny_list", req -> providers(req, "nanny"));
		StubServer.on("yuesao_list", req -> providers(req, "yuesao"));
		StubServer.on("baojie_list", req -> providers(req, "baojie"));
		StubServer.on("banjia_list", req -> providers(req, "banjia"));
		StubServer.on("get_banjia_car_type_list", req -> ok(housekeeping("carTypes").stream()
				.filter(t -> req.param("storeId", "").equals(str(t, "store_id")))
				.map(t -> pick(t, "id", "store_id", "title", "weight", "width_height", "start_price", "over_fee"))
				.collect(Collectors.toList())));
		StubServer.on("baomu_submit_order", req -> book(req, "nanny", "storeId",
				new String[] { "houseArea", "ideaPrice", "linkName", "linkMob", "addr" }, "flavor", "pet", "otherNeed"));
		StubServer.on("yuesao_submit_order", req -> book(req, "yuesao", "storeId",
				new String[] { "predicted", "isHomes", "ideaPrice", "linkName", "linkMob", "addr" }, "pet", "otherNeed"));
		// The cleaning booking and the car rental order (BookingOrderOfChooseCarActivity) share this call;
		// a rental order is the one that names a rental car type.
		StubServer.on("baojie_submit_order", req -> req.param("rentalcarTypeId") != null ? CarApi.rentOrder(req)
				: book(req, "baojie", "storeId", new String[] { "houseArea", "serviceCycle", "startTime", "endTime",
						"ideaPrice", "linkName", "linkMob", "addr" }, "pet", "otherNeed"));
		StubServer.on("banjia_submit_order", req -> req.member() != null && housekeeping("carTypes").stream()
				.noneMatch(t -> str(t, "id").equals(req.param("carType")) && str(t, "store_id").equals(req.param("storeId")))
						? fail("-1", "车型不存在")
						: book(req, "banjia", "storeId", new String[] { "carType", "useTime", "startAddr", "endAddr",
								"isCarry", "linkName", "linkMob" }, "otherNeed"));
	}

	/** An array of the seed's housekeeping section (live). */
	private static List<JsonObject> housekeeping(String name) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : StubServer.seed("housekeeping").getAsJsonObject().getAsJsonArray(name)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** The providers of a kind, nearest to the request's lat/lng first, as HouseKeepingBeen reads them. */
	private static Object providers(Req req, String kind) {
		JsonObject q = new JsonObject();
		req.params.forEach(q::addProperty);
		double lat = num(q, "lat"), lng = num(q, "lng");
		return ok(page(req, housekeeping("providers").stream().filter(p -> kind.equals(str(p, "type")))
				.sorted(Comparator.comparingDouble(p -> Math.pow(num(p, "lat") - lat, 2)
						+ Math.pow((num(p, "lng") - lng) * Math.cos(Math.toRadians(lat)), 2)))
				.map(p -> pick(p, "id", "storeName", "storePic", "description", "storeAddress", "phone", "lat", "lng",
						"level", "commentCount"))
				.collect(Collectors.toList())));
	}

	/**
	 * Stores a booking of the member of app_token (-6 when unknown): kind, the provider (its id under the
	 * param providerParam, which must be one of this kind), the required params (-1 when one is blank) and
	 * the optional ones.
	 */
	private static Object book(Req req, String kind, String providerParam, String[] required, String... optional) {
		String member = req.member();
		if (member == null) {
			return fail("-6", "请重新登录");
		}
		JsonObject booking = new JsonObject();
		if (providerParam != null) {
			String id = req.param(providerParam, "");
			JsonObject provider = housekeeping("providers").stream()
					.filter(p -> id.equals(str(p, "id")) && kind.equals(str(p, "type")))
					.findFirst().orElse(null);
			if (provider == null) {
				return fail("-1", "商家不存在");
			}
			booking.addProperty("storeId", id);
			booking.addProperty("storeName", str(provider, "storeName"));
		}
		for (String k : required) {
			if (req.param(k, null) == null) {
				return fail("-1", "预约信息不完整");
			}
			booking.addProperty(k, req.param(k));
		}
		for (String k : optional) {
			booking.addProperty(k, req.param(k, ""));
		}
		booking.addProperty("id", StubServer.newId());
		booking.addProperty("kind", kind);
		booking.addProperty("memberId", member);
		booking.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		((JsonArray) StubServer.seed("housekeeping").getAsJsonObject().get("bookings")).add(booking);
		StubServer.log("booking " + booking);
		return ok(str(booking, "id"));
	}
}
