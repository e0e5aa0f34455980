/*
 * Formats the current time, parses text as a date, and measures the span between two dates in
 * hours or seconds.
 */
package com.zenbetia.yardRuleCheck.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 日期时间格式，与入场时间JCSJ的存储格式一致
	 */
	public static final String datetimeFormat = "yyyy-MM-dd HH:mm:ss";

	/** 当前时间，按format格式化 */
	public static String getDataString(String format) {
		// A new SimpleDateFormat is made on every call, since instances of that class are not
		// meant to be shared across threads.
		return new SimpleDateFormat(format).format(new Date());
	}

	/** 按format解析日期 */
	public static Date parseDate(String text, String format) throws ParseException {
		return new SimpleDateFormat(format).parse(text);
	}

	/**
	 * 从from到to的时长，单位由flag指定：'h'小时，'s'秒
	 */
	public static float dateDiff(char flag, Date from, Date to) {
		// The value is negative when to is earlier than from. For example, 130 hours is
		// 468,000,000 ms, which gives 130.0 with 'h'.
		float millis = to.getTime() - from.getTime();
		switch (flag) {
		case 'h':
			return millis / 3600000f;
		case 's':
			return millis / 1000f;
		default:
			throw new IllegalArgumentException("unknown unit: " + flag);
		}
	}
}
