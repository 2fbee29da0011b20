package com.baidu.mapapi.navi;

import android.content.Context;

/**
 * Plain stand-in for handing a route to the map app: nothing shows; the last request is kept
 * so that it can be looked at.
 */
public class BaiduMapNavigation {
	private static NaviParaOption last;

	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		last = option;
	}

	public static NaviParaOption getLastNavigation() {
		return last;
	}
}
