// Part of the backend stand-in (stubs/server): the core (HTTP on loopback, dispatch by url.properties key, seed data, sessions, replies).
package com.tellano.yhbang.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend, standing in for the real one. Each url.properties key K whose value is app/K is
 * an endpoint; the area classes register their handlers under those keys. Handlers run one at a time
 * (under one lock), so the areas' in-memory state needs no locking of its own.
 */
public final class StubServer {

	/** One call: gets the request, returns what is sent back (see {@link #body}). */
	@FunctionalInterface
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A file of a multipart form. */
	public static final class Upload {
		public final String fileName;
		public final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	/** A request: params from the query string and the form body, files of a multipart form, headers. */
	public static final class Req {
		public final String method, path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, Upload> files = new LinkedHashMap<>();
		private final Headers headers;

		Req(String method, String path, Headers headers) {
			this.method = method;
			this.path = path;
			this.headers = headers;
		}

		public String param(String name) {
			return params.get(name);
		}

		/** The param, or def when it is missing or empty. */
		public String param(String name, String def) {
			String v = params.get(name);
			return v == null || v.trim().isEmpty() ? def : v.trim();
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name, "").trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public String header(String name) {
			return headers.getFirst(name);
		}

		/** The member id of the request's app_token (or apptoken) param; null when not logged in. */
		public String member() {
			String token = param("app_token");
			return memberOf(token != null ? token : param("apptoken"));
		}
	}

	/** The page size that the app's lists send. */
	public static final int PAGE_SIZE = 10;

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Properties PROPS = new Properties();
	private static final Map<String, Handler> ROUTES = new HashMap<>();
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
	private static final AtomicLong IDS = new AtomicLong(10000);
	private static final Object LOCK = new Object();
	private static final Path UPLOADS = Paths.get("target", "stub-uploads");
	private static JsonObject seed;
	private static Path images;
	private static String imageRoot;
	private static HttpServer server;

	private StubServer() {
	}

	/** Runs it alone; the seed path may be given as the first argument. */
	public static void main(String[] args) throws InterruptedException {
		if (args.length > 0) {
			System.setProperty("stub.seed", args[0]);
		}
		start();
		Thread.currentThread().join();
	}

	/**
	 * Starts the server in this process once (later calls do nothing). Seed: system property
	 * stub.seed, else stubs/server/seed.json of the working directory.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try (InputStream in = StubServer.class.getResourceAsStream("/url.properties")) {
			PROPS.load(in);
			Path seedFile = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")).toAbsolutePath();
			seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
			images = seedFile.getParent().resolve("images");
			imageRoot = norm(URI.create(PROPS.getProperty("address")).getPath());
			ShellApi.register();
			AccountApi.register();
			MallApi.register();
			OrderApi.register();
			TravelApi.register();
			HomeServiceApi.register();
			PromoterApi.register();
			URI url = URI.create(PROPS.getProperty("url"));
			HttpServer s;
			try {
				s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
			} catch (BindException e) {
				// Another copy of this class (e.g. in another Robolectric sandbox of this JVM) serves the port.
				log("port " + url.getPort() + " in use: the running server answers");
				server = HttpServer.create();
				return;
			}
			s.createContext("/", StubServer::exchange);
			s.setExecutor(Executors.newFixedThreadPool(8, r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			// The server's dispatcher thread takes the daemon flag of the thread that starts it.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
			log("listening on " + url + ", seed " + seedFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- registration

	/** Registers the handler of url.properties key K (value app/K). */
	public static void on(String key, Handler handler) {
		String value = PROPS.getProperty(key);
		if (value == null) {
			throw new IllegalArgumentException("url.properties has no key " + key);
		}
		ROUTES.put(norm(URI.create(PROPS.getProperty("url")).getPath() + "/" + value), handler);
	}

	/** Registers a path under the base URL that a url.properties key names (lottery, baidu_map_location_geocoder). */
	public static void onPath(String baseKey, String path, Handler handler) {
		ROUTES.put(norm(URI.create(PROPS.getProperty(baseKey)).getPath() + "/" + path), handler);
	}

	// ---- replies

	public static Map<String, Object> reply(String code, String msg, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("r_code", code);
		m.put("r_msg", msg);
		m.put("r_value", value);
		return m;
	}

	/** {r_code:"0", r_msg, r_value:value}; a null value leaves r_value out. */
	public static Map<String, Object> ok(Object value) {
		return reply("0", "成功", value);
	}

	/** {r_code:code, r_msg:msg}. */
	public static Map<String, Object> fail(String code, String msg) {
		return reply(code, msg, null);
	}

	/** {pageNo, pageSize, count, list}: the page that the params pageNo (from 1) and pageSize ask for. */
	public static Map<String, Object> page(Req req, List<?> all) {
		int size = Math.max(1, req.intParam("pageSize", PAGE_SIZE));
		int no = Math.max(1, req.intParam("pageNo", 1));
		int from = (int) Math.min(all.size(), (long) (no - 1) * size);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("pageNo", no);
		m.put("pageSize", size);
		m.put("count", all.size());
		m.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
		return m;
	}

