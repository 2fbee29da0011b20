/*
 * Holds the message summary list as Gson fills it: a code plus rows, each with its type, text,
 * time, unread count, pin flag and an about_info for the other side. Only noreads has a setter, so
 * it is the one row value callers change after parsing.
 */
package com.ixrora.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The message summaries of msgsum/ls, read through Gson: one row per chat, group or kind of
 * notice, pinned ones first.
 */
public class ChatMessagelist {
	private String code;
	/**
	 * Begins as an empty list, so a response without a data key still yields a list to iterate.
	 */
	private List<data> data = new ArrayList<data>();

	public List<data> getData() {
		return data;
	}

	public static class data {
		/**
		 * Every value is kept as a string as received, counts and flags included, so callers parse
		 * or compare text.
		 */
		private String id, type, about_id, msg, updated_at, noreads, ontop;
		private about_info about_info;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getAbout_id() {
			return about_id;
		}

		public String getMsg() {
			return msg;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public String getNoreads() {
			return noreads;
		}

		/**
		 * Lets a caller overwrite the unread count after parsing, e.g. set it to "0".
		 */
		public void setNoreads(String noreads) {
			this.noreads = noreads;
		}

		public String getOntop() {
			return ontop;
		}

		public about_info getAbout_info() {
			return about_info;
		}
	}

	/** 私聊时是对方，群聊时是群 */
	public static class about_info {
		private String id, user_id, realname, name, job, headpic, easemob_id;

		public String getId() {
			return id;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getRealname() {
			return realname;
		}

		public String getName() {
			return name;
		}

		public String getJob() {
			return job;
		}

		public String getHeadpic() {
			return headpic;
		}

		public String getEasemob_id() {
			return easemob_id;
		}
	}
}
