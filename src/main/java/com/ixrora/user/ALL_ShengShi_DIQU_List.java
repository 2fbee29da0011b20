/*
 * Region dictionary as Gson fills it: provinces under data.province2, each with a name and its
 * cities as id and name pairs.
 */
package com.ixrora.user;

import java.util.List;

/**
 * gen/dict read through Gson: the provinces of data.province2, each with its cities.
 */
public class ALL_ShengShi_DIQU_List {
	private String code;
	private Data data;

	/**
	 * Returns the response code string as sent.
	 */
	public String getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Province2> province2;

		public List<Province2> getProvince2() {
			return province2;
		}

		public static class Province2 {
			private String name;
			private List<AreaChilds> childs;

			public String getName() {
				return name;
			}

			public List<AreaChilds> getChilds() {
				return childs;
			}

			public static class AreaChilds {
				private String id;
				private String name;

				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}
			}
		}
	}
}
