package backend;

import backend.BackendServer.Err;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Business cards, the card holder, the contact portrait and the resource map.
 */
class CardRoutes {
	static void register(final BackendServer s) {
		s.on("card/view", r -> {
			r.user();
			return card(s, r.need("uid"), false);
		});
		s.on("card/mine", r -> card(s, BackendServer.str(r.user(), "id"), true));
		s.on("card/exchange", r -> {
			JsonObject me = r.user();
			String to = r.need("uid");
			if (to.equals(BackendServer.str(me, "id")) || s.user(to) == null) {
				throw new Err("不能与该用户交换名片");
			}
			s.request("exchangeUserCard", me, to, r.param("msg"));
			return "true";
		});
		s.on("card/show-resource", r -> {
			JsonObject me = r.user();
			if (!me.has("card")) {
				me.add("card", new JsonObject());
			}
			me.getAsJsonObject("card").addProperty("show_ziyuantupu", r.need("show_ziyuantupu"));
			return "true";
		});
		s.on("card/holder", r -> {
			JsonObject me = r.user();
			List<JsonObject> cards = new ArrayList<JsonObject>();
			if (me.has("card")) {
				cards.add(s.card(me, "user_id", "realname", "headpic", "job"));
			}
			for (String id : BackendServer.items(me, "card_holder")) {
				cards.add(s.card(s.user(id), "user_id", "realname", "headpic", "job"));
			}
			for (JsonObject c : cards) {
				c.addProperty("company", BackendServer.str(s.user(BackendServer.str(c, "user_id")), "company_name"));
			}
			return s.page(cards, Integer.parseInt(r.need("page")));
		});
		s.on("card/collect", r -> {
			JsonObject me = r.user();
			String id = r.need("uid");
			card(s, id, false);
			List<String> holder = BackendServer.items(me, "card_holder");
			if (id.equals(BackendServer.str(me, "id")) || holder.contains(id)) {
				throw new Err("该名片已在名片夹中");
			}
			holder.add(id);
			me.addProperty("card_holder", "," + String.join(",", holder));
			return "true";
		});
		s.on("card/remove", r -> {
			JsonObject me = r.user();
			List<String> holder = BackendServer.items(me, "card_holder");
			if (!holder.remove(r.need("uid"))) {
				throw new Err("名片夹中没有该名片");
			}
			me.addProperty("card_holder", holder.isEmpty() ? "" : "," + String.join(",", holder));
			return "true";
		});
		s.on("portrait/get", r -> {
			r.user();
			return portrait(s, s.user(r.need("uid")));
		});
		s.on("portrait/save", r -> {
			r.user().add("portrait_view", r.body.getAsJsonObject("data"));
			return "true";
		});
		s.on("resource/list", r -> {
			r.user();
			JsonObject owner = s.user(r.need("uid"));
			JsonObject data = new JsonObject();
			data.add("uinfo", s.card(owner, "realname", "job", "headpic"));
			JsonArray list = new JsonArray();
			for (JsonElement e : BackendServer.array(owner, "resources")) {
				JsonObject item = new JsonObject();
				item.add("id", e.getAsJsonObject().get("id"));
				item.add("name", e.getAsJsonObject().get("name"));
				int agrees = 0;
				for (Map.Entry<String, JsonElement> vote : e.getAsJsonObject().getAsJsonObject("votes").entrySet()) {
					agrees += vote.getValue().getAsInt();
				}
				item.addProperty("agrees", String.valueOf(agrees));
				list.add(item);
			}
			data.add("list", list);
			return data;
		});
		s.on("resource/add", r -> {
			JsonArray mine = BackendServer.array(r.user(), "resources");
			String name = r.need("name").trim();
			if (name.isEmpty()) {
				throw new Err("请输入资源名称");
			}
			if (mine.size() >= 6) {
				throw new Err("最多只能添加六个资源");
			}
			JsonObject one = new JsonObject();
			one.addProperty("id", "r" + s.newId());
			one.addProperty("name", name);
			one.add("votes", new JsonObject());
			mine.add(one);
			return "true";
		});
		s.on("resource/delete", r -> {
			JsonArray mine = BackendServer.array(r.user(), "resources");
			for (int i = 0; i < mine.size(); i++) {
				if (BackendServer.str(mine.get(i).getAsJsonObject(), "id").equals(r.need("id"))) {
					mine.remove(i);
					return "true";
				}
			}
			throw new Err("没有这个资源");
		});
		s.on("resource/agree", r -> {
			String me = BackendServer.str(r.user(), "id");
			for (JsonElement u : s.db.getAsJsonArray("users")) {
				for (JsonElement e : BackendServer.array(u.getAsJsonObject(), "resources")) {
					if (BackendServer.str(e.getAsJsonObject(), "id").equals(r.need("id"))) {
						if (BackendServer.str(u.getAsJsonObject(), "id").equals(me)) {
							throw new Err("不能评价自己的资源");
						}
						e.getAsJsonObject().getAsJsonObject("votes").addProperty(me, "1".equals(r.need("agree")) ? 1 : -1);
						return "true";
					}
				}
			}
			throw new Err("没有这个资源");
		});
	}

