/*
 * Checks CycleUtil's date helpers against plain java.time calculations, and checks the cycle beans
 * it fills. day and date convert between Date and LocalDate in the system default zone, so both
 * sides are compared as calendar days. Some tests work relative to today, others use fixed 2024
 * dates.
 */
package net.drasazo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

import net.drasazo.util.bean.MonthBean;
import net.drasazo.util.bean.Option;
import net.drasazo.util.bean.QuarterBean;
import net.drasazo.util.bean.WeekBean;
import net.drasazo.util.bean.YearBean;

import org.junit.jupiter.api.Test;

public class CycleUtilTest {

	private static LocalDate day(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * Returns midnight at the start of the given day in the default zone.
	 */
	private static Date date(LocalDate day) {
		return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Test
	public void firstAndLastDaysOfCyclesAgo() {
		LocalDate today = LocalDate.now();
		assertEquals(today.minusDays(3), day(CycleUtil.daysAgo(3)));
		// Expects weeks to run Monday to Sunday: the week one back from today, taken at its Monday
		// and its Sunday.
		assertEquals(today.minusWeeks(1).with(DayOfWeek.MONDAY), day(CycleUtil.mondaysAgo(1)));
		assertEquals(today.minusWeeks(1).with(DayOfWeek.SUNDAY), day(CycleUtil.sundaysAgo(1)));
		assertEquals(today.minusMonths(2).withDayOfMonth(1), day(CycleUtil.firstDayOfMonthsAgo(2)));
		assertEquals(today.minusMonths(1).with(TemporalAdjusters.lastDayOfMonth()), day(CycleUtil.lastDayOfMonthsAgo(1)));
		// The start of today's quarter: for November, (11-1)/3*3+1 = 10, giving October 1. The day
		// is set to 1 first, so the result is always a first of the month.
		LocalDate quarterStart = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
		assertEquals(quarterStart.minusMonths(3), day(CycleUtil.firstDayOfQuartersAgo(1)));
		// The quarter's last day is two months after its start, at month end: October 1 gives
		// December 31.
		assertEquals(quarterStart.plusMonths(2).with(TemporalAdjusters.lastDayOfMonth()), day(CycleUtil.lastDayOfQuartersAgo(0)));
		assertEquals(LocalDate.of(today.getYear() - 1, 1, 1), day(CycleUtil.firstDayOfYearsAgo(1)));
		assertEquals(LocalDate.of(today.getYear() - 1, 12, 31), day(CycleUtil.lastDayOfYearsAgo(1)));
		assertEquals(LocalDate.of(today.getYear(), 12, 31), day(CycleUtil.lastDayOfYearsAgo(0)));
	}

	@Test
	public void weekMonthAndQuarterIndexes() {
		// 2024-03-13 falls in the eleventh week counted from January 1, 2024, which was a Monday.
		assertEquals(11, CycleUtil.getWeekIndex(date(LocalDate.of(2024, 3, 13))));
		// Month indexes start at 1, so November is 11.
		assertEquals(11, CycleUtil.getMonthIndex(date(LocalDate.of(2024, 11, 5))));
		assertEquals(4, CycleUtil.getQuarterIndex(date(LocalDate.of(2024, 11, 5))));
		// March 31 is the last day that still falls in quarter 1.
		assertEquals(1, CycleUtil.getQuarterIndex(date(LocalDate.of(2024, 3, 31))));
	}

	@Test
	public void weekBeanKnowsWhetherNowFallsInsideItsWeek() {
		// The year and index passed here do not match the dates; the test expects the answer to
		// come from the Monday and Sunday alone.
		WeekBean thisWeek = new WeekBean(2024, 1, CycleUtil.mondaysAgo(0), CycleUtil.sundaysAgo(0));
		WeekBean lastWeek = new WeekBean(2024, 1, CycleUtil.mondaysAgo(1), CycleUtil.sundaysAgo(1));
		assertTrue(thisWeek.getIsCurrentWeek());
		assertFalse(lastWeek.getIsCurrentWeek());
	}

	@Test
	public void cleverBoundsClipTheCycleToTheWindow() {
		Date first = date(LocalDate.of(2024, 3, 1));
		Date last = date(LocalDate.of(2024, 3, 31));
		Date windowStart = date(LocalDate.of(2024, 3, 10));
		Date windowEnd = date(LocalDate.of(2024, 4, 5));
		MonthBean month = new MonthBean(2024, 3, first, last);
		// With no window set, the cycle's own first day is returned, and assertSame shows it is
		// the same Date instance.
		assertSame(first, month.getStartDayClever());
		month.setCycleStartDay(windowStart);
		month.setCycleEndDay(windowEnd);
		// The start is the later of the cycle's first day and the window start; March 10 is later
		// than March 1.
		assertSame(windowStart, month.getStartDayClever());
		// The end is the earlier of the two; April 5 lies past March 31, so the month's own last
		// day is returned.
		assertSame(last, month.getEndDayClever());
		QuarterBean quarter = new QuarterBean(2024, 1, first, last);
		quarter.setCycleEndDay(windowStart);
		assertSame(windowStart, quarter.getEndDayClever());
		YearBean year = new YearBean(2024, first, last);
		year.setCycleStartDay(date(LocalDate.of(2023, 12, 1)));
		// A window that starts before the cycle, on December 1, 2023, leaves the cycle's first day
		// in place.
		assertSame(first, year.getStartDayClever());
	}

	@Test
	public void beansServeAsOptions() {
		Date d = new Date();
		// The week, month, quarter and year beans all serve as Option, so they can fill one list.
		Option[] options = { new WeekBean(2024, 7, d, d), new MonthBean(2024, 3, d, d), new QuarterBean(2024, 2, d, d), new YearBean(2024, d, d) };
		// The texts read as week 7, March, quarter 2 and the year 2024. Each value is the bean's
		// index, or the year for YearBean.
		String[] texts = { "第7周", "3月份", "2季度", "2024年" };
		int[] values = { 7, 3, 2, 2024 };
		for (int i = 0; i < options.length; i++) {
			assertEquals(texts[i], options[i].getOptionText());
			assertEquals(values[i], options[i].getOptionValue());
		}
	}
}
