/*
 * Converts the first value's text to java.sql.Time through DateUtil.getTime.
 */
package net.drasazo.converter;

import java.sql.Time;

import net.drasazo.util.DateUtil;
import net.drasazo.util.StringUtil;

public class TimeConverter implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (clazz == Time.class) {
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
		Time time = DateUtil.getTime(value.toString());
		// A null parse result throws, which TypeConverter reports as TypeMismatchException.
		if (time == null) {
			throw new RuntimeException("can not convert " + value.toString());
		}
		return (T) time;
	}

}
