/*
 * Checks NumberUtil's rounding, parsing, formatting and Chinese capital money text. The default
 * locale is fixed to US for the whole class, so grouping and decimal marks are predictable, and
 * restored after all tests have run.
 */
package net.drasazo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.InputMismatchException;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class NumberUtilTest {

	private static Locale saved;

	@BeforeAll
	public static void fixLocale() {
		// Saved so restoreLocale can put back the locale other tests run under.
		saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@AfterAll
	public static void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	public void roundsByModeAndDigits() {
		assertEquals(3.14, NumberUtil.format(3.14159, NumberUtil.RINT, 2));
		assertEquals(3.14, NumberUtil.format(3.149, NumberUtil.FLOOR, 2));
		assertEquals(3.15, NumberUtil.format(3.141, NumberUtil.CEIL, 2));
		// Negative digit counts round to the left of the point: 1234 goes to 1200.
		assertEquals(1200.0, NumberUtil.format(1234, NumberUtil.RINT, -2));
		assertEquals(1234.0, NumberUtil.format(1234.4, NumberUtil.RINT, 0));
		// An unknown mode such as 99 gives the value back unrounded.
		assertEquals(1.23456, NumberUtil.format(1.23456, 99, 2));
		// 0.25 gives 0.2, as half-to-even rounding at one digit does (Math.rint turns 2.5 into 2).
		assertEquals(0.2, NumberUtil.format(0.25));
		assertEquals(1.24, NumberUtil.format2(1.236));
		assertEquals(1.2346, NumberUtil.format4(1.23456));
	}

	@Test
	public void checksAndParsesText() {
		assertTrue(NumberUtil.isInt("12"));
		assertFalse(NumberUtil.isInt("1.5"));
		assertTrue(NumberUtil.isDouble("1.5"));
		assertFalse(NumberUtil.isDouble("abc"));
		assertTrue(NumberUtil.isFloat("2.5"));
		assertTrue(NumberUtil.isLong("9000000000"));
		// 9000000000 exceeds the int maximum of 2147483647, so it passes only as a long.
		assertFalse(NumberUtil.isInt("9000000000"));
		assertEquals(12, NumberUtil.getInt("12").intValue());
		assertEquals(1.5, NumberUtil.getDouble("1.5").doubleValue());
		assertEquals(2.5f, NumberUtil.getFloat("2.5").floatValue());
		assertEquals(9000000000L, NumberUtil.getLong("9000000000").longValue());
		// A null input gives null, while non-numeric text throws; the xValue methods instead turn
		// null into zero.
		assertNull(NumberUtil.getInt(null));
		assertThrows(InputMismatchException.class, () -> NumberUtil.getInt("x"));
		assertEquals(0, NumberUtil.intValue(null));
		assertEquals(0.0, NumberUtil.doubleValue(null));
		assertEquals(0L, NumberUtil.longValue(null));
	}

	@Test
	public void formatsPlainAndGrouped() {
		// Drops a trailing .0 and keeps at most four decimals: 1.23456 becomes 1.2346.
		assertEquals("3", NumberUtil.getFormat(3.0));
		assertEquals("1.2346", NumberUtil.getFormat(1.23456));
		assertEquals("9,000,000", NumberUtil.getFormatWithDelimiter(9000000.0));
	}

	@Test
	public void writesAmountsInChineseCapitalMoneyForm() {
		// 元 marks the yuan, 角 tenths, 分 hundredths, and 整 is added when there is no fraction.
		assertEquals("壹佰贰拾叁元整", NumberUtil.getUpperCaseString(123.0));
		// 1010.05: 零 stands in for the empty hundreds and again for the missing 角 before 5 分.
		assertEquals("壹仟零壹拾元零伍分", NumberUtil.getUpperCaseString(1010.05));
		// No 零 appears between 万 and 元, though the four digits below 万 are zero.
		assertEquals("壹万元伍角伍分", NumberUtil.getUpperCaseString(10000.55));
		assertEquals("贰拾万零叁元整", NumberUtil.getUpperCaseString(200003.0));
		assertEquals("壹亿零壹万元整", NumberUtil.getUpperCaseString(100010000.0));
		assertEquals("壹仟万元整", NumberUtil.getUpperCaseString(1.0E7));
		// With no whole part, the text starts directly with 角.
		assertEquals("伍角", NumberUtil.getUpperCaseString(0.5));
		assertEquals("零元整", NumberUtil.getUpperCaseString(0.0));
		// A negative amount gets the 负 prefix; -3.1 has no 分 and no 整.
		assertEquals("负叁元壹角", NumberUtil.getUpperCaseString(-3.1));
	}
}
