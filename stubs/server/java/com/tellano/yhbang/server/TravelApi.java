// Part of the backend stand-in (stubs/server): the travel area's calls (hotels, rooms, tourism, their bookings).
package com.tellano.yhbang.server;

import static com.tellano.yhbang.server.StubServer.byId;
import static com.tellano.yhbang.server.StubServer.fail;
import static com.tellano.yhbang.server.StubServer.num;
import static com.tellano.yhbang.server.StubServer.ok;
import static com.tellano.yhbang.server.StubServer.page;
import static com.tellano.yhbang.server.StubServer.pick;
import static com.tellano.yhbang.server.StubServer.rows;
import static com.tellano.yhbang.server.StubServer.str;

import com.google.gson.JsonObject;
import com.tellano.yhbang.server.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToDoubleFunction;

final class TravelApi {

	/** "Nearby" hotels lie within this distance of the point sent. */
	private static final double NEARBY_METERS = 10000;

	private TravelApi() {
	}

	static void register() {
		StubServer.on("hotel_grade", req -> ok(rows("hotelGrades")));
		StubServer.on("hotel_list", TravelApi::hotelList);
		StubServer.on("hotel_merchant_detalis", TravelApi::hotelDetail);
		StubServer.on("hotel_room_list", TravelApi::roomList);
		StubServer.on("hotel_submit_order", TravelApi::hotelOrder);
		StubServer.on("tourism_type_list", req -> rows("tourismTypes"));
		StubServer.on("tourism_list_by_id", TravelApi::tourismList);
		StubServer.on("tourism_detalis", TravelApi::tourismDetail);
		StubServer.on("tourism_submit_order", TravelApi::tourismOrder);
	}

