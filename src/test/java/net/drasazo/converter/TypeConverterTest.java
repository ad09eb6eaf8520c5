/*
 * Checks that TypeConverter turns request values, passed as an array, into a target type. Single
 * values parse to the type, several values join into one string or list, and text that cannot be
 * parsed ends in TypeMismatchException. The helper convert passes its varargs straight through as
 * the value array, so each assertion is one call.
 */
package net.drasazo.converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

public class TypeConverterTest {

	private final TypeConverter converter = new TypeConverter();

	/**
	 * The varargs become the values array; with no arguments the array is empty, which the Object
	 * case relies on.
	 */
	private Object convert(Class<?> type, Object... values) {
		return converter.converter(values, type);
	}

	@Test
	public void convertsRequestTextToEachTargetType() throws Exception {
		assertEquals("abc", convert(String.class, "abc"));
		// Two values for a String target are joined with a comma before, between and after them,
		// giving ",1,2,".
		assertEquals(",1,2,", convert(String.class, "1", "2"));
		assertEquals(42, convert(Integer.class, "42"));
		// Empty text gives 0 for the primitive int, but a single space gives null for the wrapper
		// Integer, so blank handling depends on the target.
		assertEquals(0, convert(int.class, ""));
		assertNull(convert(Integer.class, " "));
		assertEquals(2.5d, convert(Double.class, "2.5"));
		assertEquals(1.5f, convert(Float.class, "1.5"));
		assertEquals(9000000000L, convert(Long.class, "9000000000"));
		assertEquals(true, convert(Boolean.class, "TRUE"));
		assertEquals(false, convert(boolean.class, ""));
		Date date = (Date) convert(Date.class, "2024-03-05 10:20:30");
		assertEquals("2024-03-05 10:20:30", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
		assertEquals("2024-03-05", new SimpleDateFormat("yyyy-MM-dd").format((Date) convert(Date.class, "2024-03-05")));
		Time time = (Time) convert(Time.class, "08:15:00");
		assertEquals("08:15:00", time.toString());
		// Array and List targets split one comma-separated value, and a List also takes several
		// values as they are.
		assertArrayEquals(new String[] { "a", "b" }, (Object[]) convert(String[].class, "a,b"));
		assertEquals(Arrays.asList("x", "y"), convert(List.class, "x", "y"));
		assertEquals(Arrays.asList("x", "y"), convert(List.class, "x,y"));
	}

	@Test
	public void objectTargetTakesTheRawValue() {
		Date raw = new Date();
		// An Object target returns the first value itself and ignores the rest.
		assertSame(raw, convert(Object.class, raw, "ignored"));
		assertNull(convert(Object.class));
	}

	@Test
	public void textThatCannotBeConvertedFailsWithTypeMismatch() {
		assertThrows(TypeMismatchException.class, () -> convert(Integer.class, "1.5"));
		assertThrows(TypeMismatchException.class, () -> convert(Double.class, "abc"));
		// Month 13 and day 45 are refused, so the date parse does not roll over into a later date.
		assertThrows(TypeMismatchException.class, () -> convert(Date.class, "2024-13-45"));
		assertThrows(TypeMismatchException.class, () -> convert(Time.class, "noon"));
		// A type with no conversion fails with the same exception as text that cannot be parsed.
		assertThrows(TypeMismatchException.class, () -> convert(StringBuilder.class, "x"));
	}
}
