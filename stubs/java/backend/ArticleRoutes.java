package backend;

import backend.BackendServer.Err;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bids: the favourites list, likes, favourites and shares; the user's comments.
 */
class ArticleRoutes {
	static void register(final BackendServer s) {
		s.on("article/list", r -> {
			JsonObject me = r.user();
			String id = BackendServer.str(me, "id");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : s.db.getAsJsonArray("articles")) {
				JsonObject a = e.getAsJsonObject();
				boolean wanted = r.param("sbt") != null ? r.param("sbt").equals(BackendServer.str(a, "trade"))
						: BackendServer.items(a, "fav_users").contains(id);
				if (wanted) {
					JsonObject row = a.deepCopy();
					row.remove("zan_users");
					row.remove("fav_users");
					row.addProperty("zans", String.valueOf(BackendServer.items(a, "zan_users").size()));
					row.addProperty("zaned", BackendServer.items(a, "zan_users").contains(id) ? "1" : "0");
					row.addProperty("faved", BackendServer.items(a, "fav_users").contains(id) ? "1" : "0");
					found.add(row);
				}
			}
			return s.page(found, Integer.parseInt(r.need("page")));
		});
		s.on("zan/zan", r -> mark(s, r, "zan_users", r.need("id"), true));
		s.on("zan/cancel", r -> mark(s, r, "zan_users", r.need("id"), false));
		s.on("article/fav", r -> mark(s, r, "fav_users", r.need("aid"), true));
		s.on("article/unfav", r -> mark(s, r, "fav_users", r.need("id"), false));
		s.on("share/credit", r -> {
			JsonObject me = r.user();
			JsonObject share = new JsonObject();
			share.addProperty("user", BackendServer.str(me, "id"));
			share.addProperty("about", r.need("about"));
			share.addProperty("id", r.need("id"));
			s.list("shares").add(share);
			me.addProperty("jifen", String.valueOf(s.list("shares").size()));
			return "true";
		});
		s.on("comment/mine", r -> {
			String me = BackendServer.str(r.user(), "id");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonElement e : s.db.getAsJsonArray("comments")) {
				if (BackendServer.str(e.getAsJsonObject(), "user_id").equals(me)) {
					JsonObject c = e.getAsJsonObject().deepCopy();
					JsonObject about = new JsonObject();
					about.addProperty("title", BackendServer.str(s.find("articles", "id", BackendServer.str(c, "article_id")), "title"));
					c.add("about_info", about);
					mine.add(c);
				}
			}
			JsonArray comments = s.page(mine, Integer.parseInt(r.need("page")), Integer.parseInt(r.need("psize")));
			JsonObject data = new JsonObject();
			if (comments.size() > 0) {
				data.add("comments", comments);
				JsonObject users = new JsonObject();
				users.add(me, s.card(r.user(), "realname", "headpic", "job"));
				users.getAsJsonObject(me).addProperty("company", BackendServer.str(r.user(), "company_name"));
				data.add("users", users);
			}
			return data;
		});
	}

	/** 当前用户加入或退出投标 aid 的 key（点赞或收藏）名单 */
	private static String mark(BackendServer s, BackendServer.Req r, String key, String aid, boolean on) throws Err {
		String me = BackendServer.str(r.user(), "id");
		JsonObject a = s.find("articles", "id", aid);
		if (a == null) {
			throw new Err("该投标信息不存在");
		}
		List<String> users = BackendServer.items(a, key);
		if (on == users.contains(me)) {
			throw new Err(on ? "已经操作过了" : "还没有操作过");
		}
		if (on) {
			users.add(me);
		} else {
			users.remove(me);
		}
		a.addProperty(key, users.isEmpty() ? "" : "," + String.join(",", users));
		return "true";
	}
}
