package backend;

import backend.BackendServer.Err;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Recommended contacts, friend requests and search, push types and trade subscriptions.
 */
class ContactRoutes {
	static void register(final BackendServer s) {
		s.on("renmai/tuisong", r -> {
			JsonObject me = r.user();
			List<String> types = BackendServer.items(me, "tuisong");
			int page = Integer.parseInt(r.need("page"));
			List<JsonObject> all = new java.util.ArrayList<JsonObject>();
			for (JsonElement e : s.db.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				String id = BackendServer.str(u, "id");
				if (id.equals(BackendServer.str(me, "id")) || s.friends(me, id) || !(types.isEmpty() || matches(s, u, types))) {
					continue;
				}
				all.add(s.card(u, "user_id", "realname", "job", "company_name", "headpic"));
			}
			return s.page(all, page);
		});
		s.on("friend/apply", r -> {
			JsonObject me = r.user();
			String to = r.need("uid");
			if (to.equals(BackendServer.str(me, "id"))) {
				throw new Err("不能添加自己为好友");
			}
			if (s.user(to) == null) {
				throw new Err("该用户不存在");
			}
			if (s.friends(me, to)) {
				throw new Err("你们已经是好友");
			}
			s.request("friendRequest", me, to, r.param("msg"));
			return "true";
		});
		s.on("friend/discover", r -> {
			JsonObject me = r.user();
			String word = r.need("wd");
			JsonArray found = new JsonArray();
			for (JsonElement e : s.db.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				String id = BackendServer.str(u, "id");
				if (!id.equals(BackendServer.str(me, "id")) && (BackendServer.str(u, "realname").contains(word)
						|| BackendServer.str(u, "username").equals(word) || BackendServer.str(u, "mobile").equals(word))) {
					JsonObject row = s.card(u, "user_id", "realname", "headpic");
					row.addProperty("company", BackendServer.str(u, "company_name"));
					row.addProperty("is_friend", s.friends(me, id) ? "1" : "0");
					found.add(row);
				}
			}
			return found;
		});
		s.on("tuisong/mine", r -> {
			List<String> types = BackendServer.items(r.user(), "tuisong");
			JsonArray list = new JsonArray();
			for (JsonElement p : s.db.getAsJsonObject("dict").getAsJsonArray("ptrade")) {
				if (types.contains(p.getAsJsonObject().get("id").getAsString())) {
					JsonObject item = p.getAsJsonObject().deepCopy();
					item.remove("childs");
					list.add(item);
				}
			}
			return list;
		});
		s.on("tuisong/save", r -> {
			r.user().addProperty("tuisong", r.need("trades"));
			return "true";
		});
		s.on("subscribe/mine", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : BackendServer.array(r.user(), "subscriptions")) {
				JsonObject item = new JsonObject();
				item.add("id", e.getAsJsonObject().get("trade"));
				item.addProperty("trade", s.tradeName(BackendServer.str(e.getAsJsonObject(), "trade")));
				list.add(item);
			}
			return list;
		});
		s.on("subscribe/save", r -> {
			JsonArray mine = BackendServer.array(r.user(), "subscriptions");
			String trade = r.need("trade");
			if (s.tradeName(trade).isEmpty()) {
				throw new Err("没有这个行业");
			}
			remove(mine, trade);
			JsonObject one = new JsonObject();
			for (String key : new String[] { "trade", "cate", "type", "region", "area" }) {
				one.addProperty(key, r.param(key) == null ? "" : r.param(key));
			}
			mine.add(one);
			return "true";
		});
		s.on("subscribe/delete", r -> {
			if (!remove(BackendServer.array(r.user(), "subscriptions"), r.need("id"))) {
				throw new Err("没有订阅该行业");
			}
			return "true";
		});
	}

	/** 用户 u 的行业是否属于 types 里的某个大类 */
	private static boolean matches(BackendServer s, JsonObject u, List<String> types) {
		for (String trade : BackendServer.items(u, "trade_ids")) {
			if (types.contains(s.parentTrade(trade))) {
				return true;
			}
		}
		return false;
	}


	private static boolean remove(JsonArray mine, String trade) {
		for (int i = 0; i < mine.size(); i++) {
			if (BackendServer.str(mine.get(i).getAsJsonObject(), "trade").equals(trade)) {
				mine.remove(i);
				return true;
			}
		}
		return false;
	}
}
