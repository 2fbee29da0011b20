package com.ixrora.entity;

import java.util.List;

/**
 * Second-degree contacts, read through Gson: each a contact with its trade and the number of
 * friends in common.
 */
public class Er_Du_Ren_Mai_entiy {
	private String code;
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data extends RenMaiTuiSong_Entiy.Data {
		private String trade_name;
		private String same_count;

		public String getTrade_name() {
			return trade_name;
		}

		public String getSame_count() {
			return same_count;
		}
	}
}
