/*
 * Converts between the server's date text and epoch values in the device's default time zone;
 * parse errors and bad numbers are thrown to the caller.
 */
package com.ixrora.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/** "yyyy-MM-dd HH:mm:ss" 转成秒 */
	public static String getTime_2(String time) throws ParseException {
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		return String.valueOf(date.getTime() / 1000);
	}

	/** 毫秒转成 "yyyy-MM-dd HH:mm" */
	public static String time(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
	}
}
