/*
 * One user's card as Gson fills it: contact fields, a share link and two display flags. All values
 * are strings, so the flags are compared as text, e.g. "1".equals(getShow_renmaihx()).
 */
package com.ixrora.user;

/**
 * A user's business card from card/view, read through Gson. show_renmaihx and show_ziyuantupu
 * are "1" when the card shows the contact portrait and the resource map.
 */
public class MingPianXinXi_entity {
	private String code;
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/**
		 * Each field matches a JSON key of the same name; a key that is absent or named
		 * differently leaves that field null.
		 */
		private String user_id, realname, company, job, address, email, mobile, qq, weburl, weixin, postcode, headpic,
				share_url, show_renmaihx, show_ziyuantupu;

		public String getUser_id() {
			return user_id;
		}

		public String getRealname() {
			return realname;
		}

		public String getCompany() {
			return company;
		}

		public String getJob() {
			return job;
		}

		public String getAddress() {
			return address;
		}

		public String getEmail() {
			return email;
		}

		public String getMobile() {
			return mobile;
		}

		public String getQq() {
			return qq;
		}

		public String getWeburl() {
			return weburl;
		}

		public String getWeixin() {
			return weixin;
		}

		public String getPostcode() {
			return postcode;
		}

		public String getHeadpic() {
			return headpic;
		}

		public String getShare_url() {
			return share_url;
		}

		public String getShow_renmaihx() {
			return show_renmaihx;
		}

		public String getShow_ziyuantupu() {
			return show_ziyuantupu;
		}
	}
}
