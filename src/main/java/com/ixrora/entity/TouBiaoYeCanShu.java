package com.ixrora.entity;

/**
 * The filters chosen for the bid list: trade, bid type and area ids, "" meaning all.
 */
public class TouBiaoYeCanShu {
	public static String HangYeID = "";
	public static String HangYeLeiXingID = "";
	public static String DiQuID = "";

	public static void SetHangYeID(String id) {
		HangYeID = id;
	}

	public static void SetHangYeLeiXingID(String id) {
		HangYeLeiXingID = id;
	}

	public static void SetDiQuID(String id) {
		DiQuID = id;
	}
}
