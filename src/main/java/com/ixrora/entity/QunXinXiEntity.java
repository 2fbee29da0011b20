/*
 * Group details as Gson builds them: info carries the name, owner, member cap, trade, intro,
 * picture and tags, and mems lists each member's id, name and picture. Every nested class is
 * Serializable too, so the whole object can travel as one Intent or Bundle extra.
 */
package com.ixrora.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group from group/info, read through Gson: its information and its members.
 */
public class QunXinXiEntity implements Serializable {
	private String code;
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {
		private Info info;
		private List<Mems> mems;

		public Info getInfo() {
			return info;
		}

		public List<Mems> getMems() {
			return mems;
		}

		public static class Info implements Serializable {
			/**
			 * num_max stays a string; callers must parse it before doing arithmetic with it.
			 */
			private String id, name, owner, num_max, trade_id, trade_name, intro, headpic;
			/**
			 * getTags returns this array itself, not a copy, so changes made through it reach this
			 * object.
			 */
			private String[] tags;

			public String getName() {
				return name;
			}

			public String getOwner() {
				return owner;
			}

			public String getNum_max() {
				return num_max;
			}

			public String getTrade_name() {
				return trade_name;
			}

			public String getIntro() {
				return intro;
			}

			public String getHeadpic() {
				return headpic;
			}

			public String[] getTags() {
				return tags;
			}
		}

		public static class Mems implements Serializable {
			private String user_id, realname, headpic;

			public String getUser_id() {
				return user_id;
			}

			public String getRealname() {
				return realname;
			}

			public String getHeadpic() {
				return headpic;
			}
		}
	}
}
