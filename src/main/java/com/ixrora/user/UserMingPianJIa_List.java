/*
 * One page of saved cards, each row with user id, name, picture, job and company.
 */
package com.ixrora.user;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the card holder from card/holder, read through Gson.
 */
public class UserMingPianJIa_List {
	private String code;
	/**
	 * Begins as an empty list, so a page without a data key still iterates as empty.
	 */
	private List<Data> data = new ArrayList<Data>();

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String user_id, realname, headpic, job, company;

		public String getUser_id() {
			return user_id;
		}

		public String getRealname() {
			return realname;
		}

		public String getHeadpic() {
			return headpic;
		}

		public String getJob() {
			return job;
		}

		public String getCompany() {
			return company;
		}
	}
}
