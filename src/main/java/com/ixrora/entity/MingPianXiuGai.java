package com.ixrora.entity;

/**
 * The user's own card from card/mine, read through Gson, for its resource-map flag.
 */
public class MingPianXiuGai {
	private String code;
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String show_ziyuantupu;

		public String getShow_ziyuantupu() {
			return show_ziyuantupu;
		}
	}
}
