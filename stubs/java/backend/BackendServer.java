package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the app's backend server: a small HTTP server on loopback that answers the URLs
 * the app calls, with {"code":"0","data":...} or {"code":"1","err":"..."}. Its state lives in
 * memory, seeded from stubs/backend/seed.json, and every change is kept for later calls.
 */
public class BackendServer {
	/** 一个地址的处理：返回 data，出错时抛出 Err */
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	/** 以 {"code":"1","err":message} 应答 */
	public static class Err extends Exception {
		public Err(String message) {
			super(message);
		}
	}

	public static final String SEED = "stubs/backend/seed.json";
	/** 分页接口每页的条数，小一些好让小的种子数据也能翻页 */
	static final int PAGE = 2;

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	final Gson gson = new Gson();
	/** 全部数据，结构同 seed.json */
	JsonObject db;
	/** 令牌到用户 ID */
	final Map<String, String> tokens = new HashMap<String, String>();
	private int next = 1000;
	/** 上传的图片：地址 pic/ID.jpg 到内容 */
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

	public BackendServer(int port) throws Exception {
		reset();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.createContext("/pic/", this::servePicture);
		AccountRoutes.register(this);
		ContactRoutes.register(this);
		ArticleRoutes.register(this);
		GroupRoutes.register(this);
		CardRoutes.register(this);
		ChatRoutes.register(this);
		http.start();
	}

	/** 启动在空闲端口上的服务器 */
	public static BackendServer start() throws Exception {
		return new BackendServer(0);
	}

	/** 服务器的地址，如 http://127.0.0.1:4567/ */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** 回到种子数据 */
	public synchronized void reset() throws Exception {
		db = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		tokens.clear();
		pictures.clear();
	}

	public void on(String path, Route route) {
		routes.put(path, route);
	}

	/** 新的 ID */
	synchronized String newId() {
		return String.valueOf(next++);
	}

	public synchronized JsonObject db() {
		return db;
	}

	/** 存下一张上传的图片，返回它的地址 */
	synchronized String picture(byte[] content) {
		String path = "pic/" + newId() + ".jpg";
		pictures.put(path, content);
		return url() + path;
	}

	/** 按 ID 找用户，找不到时返回 null */
	JsonObject user(String id) {
		return find("users", "id", id);
	}

	/** 在 db 的数组 name 里找 key 等于 value 的对象 */
	JsonObject find(String name, String key, String value) {
		for (JsonElement e : db.getAsJsonArray(name)) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** db 里名为 name 的数组，没有时建一个 */
	JsonArray list(String name) {
		return array(db, name);
	}

	/** owner 里名为 key 的数组，没有时建一个 */
	static JsonArray array(JsonObject owner, String key) {
		if (!owner.has(key)) {
			owner.add(key, new JsonArray());
		}
		return owner.getAsJsonArray(key);
	}

	/** 第 page 页（从 1 起）的条目，每页 PAGE 条 */
	JsonArray page(java.util.List<? extends JsonElement> all, int page) {
		return page(all, page, PAGE);
	}

	/** 第 page 页（从 1 起）的条目，每页 size 条 */
	JsonArray page(java.util.List<? extends JsonElement> all, int page, int size) {
		JsonArray one = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			one.add(all.get(i));
		}
		return one;
	}

	/** a 与 ID 为 other 的用户是否为好友 */
	boolean friends(JsonObject a, String other) {
		return items(a, "friends").contains(other);
	}

	/** 用户的几个字段；"user_id" 取自 id */
	JsonObject card(JsonObject u, String... keys) {
		JsonObject out = new JsonObject();
		for (String key : keys) {
			out.addProperty(key, str(u, key.equals("user_id") ? "id" : key));
		}
		return out;
	}

	/** 记下一条申请，并在收到的人的消息列表里提示：type 为 friendRequest、groupRequest 或 exchangeUserCard */
	JsonObject request(String type, JsonObject from, String to, String msg) {
		JsonObject one = new JsonObject();
		one.addProperty("id", newId());
		one.addProperty("type", type);
		one.addProperty("from", str(from, "id"));
		one.addProperty("to", to);
		one.addProperty("msg", msg == null ? "" : msg);
		list("requests").add(one);
		String name = str(from, "realname");
		if (type.equals("groupRequest")) {
			JsonObject group = find("groups", "id", to);
			summary(str(group, "owner"), type, "", name + "申请加入" + str(group, "name"), true);
		} else {
			summary(to, type, "", name + (type.equals("friendRequest") ? "请求添加您为好友" : "请求与您交换名片"), true);
		}
		return one;
	}

	/** owner 的消息列表里 type 类、关于 aboutId 的那条摘要，没有时为 null */
	JsonObject findSummary(String owner, String type, String aboutId) {
		for (JsonElement e : list("summaries")) {
			JsonObject one = e.getAsJsonObject();
			if (str(one, "owner").equals(owner) && str(one, "type").equals(type) && str(one, "about_id").equals(aboutId)) {
				return one;
			}
		}
		return null;
	}

