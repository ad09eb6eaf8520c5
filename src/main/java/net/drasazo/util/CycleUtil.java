/*
 * Computes start and end dates of past days, Monday-to-Sunday weeks, months, quarters and years
 * relative to now in the default time zone and locale, and the week, month or quarter number of a
 * given date. Each method uses a fresh Calendar and keeps the current time of day.
 */
package net.drasazo.util;

import java.util.Calendar;
import java.util.Date;

public class CycleUtil {

	public static Date daysAgo(int daysAgo){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
		return cal.getTime();
	}
	
	public static Date mondaysAgo( int weeksAgo){
		Calendar cal = Calendar.getInstance();//获取当前的日期
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.add(Calendar.WEEK_OF_YEAR, -weeksAgo);
		cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
		return cal.getTime();
	}
	
	public static Date sundaysAgo( int weeksAgo){
		Calendar cal = Calendar.getInstance();//获取当前的日期
		// A Monday first day keeps DAY_OF_WEEK inside a Monday-to-Sunday week, so Sunday lands
		// after that week's Monday even in Sunday-first locales.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.add(Calendar.WEEK_OF_YEAR, -weeksAgo);
		cal.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
		return cal.getTime();
	}
	
	public static Date firstDayOfMonthsAgo( int monthsAgo) {
		Calendar cal = Calendar.getInstance();//获取当前的日期
		cal.add(Calendar.MONTH, -monthsAgo);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}
	
	public static Date lastDayOfMonthsAgo( int monthsAgo) {
		Calendar cal = Calendar.getInstance();//获取当前的日期
		cal.add(Calendar.MONTH, -monthsAgo+1);
		// Lenient day 0 is the previous month's last day: in May, monthsAgo 1 adds 0 months and
		// yields April 30.
		cal.set(Calendar.DAY_OF_MONTH, 0);
		return cal.getTime();
	}
	
	public static Date firstDayOfQuartersAgo( int quartersAgo) {
		Calendar cal = Calendar.getInstance();//获取当前的日期
		int month = cal.get(Calendar.MONTH);
		cal.set(Calendar.DAY_OF_MONTH, 1);//先设为1号，避免设置月份时月末日期溢出到下个月
		// Zero-based month minus month%3 is the quarter's first month: August (7) becomes July
		// (6).
		cal.set(Calendar.MONTH, month-month%3);
		cal.add(Calendar.MONTH, -quartersAgo*3);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}
	
	public static Date lastDayOfQuartersAgo( int quartersAgo) {
		Calendar cal = Calendar.getInstance();//获取当前的日期
		int month = cal.get(Calendar.MONTH);
		cal.set(Calendar.DAY_OF_MONTH, 1);//先设为1号，避免设置月份时月末日期溢出到下个月
		cal.set(Calendar.MONTH, month-month%3+2);
		cal.add(Calendar.MONTH, -quartersAgo*3+1);
		// From August with quartersAgo 1: September, minus two months to July, then day 0 gives
		// June 30.
		cal.set(Calendar.DAY_OF_MONTH, 0);
		return cal.getTime();
	}
	
	public static Date firstDayOfYearsAgo( int yearsAgo) {
		Calendar cal = Calendar.getInstance();//获取当前的日期
		cal.get(Calendar.YEAR);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		cal.add(Calendar.YEAR, -yearsAgo);
		return cal.getTime();
	}
	
	public static Date lastDayOfYearsAgo( int yearsAgo) {
		Calendar cal = Calendar.getInstance();//获取当前的日期
		cal.get(Calendar.YEAR);
		// Day 0 is December 31 of last year; in 2024, yearsAgo 2 then gives December 31, 2022.
		cal.set(Calendar.DAY_OF_YEAR, 0);
		cal.add(Calendar.YEAR, -yearsAgo+1);
		return cal.getTime();
	}
	
	public static int getWeekIndex(Date d){
		Calendar cal = Calendar.getInstance();//获取当前的日期
		cal.setTime(d);
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}
	
	public static int getMonthIndex(Date d){
		Calendar cal = Calendar.getInstance();//获取当前的日期
		cal.setTime(d);
		return cal.get(Calendar.MONTH)+1;
	}
	
	public static int getQuarterIndex(Date d){
		Calendar cal = Calendar.getInstance();//获取当前的日期
		cal.setTime(d);
		return cal.get(Calendar.MONTH)/3+1;
	}
	
	
	
	public static void main(String[] args) {
		System.out.println(lastDayOfYearsAgo(2));
	}
}