	/** 用户 id 的名片；mine 时没有设置名片的用户也得到名片资料，只是没有名片上的开关 */
	static JsonObject card(BackendServer s, String id, boolean mine) throws Err {
		JsonObject u = s.user(id);
		if (u == null || !u.has("card") && !mine) {
			throw new Err("该用户没有设置名片");
		}
		JsonObject card = s.card(u, "user_id", "realname", "job", "email", "mobile", "headpic");
		card.addProperty("company", BackendServer.str(u, "company_name"));
		card.addProperty("share_url", "https://bid.example/card/" + id);
		for (Map.Entry<String, JsonElement> e : (u.has("card") ? u.getAsJsonObject("card") : new JsonObject()).entrySet()) {
			card.add(e.getKey(), e.getValue());
		}
		return card;
	}


	/** 人脉画像：好友和名片夹里的人按大类行业和省份计数 */
	private static JsonObject portrait(BackendServer s, JsonObject owner) {
		Set<String> people = new LinkedHashSet<String>(BackendServer.items(owner, "friends"));
		people.addAll(BackendServer.items(owner, "card_holder"));
		Map<String, Integer> trades = new LinkedHashMap<String, Integer>();
		Map<String, Integer> areas = new LinkedHashMap<String, Integer>();
		for (String id : people) {
			JsonObject u = s.user(id);
			Set<String> parents = new LinkedHashSet<String>();
			for (String trade : BackendServer.items(u, "trade_ids")) {
				parents.add(s.parentTrade(trade));
			}
			for (String p : parents) {
				trades.merge(p, 1, Integer::sum);
			}
			String province = BackendServer.str(u, "area_id").length() >= 2 ? BackendServer.str(u, "area_id").substring(0, 2) : "";
			if (!province.isEmpty()) {
				areas.merge(province, 1, Integer::sum);
			}
		}
		JsonObject saved = owner.has("portrait_view") ? owner.getAsJsonObject("portrait_view") : new JsonObject();
		JsonArray tlist = new JsonArray();
		for (Map.Entry<String, Integer> t : trades.entrySet()) {
			JsonObject tag = new JsonObject();
			tag.addProperty("trade_id", t.getKey());
			tag.addProperty("name", s.tradeName(t.getKey()));
			tag.addProperty("num", String.valueOf(t.getValue()));
			if (saved.has(t.getKey())) {
				tag.add("view", saved.get(t.getKey()));
			}
			tlist.add(tag);
		}
		JsonObject alist = new JsonObject();
		int total = 0;
		for (int n : areas.values()) {
			total += n;
		}
		for (Map.Entry<String, Integer> a : areas.entrySet()) {
			JsonObject area = new JsonObject();
			area.addProperty("area_id", a.getKey());
			area.addProperty("name", provinceName(s, a.getKey()));
			area.addProperty("num", String.valueOf(a.getValue()));
			area.addProperty("percent", String.valueOf(Math.round(a.getValue() * 100f / total)));
			alist.add(a.getKey(), area);
		}
		JsonObject data = new JsonObject();
		data.add("tlist", tlist);
		data.add("alist", alist);
		return data;
	}

	private static String provinceName(BackendServer s, String id) {
		for (JsonElement p : s.db.getAsJsonObject("dict").getAsJsonArray("province2")) {
			if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
				return p.getAsJsonObject().get("name").getAsString();
			}
		}
		return "";
	}
}
