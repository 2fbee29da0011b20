package backend;

import backend.BackendServer.Err;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chats as the server sees them: chat ids, the record of what was said, and the message
 * summaries that the message centre lists.
 */
class ChatRoutes {
	static void register(final BackendServer s) {
		s.on("chat/easemob-id", r -> {
			r.user();
			JsonObject peer = s.user(r.need("uid"));
			if (peer == null) {
				throw new Err("该用户不存在");
			}
			JsonObject data = new JsonObject();
			data.addProperty("username", BackendServer.str(peer, "easemob"));
			data.addProperty("headpic", BackendServer.str(peer, "headpic"));
			return data;
		});
		s.on("chat/send", r -> {
			String me = BackendServer.str(r.user(), "id"), peer = r.need("uid"), msg = r.need("msg");
			if (s.user(peer) == null) {
				throw new Err("该用户不存在");
			}
			JsonObject said = new JsonObject();
			said.addProperty("from", me);
			said.addProperty("to", peer);
			said.addProperty("msg", msg);
			said.addProperty("created_at", BackendServer.now());
			s.list("messages").add(said);
			s.summary(me, "chat", peer, msg, false);
			s.summary(peer, "chat", me, msg, true);
			return "true";
		});
		s.on("chat/history", r -> {
			String me = BackendServer.str(r.user(), "id"), peer = r.need("with");
			List<JsonObject> both = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("messages")) {
				JsonObject m = e.getAsJsonObject();
				if (BackendServer.str(m, "from").equals(me) && BackendServer.str(m, "to").equals(peer)
						|| BackendServer.str(m, "from").equals(peer) && BackendServer.str(m, "to").equals(me)) {
					both.add(0, m);
				}
			}
			return s.page(both, Integer.parseInt(r.need("page")), Integer.parseInt(r.need("psize")));
		});
		s.on("chat/read", r -> read(s, r.user(), "chat", r.need("target")));
		s.on("group/members", r -> {
			r.user();
			JsonObject data = new JsonObject();
			for (String id : BackendServer.items(GroupRoutes.group(s, r.need("id")), "members")) {
				JsonObject u = s.user(id);
				data.add(BackendServer.str(u, "easemob"), s.card(u, "user_id", "realname", "headpic"));
			}
			return data;
		});
		s.on("groupchat/send", r -> {
			String me = BackendServer.str(r.user(), "id"), content = r.need("content");
			JsonObject group = GroupRoutes.group(s, r.need("gid"));
			if (!BackendServer.items(group, "members").contains(me)) {
				throw new Err("你不是该群的成员");
			}
			JsonObject said = new JsonObject();
			said.addProperty("from", me);
			said.addProperty("gid", BackendServer.str(group, "id"));
			said.addProperty("content", content);
			said.addProperty("created_at", BackendServer.now());
			s.list("groupmessages").add(said);
			for (String member : BackendServer.items(group, "members")) {
				s.summary(member, "groupChat", BackendServer.str(group, "id"), content, !member.equals(me));
			}
			return "true";
		});
		s.on("groupchat/read", r -> read(s, r.user(), "groupChat", r.need("gid")));
		s.on("msgsum/ls", r -> {
			String me = BackendServer.str(r.user(), "id");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("summaries")) {
				if (BackendServer.str(e.getAsJsonObject(), "owner").equals(me)) {
					JsonObject row = e.getAsJsonObject().deepCopy();
					row.remove("owner");
					JsonObject about = about(s, row);
					if (about != null) {
						row.add("about_info", about);
					}
					mine.add(row);
				}
			}
			mine.sort((a, b) -> !BackendServer.str(a, "ontop").equals(BackendServer.str(b, "ontop"))
					? BackendServer.str(b, "ontop").compareTo(BackendServer.str(a, "ontop"))
					: BackendServer.str(b, "updated_at").compareTo(BackendServer.str(a, "updated_at")));
			return s.gson.toJsonTree(mine);
		});
		s.on("msgsum/top", r -> {
			mine(s, r).addProperty("ontop", "1".equals(r.need("top")) ? "1" : "0");
			return "true";
		});
		s.on("msgsum/delete", r -> {
			s.list("summaries").remove(mine(s, r));
			return "true";
		});
	}

	/** 当前用户 id 为参数 id 的那条摘要 */
	private static JsonObject mine(BackendServer s, BackendServer.Req r) throws Err {
		JsonObject summary = s.find("summaries", "id", r.need("id"));
		if (summary == null || !BackendServer.str(summary, "owner").equals(BackendServer.str(r.user(), "id"))) {
			throw new Err("没有这条消息");
		}
		return summary;
	}

	/** 私聊的对方或群的资料，其他种类的消息没有 */
	private static JsonObject about(BackendServer s, JsonObject row) {
		String type = BackendServer.str(row, "type"), id = BackendServer.str(row, "about_id");
		if (type.equals("chat") && s.user(id) != null) {
			return s.card(s.user(id), "user_id", "realname", "job", "headpic");
		}
		JsonObject group = type.equals("groupChat") ? s.find("groups", "id", id) : null;
		return group == null ? null : s.card(group, "id", "name", "headpic", "easemob_id");
	}

	/** 把用户关于 aboutId 的消息摘要标为已读 */
	private static String read(BackendServer s, JsonObject me, String type, String aboutId) {
		JsonObject summary = s.findSummary(BackendServer.str(me, "id"), type, aboutId);
		if (summary != null) {
			summary.addProperty("noreads", "0");
		}
		return "true";
	}
}
