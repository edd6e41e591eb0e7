// Part of the backend stand-in (stubs/server): the car services' calls (beauty, repair shops, rental), seed section "car".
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

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

final class CarApi {

	private CarApi() {
	}

	static void register() {
		StubServer.on("car_meirong_list", req -> ok(car("meirongTypes")));
		StubServer.on("car_meirong_item_list", CarApi::beautyItems);
		StubServer.on("car_meirong_item_list_detalis", CarApi::beautyItem);
		StubServer.on("car_meirong_submit_order", CarApi::beautyOrder);
		StubServer.on("car_brand_list", req -> ok(page(req, car("brands")).get("list")));
		StubServer.on("car_service_list", CarApi::shops);
		StubServer.on("car_rent_store_list", CarApi::rentStores);
		StubServer.on("car_list", CarApi::rentCars);
	}

	/** The live records of an array of the seed's car section. */
	private static List<JsonObject> car(String name) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : StubServer.seed("car").getAsJsonObject().getAsJsonArray(name)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private static JsonObject find(String name, String key, String value) {
		for (JsonObject o : car(name)) {
			if (String.valueOf(value).equals(str(o, key))) {
				return o;
			}
		}
		return null;
	}

	/** "|a|b" with each picture under the image root: the beauty screens load pic as it comes. */
	private static String fullPics(String pics) {
		return pics.replace("|", "|" + ADDRESS);
	}

	private static final String ADDRESS = address();

	private static String address() {
		Properties p = new Properties();
		try (InputStream in = CarApi.class.getResourceAsStream("/url.properties")) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String a = p.getProperty("address");
		return a.endsWith("/") ? a : a + "/";
	}