	/**
	 * Hotels of a city (or of the city above a county), star, price range (a negative maximum has no
	 * bound), name keyword, or within NEARBY_METERS of lng/lat. order 0 综合 (nearest with a point,
	 * else best rated), 1 price, 2 star; orderFlag 0 ascending, 1 the reverse.
	 */
	private static Object hotelList(Req req) {
		String cityId = req.param("cityId", null), star = req.param("star", null), name = req.param("hotleName", null);
		JsonObject city = cityId == null ? null : byId("cities", cityId);
		String parentCity = city == null ? null : str(city, "pId");
		double min = Double.parseDouble(req.param("lowestPrice", "-1"));
		double max = Double.parseDouble(req.param("maximumPrice", "-1"));
		boolean near = req.param("lng", null) != null && req.param("lat", null) != null;
		double lng = near ? Double.parseDouble(req.param("lng")) : 0, lat = near ? Double.parseDouble(req.param("lat")) : 0;
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject h : rows("hotels")) {
			double price = num(h, "price");
			if ((cityId == null || cityId.equals(str(h, "cityId")) || str(h, "cityId").equals(parentCity))
					&& (star == null || star.equals(str(h, "star"))) && price >= min && (max < 0 || price <= max)
					&& (name == null || str(h, "hotleName").contains(name))
					&& (!near || meters(lng, lat, num(h, "lng"), num(h, "lat")) <= NEARBY_METERS)) {
				list.add(h);
			}
		}
		ToDoubleFunction<JsonObject> key;
		switch (req.intParam("order", 0)) {
		case 1:
			key = h -> num(h, "price");
			break;
		case 2:
			key = h -> num(h, "star");
			break;
		default:
			key = near ? h -> meters(lng, lat, num(h, "lng"), num(h, "lat")) : h -> -num(h, "level");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject h : sorted(list, key, req)) {
			rows.add(pick(h, "id", "hotleId=id", "hotleName", "img", "level", "commentCount", "starName", "price", "lat", "lng"));
		}
		return ok(page(req, rows));
	}

	private static Object hotelDetail(Req req) {
		JsonObject h = byId("hotels", req.param("hotleId", ""));
		if (h == null) {
			return fail("1", "酒店不存在");
		}
		JsonObject r = h.deepCopy();
		r.addProperty("hotleId", str(h, "id"));
		r.addProperty("name", str(h, "hotleName"));
		return ok(r);
	}

	private static Object roomList(Req req) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject r : rows("hotelRooms")) {
			if (str(r, "hotelId").equals(req.param("hotleId", ""))) {
				list.add(r);
			}
		}
		return ok(page(req, list));
	}

	/** A member's booking of a room: stored in section hotelOrders with what was sent. */
	private static Object hotelOrder(Req req) {
		String member = req.member();
		if (member == null) {
			return fail("-6", "请重新登录");
		}
		JsonObject room = byId("hotelRooms", req.param("houseTypeId", ""));
		if (room == null || req.intParam("houseSum", 0) < 1
				|| req.param("leaveTime", "").compareTo(req.param("settledTime", "")) <= 0) {
			return fail("1", "预订信息有误");
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", StubServer.newId());
		o.addProperty("memberId", member);
		o.addProperty("hotelId", str(room, "hotelId"));
		for (String k : new String[] { "houseTypeId", "settledTime", "leaveTime", "linkName", "linkMob", "houseSum", "price" }) {
			o.addProperty(k, req.param(k, ""));
		}
		StubServer.seed("hotelOrders").getAsJsonArray().add(o);
		return ok(str(o, "id"));
	}

	/** Trips of a class; order 0 综合 (best rated first), 1 adult price, 2 sales; orderFlag 1 reverses. */
	private static Object tourismList(Req req) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject t : rows("tourism")) {
			if (str(t, "classId").equals(req.param("classId", ""))) {
				list.add(t);
			}
		}
		int order = req.intParam("order", 0);
		ToDoubleFunction<JsonObject> key = order == 1 ? t -> num(t, "adultPrice") : order == 2 ? t -> num(t, "saleNum") : t -> -num(t, "level");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : sorted(list, key, req)) {
			JsonObject r = t.deepCopy();
			r.add("adultprice", t.get("adultPrice")); // the list's rows read this spelling
			rows.add(r);
		}
		return ok(page(req, rows));
	}

	/** r_value is a list: the trip, alone. */
	private static Object tourismDetail(Req req) {
		JsonObject t = byId("tourism", req.param("id", ""));
		return t == null ? fail("1", "线路不存在") : ok(List.of(t));
	}

	/** A trip booking: stored in section tourismOrders with what was sent and the fee it comes to. */
	private static Object tourismOrder(Req req) {
		JsonObject t = byId("tourism", req.param("tourismId", ""));
		int adult = req.intParam("adult", 0), children = req.intParam("children", 0);
		if (t == null || adult < 0 || children < 0 || adult + children == 0 || req.param("startTime", null) == null
				|| req.param("linkMob", null) == null) {
			return fail("1", "预订信息有误");
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", StubServer.newId());
		o.addProperty("title", str(t, "title"));
		for (String k : new String[] { "tourismId", "startTime", "endTime", "linkName", "linkMob", "email", "storeId", "city", "adult", "children" }) {
			o.addProperty(k, req.param(k, ""));
		}
		o.addProperty("price", String.format("%.2f", adult * num(t, "adultPrice") + children * num(t, "childPrice")));
		StubServer.seed("tourismOrders").getAsJsonArray().add(o);
		return ok(str(o, "id"));
	}

	private static List<JsonObject> sorted(List<JsonObject> list, ToDoubleFunction<JsonObject> key, Req req) {
		Comparator<JsonObject> c = Comparator.comparingDouble(key);
		list.sort(req.intParam("orderFlag", 0) == 1 ? c.reversed() : c);
		return list;
	}

	/** Distance in metres between two points given as (lng, lat). */
	private static double meters(double lng1, double lat1, double lng2, double lat2) {
		double a = Math.sin(Math.toRadians(lat2 - lat1) / 2), b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(a * a + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * b * b));
	}
}
