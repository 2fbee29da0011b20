package com.ixrora.entity;

import java.util.List;

/**
 * The users friend/discover found, read through Gson; is_friend is "1" for friends already.
 */
public class MessagehaoyousousuoEntity {
	private String code;
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data extends RenMaiTuiSong_Entiy.Data {
		private String company;
		private String is_friend;

		public String getCompany() {
			return company;
		}

		public String getIs_friend() {
			return is_friend;
		}
	}
}
