/*
 * One comment row that callers build through the constructor rather than through Gson: the
 * author's name, picture, company and job, the comment's content and time, and a list of
 * about_info entries for what it comments on. pinglunID, about and count are stored but have no
 * getters here.
 */
package com.ixrora.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the user's comments, with its author and what it comments on.
 */
public class UserPingLunAdapterList {
	private String realname, headpic, pinglunID, article_id, about, created_at, count, user_id, content, company, job;
	/**
	 * Held as passed in, with no copy; getAbout_infos returns the same list, so edits through it
	 * reach this object.
	 */
	private ArrayList<about_info> about_infos;

	/**
	 * Argument order differs from the field order: about_infos comes before company and job, so
	 * callers must match this order when passing the strings.
	 */
	public UserPingLunAdapterList(String realname, String headpic, String pinglunID, String article_id, String about,
			String created_at, String count, String user_id, String content, ArrayList<about_info> about_infos,
			String company, String job) {
		this.realname = realname;
		this.headpic = headpic;
		this.pinglunID = pinglunID;
		this.article_id = article_id;
		this.about = about;
		this.created_at = created_at;
		this.count = count;
		this.user_id = user_id;
		this.content = content;
		this.about_infos = about_infos;
		this.company = company;
		this.job = job;
	}

	public String getRealname() {
		return realname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public String getArticle_id() {
		return article_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<about_info> getAbout_infos() {
		return about_infos;
	}

	public String getCompany() {
		return company;
	}

	public String getJob() {
		return job;
	}

	/**
	 * What the comment is about: the title of a bid, or the text and attachments of a post.
	 */
	public static class about_info {
		/**
		 * Only text is readable from outside; pics, sound, video and files are stored but have no
		 * getters.
		 */
		private String text;
		private List<Pics> pics;
		private String sound, video, files;

		public about_info(String text, List<Pics> pics, String sound, String video, String files) {
			this.text = text;
			this.pics = pics;
			this.sound = sound;
			this.video = video;
			this.files = files;
		}

		public String getText() {
			return text;
		}

		public static class Pics {
			/**
			 * The url is set through the constructor and has no getter here.
			 */
			private String url;

			public Pics(String url) {
				this.url = url;
			}
		}
	}
}
