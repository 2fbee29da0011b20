package com.ixrora.entity;

/**
 * A group member as group/members gives it, found by the member's chat id.
 */
public class GroupMembersList {
	private String code, huanXinId, user_id, realname, headpic;

	public GroupMembersList(String code, String huanXinId, String user_id, String realname, String headpic) {
		this.code = code;
		this.huanXinId = huanXinId;
		this.user_id = user_id;
		this.realname = realname;
		this.headpic = headpic;
	}

	public String getHuanXinId() {
		return huanXinId;
	}

	public String getRealname() {
		return realname;
	}

	public String getHeadpic() {
		return headpic;
	}
}