	/** Beauty items of a type; order 0 as listed, 1 by price, 2 by sales; orderFlag 1 descending. Pages of {pageNo, count, list}. */
	private static Object beautyItems(Req req) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject item : car("meirongItems")) {
			if (str(item, "type").equals(req.param("type", ""))) {
				items.add(item);
			}
		}
		int order = req.intParam("order", 0);
		if (order == 1 || order == 2) {
			String key = order == 1 ? "price" : "saleNum";
			items.sort(Comparator.comparingDouble(o -> num(o, key)));
		}
		if (req.intParam("orderFlag", 0) == 1) {
			Collections.reverse(items);
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject item : items) {
			JsonObject shop = find("shops", "id", str(item, "shopId"));
			JsonObject row = pick(item, "id", "title", "commentNum", "price");
			row.addProperty("pic", fullPics(str(item, "pic")));
			row.add("evalution", shop.get("evalution"));
			row.add("lat", shop.get("lat"));
			row.add("lng", shop.get("lng"));
			list.add(row);
		}
		return ok(page(req, list));
	}

	/** One beauty item with its shop and its services. */
	private static Object beautyItem(Req req) {
		JsonObject item = find("meirongItems", "id", req.param("id", ""));
		if (item == null) {
			return fail("-1", "没有该项目");
		}
		JsonObject shop = find("shops", "id", str(item, "shopId"));
		JsonObject r = pick(item, "title", "saleNum", "price");
		r.addProperty("pic", fullPics(str(item, "pic")));
		r.add("storeName", shop.get("title"));
		r.add("storeAddress", shop.get("addr"));
		r.add("description", shop.get("description"));
		r.add("evalution", shop.get("evalution"));
		r.add("phone", shop.get("phone"));
		r.addProperty("lat", num(shop, "lat"));
		r.addProperty("lng", num(shop, "lng"));
		JsonArray services = new JsonArray();
		for (JsonElement s : item.getAsJsonArray("services")) {
			JsonObject c = new JsonObject();
			c.add("serviceContent", s);
			services.add(c);
		}
		r.add("cosmetologyContentList", services);
		return ok(r);
	}

	/** A beauty booking of the token's member: kept in car.meirongOrders with the item, the choices and the contact. */
	private static Object beautyOrder(Req req) {
		String member = req.member();
		if (member == null) {
			return fail("-6", "请重新登录");
		}
		if (find("meirongItems", "id", req.param("id", "")) == null) {
			return fail("-1", "没有该项目");
		}
		if (req.param("linkName", "").isEmpty() || req.param("linkMob", "").isEmpty()) {
			return fail("-1", "请填写联系人和联系电话");
		}
		JsonObject order = new JsonObject();
		order.addProperty("id", StubServer.newId());
		order.addProperty("memberId", member);
		order.addProperty("itemId", req.param("id"));
		for (String k : new String[] { "serviceType", "serviceTime", "otherNeed", "linkName", "linkMob" }) {
			order.addProperty(k, req.param(k, ""));
		}
		StubServer.seed("car").getAsJsonObject().getAsJsonArray("meirongOrders").add(order);
		return ok(str(order, "id"));
	}

	/** Repair shops, of a brand when one is given, nearest to (lat, lng) first. */
	private static Object shops(Req req) {
		String brand = req.param("brand", "");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject shop : car("shops")) {
			if (brand.isEmpty() || Arrays.asList(str(shop, "brandIds").split(",")).contains(brand)) {
				list.add(pick(shop, "id", "title", "brand", "phone", "addr", "pic", "lat", "lng"));
			}
		}
		nearestFirst(req, list);
		return ok(page(req, list));
	}

	/** Sorts the rows nearest to the request's (lat, lng) first; as listed when it has no position. */
	private static void nearestFirst(Req req, List<JsonObject> list) {
		try {
			double lat = Double.parseDouble(req.param("lat", "")), lng = Double.parseDouble(req.param("lng", ""));
			list.sort(Comparator.comparingDouble(o -> Math.pow(num(o, "lat") - lat, 2) + Math.pow(num(o, "lng") - lng, 2)));
		} catch (NumberFormatException e) {
			// no position: as listed
		}
	}

	/** Rental stores of the city cityid (all when none), nearest to (lat, lng) first. */
	private static Object rentStores(Req req) {
		String city = req.param("cityid", "");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject s : car("rentStores")) {
			if (city.isEmpty() || city.equals(str(s, "cityId"))) {
				list.add(pick(s, "storeId", "stroename", "address", "lat", "lng"));
			}
		}
		nearestFirst(req, list);
		return ok(page(req, list));
	}

	/** The cars that the rental store rentalstoreid rents. */
	private static Object rentCars(Req req) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : car("rentCars")) {
			if (Arrays.asList(str(c, "storeIds").split(",")).contains(req.param("rentalstoreid", ""))) {
				list.add(pick(c, "id", "carName", "introduce", "price", "imgUrl"));
			}
		}
		return ok(list);
	}

	/** A rental order (BookingOrderOfChooseCarActivity, sent as baojie_submit_order): kept in car.rentOrders with the member and the car. */
	static Object rentOrder(Req req) {
		String member = req.member();
		if (member == null) {
			return fail("-6", "请重新登录");
		}
		JsonObject car = find("rentCars", "id", req.param("rentalcarTypeId"));
		if (car == null) {
			return fail("-1", "没有该车型");
		}
		for (String k : new String[] { "name", "card", "cardId", "phone", "rentstoreid", "rebackstoreid", "renttime", "rebacktime" }) {
			if (req.param(k, "").isEmpty()) {
				return fail("-1", "订单信息不全");
			}
		}
		JsonObject order = new JsonObject();
		order.addProperty("id", StubServer.newId());
		order.addProperty("memberId", member);
		order.add("carName", car.get("carName"));
		for (String k : new String[] { "rentalcarTypeId", "name", "card", "cardId", "phone", "otherNeed", "rentcity",
				"rentstoreid", "rentstore", "rebackcity", "rebackstore", "rebackstoreid", "renttime", "rebacktime",
				"days", "price" }) {
			order.addProperty(k, req.param(k, ""));
		}
		StubServer.seed("car").getAsJsonObject().getAsJsonArray("rentOrders").add(order);
		return ok(str(order, "id"));
	}
}
