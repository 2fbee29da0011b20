/*
 * A profile as Gson fills it. Most values are strings; hides, tags and hobbies are string lists,
 * trade ids and trade names come as two string arrays, and groups lists the user's groups. Setters
 * exist for the fields a screen edits, so it can update this parsed copy after a change instead of
 * loading again.
 */
package com.ixrora.user;

import java.util.List;

/**
 * A user's profile from profile/view, read through Gson. hides lists the fields the user hides
 * from others.
 */
public class UserZiLiaoListentiy {
	private String code;
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String user_id, realname, username, birthday, sex, area, area_id, mobile, email, sign, xingzuo, school,
				company_name, job, mp_set;
		/**
		 * Each list is returned by its getter as held, so changes through a getter reach this
		 * object.
		 */
		private List<String> hides, tags, hobbies;
		/**
		 * Returned directly by their getters, not copied.
		 */
		private String[] trade_ids, trades;
		private List<Groups> groups;

		public String getUser_id() {
			return user_id;
		}

		public String getRealname() {
			return realname;
		}

		/**
		 * Setters change only this local copy; nothing here sends the new value anywhere.
		 */
		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getUsername() {
			return username;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getArea_id() {
			return area_id;
		}

		public String getMobile() {
			return mobile;
		}

		public String getEmail() {
			return email;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public String getXingzuo() {
			return xingzuo;
		}

		public String getSchool() {
			return school;
		}

		public void setSchool(String school) {
			this.school = school;
		}

		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		public String getJob() {
			return job;
		}

		public void setJob(String job) {
			this.job = job;
		}

		/** "true" 表示已设置名片 */
		public String getMp_set() {
			return mp_set;
		}

		/**
		 * The getter name differs from the usual pattern; callers must use get_hides as it stands.
		 */
		public List<String> get_hides() {
			return hides;
		}

		public List<String> getTags() {
			return tags;
		}

		public List<String> getHobbies() {
			return hobbies;
		}

		public String[] getTrade_ids() {
			return trade_ids;
		}

		public String[] getTrades() {
			return trades;
		}

		public List<Groups> getGroups() {
			return groups;
		}

		/**
		 * name is filled by Gson but has no getter here; only id and headpic are readable.
		 */
		public static class Groups {
			private String id, name, headpic;

			public String getId() {
				return id;
			}

			public String getHeadpic() {
				return headpic;
			}
		}
	}
}
