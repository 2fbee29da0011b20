package com.ixrora.user;

import java.util.List;

/**
 * subscribe/mine read through Gson: the user's subscribed trades, by trade id and name.
 */
public class DingYueXIaoXi_List {
	private String code;
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String trade;

		public String getId() {
			return id;
		}

		public String getTrade() {
			return trade;
		}
	}
}
