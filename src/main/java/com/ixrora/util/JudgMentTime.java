package com.ixrora.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times shown in lists, relative to now.
 */
public class JudgMentTime {
	/**
	 * @param linuxTime seconds since 1970
	 * @return "刚刚", "N分钟前", "N小时前", or the date for anything a day old or more
	 */
	public static String XiaoXiTime(String linuxTime) {
		long seconds = Long.parseLong(linuxTime.trim());
		long ago = System.currentTimeMillis() / 1000 - seconds;
		if (ago < 60) {
			return "刚刚";
		} else if (ago < 3600) {
			return ago / 60 + "分钟前";
		} else if (ago < 86400) {
			return ago / 3600 + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	/**
	 * @param time "yyyy-MM-dd HH:mm:ss" from the server; text in another form is shown as it is
	 */
	public static String timeLogic(String time) {
		try {
			return XiaoXiTime(DateUtils.getTime_2(time));
		} catch (Exception e) {
			return time;
		}
	}
}
