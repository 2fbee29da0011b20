package backend;

import backend.BackendServer.Err;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Groups: information, editing, tags, joining and leaving.
 */
class GroupRoutes {
	static void register(final BackendServer s) {
		s.on("group/info", r -> {
			r.user();
			JsonObject group = group(s, r.need("id"));
			JsonObject info = group.deepCopy();
			info.remove("members");
			info.addProperty("trade_name", s.tradeName(BackendServer.str(group, "trade_id")));
			JsonArray mems = new JsonArray();
			for (String id : BackendServer.items(group, "members")) {
				mems.add(s.card(s.user(id), "user_id", "realname", "headpic"));
			}
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("mems", mems);
			return data;
		});
		s.on("group/edit", r -> {
			JsonObject group = owned(s, r, r.need("gid"));
			String key = r.need("k");
			if (!key.equals("name") && !key.equals("intro") && !key.equals("headpic") && !key.equals("trade_id")) {
				throw new Err("不能修改 " + key);
			}
			// 群头像以 Base64 上传，存下图片，以它在服务器上的地址作为 headpic
			group.addProperty(key, key.equals("headpic") ? s.picture(java.util.Base64.getDecoder().decode(r.need("v"))) : r.need("v"));
			return "true";
		});
		s.on("group/add-tag", r -> {
			JsonArray tags = owned(s, r, r.need("id")).getAsJsonArray("tags");
			String tag = r.need("tag").trim();
			if (tag.isEmpty() || tag.length() > 6) {
				throw new Err("标签长度为一到六个字");
			}
			if (tags.contains(new JsonPrimitive(tag))) {
				throw new Err("该标签已存在");
			}
			tags.add(tag);
			return "true";
		});
		s.on("group/delete-tag", r -> {
			if (!owned(s, r, r.need("id")).getAsJsonArray("tags").remove(new JsonPrimitive(r.need("tag")))) {
				throw new Err("没有这个标签");
			}
			return "true";
		});
		s.on("group/disband", r -> {
			s.db.getAsJsonArray("groups").remove(owned(s, r, r.need("id")));
			return "true";
		});
		s.on("group/quit", r -> {
			String me = BackendServer.str(r.user(), "id");
			JsonObject group = group(s, r.need("gid"));
			List<String> members = BackendServer.items(group, "members");
			if (me.equals(BackendServer.str(group, "owner")) || !members.remove(me)) {
				throw new Err("你不是该群的成员");
			}
			group.addProperty("members", "," + String.join(",", members));
			return "true";
		});
		s.on("group/apply", r -> {
			JsonObject me = r.user();
			JsonObject group = group(s, r.need("gid"));
			if (BackendServer.items(group, "members").contains(BackendServer.str(me, "id"))) {
				throw new Err("你已在该群中");
			}
			s.request("groupRequest", me, BackendServer.str(group, "id"), r.param("msg"));
			return "true";
		});
	}

	static JsonObject group(BackendServer s, String id) throws Err {
		JsonObject group = s.find("groups", "id", id);
		if (group == null) {
			throw new Err("该群不存在");
		}
		return group;
	}

	/** 当前用户做群主的群 */
	private static JsonObject owned(BackendServer s, BackendServer.Req r, String id) throws Err {
		JsonObject group = group(s, id);
		if (!BackendServer.str(group, "owner").equals(BackendServer.str(r.user(), "id"))) {
			throw new Err("只有群主可以这样做");
		}
		return group;
	}

	/** 用户所在的群 */
	static JsonArray groupsOf(BackendServer s, String userId) {
		JsonArray mine = new JsonArray();
		for (JsonElement g : s.db.getAsJsonArray("groups")) {
			if (BackendServer.items(g.getAsJsonObject(), "members").contains(userId)) {
				mine.add(g);
			}
		}
		return mine;
	}
}
