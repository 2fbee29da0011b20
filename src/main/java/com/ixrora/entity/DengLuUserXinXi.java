/*
 * Static holder for the logged-in user. Token and user id are read from MyApplication's static
 * fields on each call, so they always match it; mobile, email and picture URL start as "" and the
 * login flag as false until a setter runs. The state is process-wide, shared by every caller.
 */
package com.ixrora.entity;

import com.ixrora.util.MyApplication;

/**
 * The logged-in user. The token and the id are the ones MyApplication holds.
 */
public class DengLuUserXinXi {
	private static String mobile = "";
	private static String email = "";
	private static String heapic_url = "";
	private static boolean diSanFang_Login = false;

	/**
	 * Reads MyApplication.token at call time, so a token replaced there is seen here at once.
	 */
	public static String gettoken() {
		return MyApplication.token;
	}

	public static String getUserID() {
		return MyApplication.userid;
	}

	public static String getMobile() {
		return mobile;
	}

	public static void setMobile(String mobile) {
		DengLuUserXinXi.mobile = mobile;
	}

	public static String getEmail() {
		return email;
	}

	public static void setEmail(String email) {
		DengLuUserXinXi.email = email;
	}

	public static String getHeapic_url() {
		return heapic_url;
	}

	public static void setHeapic_url(String heapic_url) {
		DengLuUserXinXi.heapic_url = heapic_url;
	}

	/** 是否第三方登录且尚未完善资料 */
	public static boolean getDiSanFang_Login() {
		return diSanFang_Login;
	}

	public static void setDiSanFang_Login(boolean diSanFang_Login) {
		DengLuUserXinXi.diSanFang_Login = diSanFang_Login;
	}
}
