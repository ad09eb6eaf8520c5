/*
 * Parses date and time strings strictly by trying fixed pattern lists in order. It also formats
 * dates and moves a date to the start or end of its day in the default time zone. Every parse goes
 * through parse, which trims the input, disables lenient parsing and rejects leftover text, and
 * returns null on null or unparsable input instead of throwing.
 */
package net.drasazo.util;

import java.sql.Time;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 未指定格式时依次尝试的日期格式
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };

	/**
	 * 时间的格式
	 */
	private static final String[] TIME_PATTERNS = { "HH:mm:ss", "HH:mm" };

	/**
	 * 按格式解析日期，整个字符串须符合格式
	 * @param value 日期字符串
	 * @param pattern 日期格式，为null时依次尝试常用格式
	 * @return 日期，无法解析时返回null
	 */
	public static Date getDate(String value, String pattern) {
		if (pattern == null) {
			return getDate(value);
		}
		return parse(value, pattern);
	}

	/**
	 * 按常用格式(yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd，或以/分隔)解析日期
	 * @param value 日期字符串
	 * @return 日期，无法解析时返回null
	 */
	public static Date getDate(String value) {
		// Longer patterns come first; a date-only value fails both time-of-day patterns before it
		// matches yyyy-MM-dd.
		for (String pattern : DATE_PATTERNS) {
			Date date = parse(value, pattern);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	/**
	 * 解析时间(HH:mm:ss或HH:mm)
	 * @param value 时间字符串
	 * @return 时间，无法解析时返回null
	 */
	public static Time getTime(String value) {
		for (String pattern : TIME_PATTERNS) {
			Date date = parse(value, pattern);
			if (date != null) {
				// A time pattern yields a time of day on the epoch day in the default zone, which
				// Time then wraps.
				return new Time(date.getTime());
			}
		}
		return null;
	}

	/**
	 * 按格式输出日期
	 * @param date 日期
	 * @param pattern 日期格式
	 * @return 日期字符串，date为null时返回null
	 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// A new formatter per call, so concurrent callers share no SimpleDateFormat state.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 同一天的00:00:00.000
	 * @param date 日期
	 * @return 当天的开始时刻
	 */
	public static Date HHmmssTo000000(Date date) {
		return setTime(date, 0, 0, 0, 0);
	}

	/**
	 * 同一天的23:59:59.999
	 * @param date 日期
	 * @return 当天的结束时刻
	 */
	public static Date HHmmssTo235959(Date date) {
		return setTime(date, 23, 59, 59, 999);
	}

	private static Date setTime(Date date, int hour, int minute, int second, int millisecond) {
		// Uses the default time zone, so the day boundaries follow the JVM's zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millisecond);
		return calendar.getTime();
	}

	private static Date parse(String value, String pattern) {
		if (value == null) {
			return null;
		}
		// Trims first, so surrounding spaces neither break the match nor count as leftover text.
		String text = value.trim();
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		// parse stops at the first unmatched character without an error, so the index check
		// rejects leftover text: "12:30:45" against HH:mm stops at index 5 of 8.
		if (date == null || position.getIndex() != text.length()) {
			return null;
		}
		return date;
	}
}
