/*
 * One page of recommended contacts. Data is also the base class of the row types in
 * Er_Du_Ren_Mai_entiy and MessagehaoyousousuoEntity, so its five fields appear in their rows too.
 */
package com.ixrora.entity;

import java.util.List;

/**
 * One page of renmai/tuisong, read through Gson: the contacts recommended to the user.
 */
public class RenMaiTuiSong_Entiy {
	private String code;
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/**
	 * Field names match the JSON keys; a key that differs leaves its field null.
	 */
	public static class Data {
		private String user_id;
		private String realname;
		private String job;
		private String company_name;
		private String headpic;

		public String getUser_id() {
			return user_id;
		}

		public String getRealname() {
			return realname;
		}

		public String getJob() {
			return job;
		}

		public String getCompany_name() {
			return company_name;
		}

		public String getHeadpic() {
			return headpic;
		}
	}
}
