/*
 * Maps the trade dictionary as Gson fills it: data holds the parent trades, each with an id, a
 * name and its child trades given as id and name pairs.
 */
package com.ixrora.entity;

import java.util.List;

/**
 * gen/dict read through Gson: the parent trades of data.ptrade, each with its child trades.
 */
public class Dictionary {
	private data data;

	public data getData() {
		return data;
	}

	public static class data {
		private List<ptrade> ptrade;

		public List<ptrade> getPtrade() {
			return ptrade;
		}

		public static class ptrade {
			private String id;
			private String name;
			private List<Childs> childs;

			public String getName() {
				return name;
			}

			public List<Childs> getChilds() {
				return childs;
			}

			@Override
			public String toString() {
				// Joins id and name with a colon, e.g. id "3" and name "X" give "3:X"; a missing
				// field prints as "null".
				return id + ":" + name;
			}

			public static class Childs {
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
