package com.ixrora.entity;

import java.util.List;

/**
 * The contact portrait from portrait/get, read through Gson: the contacts counted by trade, each
 * with the position and colour its tag was saved at.
 */
public class RenMaiHuaXiang {
	private String code;
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Tlist> tlist;

		public List<Tlist> getTlist() {
			return tlist;
		}
	}

	public static class Tlist {
		private String trade_id, name, num;
		private View view;

		public String getTrade_id() {
			return trade_id;
		}

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public View getView() {
			return view;
		}
	}

	/** 保存过的位置：xy 为屏宽和四分之一屏高的比例 */
	public static class View {
		private List<String> xy;
		private String color;

		public List<String> getXy() {
			return xy;
		}

		public String getColor() {
			return color;
		}
	}
}
