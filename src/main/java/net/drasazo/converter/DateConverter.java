/*
 * Converts the first value to java.util.Date, passing Date instances through and parsing the text
 * of anything else with DateUtil.
 */
package net.drasazo.converter;

import java.util.Date;

import net.drasazo.util.DateUtil;
import net.drasazo.util.StringUtil;

public class DateConverter implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (clazz == Date.class) {
			return true;
		}
		return false;
	}

	@Override
	public <T> T converter(Object[] values, Class<T> clazz) throws Exception {
		Object value = values[0];
		// Null or blank input gives null rather than an error.
		if (value == null || StringUtil.isBlank(value.toString())) {
			return null;
		}
		Date date;
		if (value instanceof Date) {
			date = (Date) value;
		} else {
			date = DateUtil.getDate(value.toString());
		}

		// A null result from DateUtil throws, which TypeConverter reports as
		// TypeMismatchException.
		if (date == null) {
			throw new RuntimeException("can not convert " + value.toString());
		}
		return (T) date;
	}

}
