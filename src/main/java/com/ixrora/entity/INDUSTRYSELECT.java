package com.ixrora.entity;

import java.util.List;

/**
 * The industries of quanzi/list, read through Gson; selected is "1" for the user's choices.
 */
public class INDUSTRYSELECT {
	private String code;
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String name;
		private String selected;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getSelected() {
			return selected;
		}

		public void setSelected(String selected) {
			this.selected = selected;
		}
	}
}