	/** 更新 owner 的消息列表里的一条摘要：最新内容、时间，unread 时未读数加一 */
	void summary(String owner, String type, String aboutId, String msg, boolean unread) {
		JsonObject one = findSummary(owner, type, aboutId);
		if (one == null) {
			one = new JsonObject();
			one.addProperty("id", newId());
			one.addProperty("owner", owner);
			one.addProperty("type", type);
			one.addProperty("about_id", aboutId);
			one.addProperty("noreads", "0");
			one.addProperty("ontop", "0");
			list("summaries").add(one);
		}
		one.addProperty("msg", msg);
		one.addProperty("updated_at", now());
		if (unread) {
			one.addProperty("noreads", String.valueOf(Integer.parseInt(str(one, "noreads")) + 1));
		}
	}

	/** 现在的时间，"yyyy-MM-dd HH:mm:ss" */
	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** 大类行业 id 的名称，没有时为 "" */
	String tradeName(String id) {
		for (JsonElement p : db.getAsJsonObject("dict").getAsJsonArray("ptrade")) {
			if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
				return p.getAsJsonObject().get("name").getAsString();
			}
		}
		return "";
	}

	/** 子行业的名称，没有时为 "" */
	String childTradeName(String childId) {
		return childTrade(childId, false);
	}

	/** 子行业所属大类的 id，没有时为 "" */
	String parentTrade(String childId) {
		return childTrade(childId, true);
	}

	/** 子行业所属大类的 id（parent 为 true）或子行业自己的名称，没有时为 "" */
	private String childTrade(String childId, boolean parent) {
		for (JsonElement p : db.getAsJsonObject("dict").getAsJsonArray("ptrade")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("childs")) {
				if (c.getAsJsonObject().get("id").getAsString().equals(childId)) {
					return parent ? str(p.getAsJsonObject(), "id") : str(c.getAsJsonObject(), "name");
				}
			}
		}
		return "";
	}

	/** 文本字段，缺少或为 null 时返回 "" */
	static String str(JsonObject o, String key) {
		JsonElement v = o.get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** 以逗号分隔的字段里的各项 */
	static java.util.List<String> items(JsonObject o, String key) {
		java.util.List<String> list = new java.util.ArrayList<String>();
		for (String s : str(o, key).split(",")) {
			if (!s.isEmpty()) {
				list.add(s);
			}
		}
		return list;
	}

	/** 一个请求：路径、查询和 JSON 正文里的参数、令牌对应的用户 */
	public class Req {
		final String path;
		final Map<String, String> query = new HashMap<String, String>();
		final JsonObject body;

		Req(String path, String rawQuery, String rawBody) throws Exception {
			this.path = path;
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			JsonElement parsed = rawBody.trim().isEmpty() ? null : JsonParser.parseString(rawBody);
			body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
		}

		/** 正文或查询里的参数，都没有时返回 null */
		public String param(String name) {
			JsonElement v = body.get(name);
			if (v != null && !v.isJsonNull()) {
				return v.isJsonPrimitive() ? v.getAsString() : v.toString();
			}
			return query.get(name);
		}

		/** 必需的参数 */
		public String need(String name) throws Err {
			String v = param(name);
			if (v == null) {
				throw new Err("缺少参数 " + name);
			}
			return v;
		}

		/** 令牌对应的用户 */
		public JsonObject user() throws Err {
			String id = tokens.get(query.get("access-token"));
			if (id == null) {
				throw new Err("请先登录");
			}
			return BackendServer.this.user(id);
		}
	}

	private void servePicture(HttpExchange exchange) throws java.io.IOException {
		byte[] out;
		synchronized (this) {
			out = pictures.get(exchange.getRequestURI().getPath().substring(1));
		}
		if (out == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
		}
		exchange.close();
	}

	private void serve(HttpExchange exchange) {
		JsonObject answer = new JsonObject();
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				raw.write(buffer, 0, n);
			}
			String path = exchange.getRequestURI().getPath().substring(1);
			Route route = routes.get(path);
			if (route == null) {
				throw new Err("没有这个接口: " + path);
			}
			synchronized (this) {
				Req req = new Req(path, exchange.getRequestURI().getRawQuery(), raw.toString("UTF-8"));
				Object data = route.handle(req);
				answer.addProperty("code", "0");
				answer.add("data", data == null ? JsonNull.INSTANCE
						: data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
			}
		} catch (Err e) {
			answer.addProperty("code", "1");
			answer.addProperty("err", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			answer.addProperty("code", "1");
			answer.addProperty("err", String.valueOf(e));
		}
		try {
			byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
