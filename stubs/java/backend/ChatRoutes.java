package backend;

import backend.BackendServer.Err;

import com.google.gson.JsonArray;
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
