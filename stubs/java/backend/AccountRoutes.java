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
					JsonObject data = new JsonObject();
					data.addProperty("token", token);
					data.addProperty("user_id", BackendServer.str(u, "id"));
					data.addProperty("easemob_username", BackendServer.str(u, "easemob"));
					data.addProperty("mobile", BackendServer.str(u, "mobile"));
					data.addProperty("email", BackendServer.str(u, "email"));
					data.addProperty("headpic", BackendServer.str(u, "headpic"));
					data.addProperty("third", BackendServer.str(u, "third"));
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
			r.user().addProperty(r.need("k"), r.need("v"));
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
}
