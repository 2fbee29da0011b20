package backend;

import backend.BackendServer.Err;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Login, dictionaries and the account's own settings.
 */
class AccountRoutes {
	static void register(final BackendServer s) {
		s.on("user/login", r -> {
			String name = r.param("username"), password = r.param("password");
			if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
				throw new Err("账号和密码不能为空");
			}
			for (JsonElement e : s.db.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				boolean match = name.equals(BackendServer.str(u, "username")) || name.equals(BackendServer.str(u, "mobile"))
						|| name.equals(BackendServer.str(u, "email"));
				if (match && password.equals(BackendServer.str(u, "password"))) {
					String token = "tk" + u.get("id").getAsString() + "x" + s.newId();
					s.tokens.put(token, u.get("id").getAsString());
					JsonObject data = s.card(u, "user_id", "mobile", "email", "headpic", "third");
					data.addProperty("token", token);
					data.addProperty("easemob_username", BackendServer.str(u, "easemob"));
					return data;
				}
			}
			throw new Err("账号或密码错误");
		});
		s.on("gen/dict", r -> {
			JsonObject dict = s.db.getAsJsonObject("dict").deepCopy();
			JsonObject trade = new JsonObject();
			for (JsonElement p : dict.getAsJsonArray("ptrade")) {
				trade.add(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject().get("name"));
			}
			dict.add("trade", trade);
			String name = r.param("name");
			if (name == null) {
				return dict;
			}
			JsonObject one = new JsonObject();
			one.add(name, dict.get(name));
			return one;
		});
		s.on("profile/chg-item", r -> {
			JsonObject me = r.user();
			String key = r.need("k"), value = r.need("v");
			// 背景资料页以 "company" 改公司，资料里是 company_name
			me.addProperty(key.equals("company") ? "company_name" : key, value);
			if (key.equals("area_id")) {
				me.addProperty("area", areaName(s, value));
			}
			return "true";
		});
		s.on("profile/view", r -> {
			r.user();
			JsonObject u = s.user(r.need("uid"));
			if (u == null) {
				throw new Err("该用户不存在");
			}
			JsonObject data = s.card(u, "user_id", "realname", "username", "birthday", "sex", "area", "area_id", "mobile",
					"email", "sign", "xingzuo", "school", "company_name", "job");
			data.addProperty("mp_set", u.has("card") ? "true" : "false");
			data.add("hides", s.gson.toJsonTree(BackendServer.items(u, "hides")));
			data.add("tags", BackendServer.array(u, "tags"));
			data.add("hobbies", BackendServer.array(u, "hobbies"));
			JsonArray trades = new JsonArray();
			for (String id : BackendServer.items(u, "trade_ids")) {
				trades.add(s.childTradeName(id));
			}
			data.add("trade_ids", s.gson.toJsonTree(BackendServer.items(u, "trade_ids")));
			data.add("trades", trades);
			JsonArray groups = new JsonArray();
			for (JsonElement g : GroupRoutes.groupsOf(s, BackendServer.str(u, "id"))) {
				groups.add(s.card(g.getAsJsonObject(), "id", "name", "headpic"));
			}
			data.add("groups", groups);
			return data;
		});
		s.on("profile/hides", r -> {
			r.user().addProperty("hides", r.need("items"));
			return "true";
		});
		s.on("profile/add-tag", r -> edit(BackendServer.array(r.user(), "tags"), r.need("tag"), true));
		s.on("profile/delete-tag", r -> edit(BackendServer.array(r.user(), "tags"), r.need("tag"), false));
		s.on("profile/add-hobby", r -> edit(BackendServer.array(r.user(), "hobbies"), r.need("hobby"), true));
		s.on("profile/delete-hobby", r -> edit(BackendServer.array(r.user(), "hobbies"), r.need("hobby"), false));
		s.on("user/exists", r -> {
			String type = r.need("type"), value = r.need("val");
			return s.find("users", type, value) != null ? "true" : "false";
		});
		s.on("profile/third-complete", r -> {
			JsonObject me = r.user();
			for (String key : new String[] { "username", "mobile", "email" }) {
				JsonObject other = r.param(key) == null || r.param(key).isEmpty() ? null : s.find("users", key, r.param(key));
				if (other != null && other != me) {
					throw new Err("该" + (key.equals("username") ? "账号" : key.equals("mobile") ? "手机号" : "邮箱") + "已注册");
				}
			}
			for (String key : new String[] { "username", "mobile", "password", "email" }) {
				me.addProperty(key, r.need(key));
			}
			me.addProperty("third", "0");
			return "true";
		});
		s.on("profile/account", r -> {
			JsonObject u = r.user(), data = new JsonObject();
			for (String key : new String[] { "username", "mobile", "email" }) {
				data.add(key, u.get(key));
			}
			return data;
		});
		s.on("profile/has-password", r -> BackendServer.str(r.user(), "password").isEmpty() ? "0" : "1");
		s.on("quanzi/list", r -> {
			java.util.List<String> chosen = BackendServer.items(r.user(), "quanzi");
			JsonArray list = new JsonArray();
			for (JsonElement p : s.db.getAsJsonObject("dict").getAsJsonArray("ptrade")) {
				JsonObject item = new JsonObject();
				String id = p.getAsJsonObject().get("id").getAsString();
				item.addProperty("id", id);
				item.add("name", p.getAsJsonObject().get("name"));
				item.addProperty("selected", chosen.contains(id) ? "1" : "0");
				list.add(item);
			}
			return list;
		});
		s.on("quanzi/save", r -> {
			JsonArray trades = r.body.getAsJsonArray("trades");
			if (trades == null || trades.size() == 0 || trades.size() > 8) {
				throw new Err("请选择1到8个行业");
			}
			StringBuilder ids = new StringBuilder();
			for (JsonElement t : trades) {
				ids.append(',').append(t.getAsString());
			}
			r.user().addProperty("quanzi", ids.toString());
			return "true";
		});
	}


	/** 在数组里加上或去掉一项 */
	private static String edit(JsonArray items, String item, boolean add) throws Err {
		com.google.gson.JsonPrimitive one = new com.google.gson.JsonPrimitive(item);
		if (add ? item.trim().isEmpty() || items.contains(one) : !items.remove(one)) {
			throw new Err(add ? "内容为空或已存在" : "没有这一项");
		}
		if (add) {
			items.add(one);
		}
		return "true";
	}

	/** 城市 id 对应的“省份城市”名 */
	private static String areaName(BackendServer s, String cityId) {
		for (JsonElement p : s.db.getAsJsonObject("dict").getAsJsonArray("province2")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("childs")) {
				if (c.getAsJsonObject().get("id").getAsString().equals(cityId)) {
					return p.getAsJsonObject().get("name").getAsString() + c.getAsJsonObject().get("name").getAsString();
				}
			}
		}
		return "";
	}
}