	// ---- sessions

	/** Makes an app_token for the member (the account area's login). */
	public static String login(String memberId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, memberId);
		return token;
	}

	/** The member id of a token; null when unknown. */
	public static String memberOf(String token) {
		return token == null ? null : TOKENS.get(token);
	}

	public static void logout(String token) {
		if (token != null) {
			TOKENS.remove(token);
		}
	}

	// ---- data

	/** A top-level section of the seed (live: what is added to it stays for the run). */
	public static JsonElement seed(String section) {
		return seed.get(section);
	}

	/** The records of an array section (the live objects). */
	public static List<JsonObject> rows(String section) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(section)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** The record of an array section whose "id" is id; null when none. */
	public static JsonObject byId(String section, String id) {
		for (JsonObject o : rows(section)) {
			if (String.valueOf(id).equals(str(o, "id"))) {
				return o;
			}
		}
		return null;
	}

	/** A field as text; null when missing. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A field as a number; 0 when missing or not a number. */
	public static double num(JsonObject o, String key) {
		try {
			return Double.parseDouble(str(o, key));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A copy of the named fields; "out=in" copies field in under the name out. Missing fields are left out. */
	public static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			int eq = k.indexOf('=');
			JsonElement v = o.get(eq < 0 ? k : k.substring(eq + 1));
			if (v != null) {
				r.add(eq < 0 ? k : k.substring(0, eq), v.deepCopy());
			}
		}
		return r;
	}

	/** A goods record as the app's goods list rows read it (MallTuiJianShopping, XunNiSuoAiBeen). */
	public static JsonObject goodsRow(JsonObject goods) {
		return pick(goods, "id", "goodsId=id", "goodsName", "goodsImage", "goodsImg=goodsImage", "goodsImageMore",
				"price", "saleNum", "commentNum", "storeId");
	}

	/** A new unique id (text), for records that the app creates. */
	public static String newId() {
		return String.valueOf(IDS.incrementAndGet());
	}

	/** Keeps an upload under target/stub-uploads; returns its path under the image root (no leading "/"). */
	public static String saveUpload(Upload f) throws IOException {
		String rel = "upload/app/" + newId() + "-" + f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		Path p = UPLOADS.resolve(rel);
		Files.createDirectories(p.getParent());
		Files.write(p, f.bytes);
		return rel;
	}

	/** A file under the image root (seed images, then uploads); null when none. */
	public static byte[] file(String rel) throws IOException {
		rel = norm(rel).substring(1);
		if (rel.isEmpty() || rel.contains("..")) {
			return null;
		}
		for (Path dir : new Path[] { images, UPLOADS }) {
			Path p = dir.resolve(rel);
			if (Files.isRegularFile(p)) {
				return Files.readAllBytes(p);
			}
		}
		return null;
	}

	/** The server's log; stands in for what the real backend sends out (e.g. SMS). */
	public static void log(String line) {
		System.out.println("[stub-server] " + line);
	}

	// ---- HTTP

	private static void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json;charset=utf-8";
		byte[] body;
		// From the raw text: a path starting with "//" would be read as an authority by URI.
		String target = ex.getRequestURI().toString().replaceFirst("[?#].*", "");
		String path = norm(URLDecoder.decode(target.replace("+", "%2B"), StandardCharsets.UTF_8));
		try {
			Handler h = ROUTES.get(path);
			Object out;
			if (h != null) {
				Req req = parse(ex, path);
				synchronized (LOCK) {
					out = h.handle(req);
				}
				log(req.method + " " + path + " " + req.params + (req.files.isEmpty() ? "" : " files " + req.files.keySet()));
			} else {
				out = path.startsWith(imageRoot) ? file(path.substring(imageRoot.length())) : null;
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
			}
			if (out == null) {
				status = 404;
				type = "text/plain;charset=utf-8";
				body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
				log(ex.getRequestMethod() + " " + path + " -> 404");
			} else {
				body = body(out);
				if (out instanceof byte[] && h != null) {
					type = "application/octet-stream";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = GSON.toJson(fail("-1", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** What a handler returns, as sent: byte[] as is, a String as its text, anything else as Gson's JSON. */
	private static byte[] body(Object out) {
		if (out instanceof byte[]) {
			return (byte[]) out;
		}
		return (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
	}

	private static Req parse(HttpExchange ex, String path) throws IOException {
		Req req = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders());
		String target = ex.getRequestURI().toString();
		form(target.contains("?") ? target.substring(target.indexOf('?') + 1).replaceFirst("#.*", "") : null, req.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), req.params);
		}
		return req;
	}

	private static void form(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			if (!k.isEmpty()) {
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Req req) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (name != null && fileName != null) {
				req.files.put(name, new Upload(fileName, content));
			} else if (name != null) {
				req.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** One "/" between parts, a leading "/", no trailing "/". */
	private static String norm(String path) {
		String p = ("/" + (path == null ? "" : path)).replaceAll("/+", "/");
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}
}
