package com.ixrora.entity;

import java.util.List;

/**
 * A user's resource map from resource/list, read through Gson: the user and up to six resources
 * with their agreement counts.
 */
public class ZiYuanTuPu {
	private String code;
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private Uinfo uinfo;
		private List<Item> list;

		public Uinfo getUinfo() {
			return uinfo;
		}

		public List<Item> getList() {
			return list;
		}
	}

	public static class Uinfo {
		private String realname, job, headpic;

		public String getRealname() {
			return realname;
		}

		public String getJob() {
			return job;
		}

		public String getHeadpic() {
			return headpic;
		}
	}

	public static class Item {
		private String id, name, agrees;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAgrees() {
			return agrees;
		}
	}
}
