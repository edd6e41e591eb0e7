// Part of the backend stand-in (stubs/server): the shell's calls (cities, banners, home and service lists, search, update, service phones, geocoder).
package com.tellano.yhbang.server;

import static com.tellano.yhbang.server.StubServer.goodsRow;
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
import java.util.Map;
import java.util.stream.Collectors;

final class ShellApi {

	private ShellApi() {
	}

	static void register() {
		StubServer.on("zoning_information", req -> rows("cities").stream()
				.map(c -> pick(c, "id", "pId", "name", "shortName")).collect(Collectors.toList()));
		StubServer.on("lun_bo_tu", ShellApi::banners);
		StubServer.on("ben_di_ming_dian", ShellApi::localStores);
		StubServer.on("xun_ni_suo_ai", req -> ok(page(req, rows("goods").stream()
				.sorted(Comparator.comparingDouble((JsonObject g) -> num(g, "saleNum")).reversed())
				.map(StubServer::goodsRow).collect(Collectors.toList()))));
		StubServer.on("service_frag_hot", ShellApi::serviceHot);
		StubServer.on("search_shopping_list", ShellApi::search);
		StubServer.on("update_version", req -> ok(pick(StubServer.seed("version").getAsJsonObject(), "url", "version")));
		StubServer.on("load_apk", req -> StubServer.file(req.param("url", "")));
		StubServer.on("service_phone", req -> ok(rows("phones").stream()
				.map(p -> pick(p, "typeName", "phone")).collect(Collectors.toList())));
		StubServer.onPath("baidu_map_location_geocoder", "", ShellApi::geocode);
	}

	/** Banners of a location (1 home, 2 mall, 3 service) for the city; cityId 1 marks the ones shown everywhere. */
	private static Object banners(Req req) {
		String location = req.param("location", ""), city = req.param("cityId", "1");
		return ok(rows("banners").stream()
				.filter(b -> location.equals(str(b, "location")) && (city.equals(str(b, "cityId")) || "1".equals(str(b, "cityId"))))
				.map(b -> {
					JsonObject o = new JsonObject();
					o.addProperty("isNewRecord", false);
					o.addProperty("imageurl", str(b, "imageurl"));
					return o;
				}).collect(Collectors.toList()));
	}

	/** The city's stores that sell goods, best rated first; price is the store's lowest goods price. */
	private static Object localStores(Req req) {
		String city = req.param("cityId", "");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject s : rows("stores")) {
			double low = rows("goods").stream().filter(g -> str(s, "id").equals(str(g, "storeId")))
					.mapToDouble(g -> num(g, "price")).min().orElse(-1);
			if (city.equals(str(s, "cityId")) && low >= 0) {
				JsonObject o = pick(s, "id", "storeId=id", "goodsName=storeName", "goodsImg=storePic", "goodsImage=storePic");
				o.addProperty("price", String.format("%.2f", low));
				o.addProperty("evalution", str(s, "evalution"));
				list.add(o);
			}
		}
		list.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "evalution")).reversed());
		list.forEach(o -> o.remove("evalution"));
		return ok(list);
	}

	/** Hotels and tourism as ServiceBean rows, most commented first. */
	private static Object serviceHot(Req req) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject h : rows("hotels")) {
			JsonObject o = pick(h, "storeId=id", "storeName=hotleName", "img", "star=level", "commentCount", "address=locationInfo", "lat", "lng");
			o.addProperty("roleName", "酒店");
			all.add(o);
		}
		for (JsonObject t : rows("tourism")) {
			JsonObject o = pick(t, "storeId=id", "storeName=title", "img", "star=level", "commentCount=comentAmount", "address", "lat", "lng");
			o.addProperty("roleName", "旅游");
			all.add(o);
		}
		all.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "commentCount")).reversed());
		return ok(page(req, all));
	}

	/** Goods whose name holds goodsName. */
	private static Object search(Req req) {
		String q = req.param("goodsName", "").toLowerCase();
		return ok(page(req, rows("goods").stream()
				.filter(g -> String.valueOf(str(g, "goodsName")).toLowerCase().contains(q))
				.map(StubServer::goodsRow).collect(Collectors.toList())));
	}

	/** The geocoder: the city named by city (or found in address), or its county that address names. */
	private static Object geocode(Req req) {
		String address = req.param("address", ""), cityName = req.param("city", "");
		List<JsonObject> cities = rows("cities");
		// Unlike Baidu's geocoder, which resolves any address, this looks only in the seed's
		// cities section: a city whose name or shortName equals city, else the longest city name
		// that address contains, then a row whose pId is that city's id and whose name address
		// holds. The reply at the end carries only result.location, without Baidu's other result
		// fields such as precise, confidence and level.
		JsonObject found = cities.stream().filter(c -> cityName.equals(str(c, "name")) || cityName.equals(str(c, "shortName")))
				.findFirst().orElse(cities.stream().filter(c -> address.contains(str(c, "name")))
						.max(Comparator.comparingInt(c -> str(c, "name").length())).orElse(null));
		if (found != null) {
			String id = str(found, "id");
			found = cities.stream().filter(c -> id.equals(str(c, "pId")) && address.contains(str(c, "name"))).findFirst().orElse(found);
		}
		if (found == null) {
			return Map.of("status", 1, "msg", "无相关结果");
		}
		return Map.of("status", 0, "result", Map.of("location", Map.of("lat", num(found, "lat"), "lng", num(found, "lng"))));
	}
}
