package backend;

import backend.BackendServer.Err;

import com.google.gson.JsonObject;

/**
 * Groups: information, editing, tags, joining and leaving.
 */
class GroupRoutes {
	static void register(final BackendServer s) {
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
}
