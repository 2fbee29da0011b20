package com.ixrora.user;

/**
 * A trade that can be subscribed to or pushed: its id and name.
 */
public class DingYueXiangMu_sheZhi_list {
	private String id;
	private String title;

	public DingYueXiangMu_sheZhi_list(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
