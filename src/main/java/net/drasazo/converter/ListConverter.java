/*
 * Converts values for any List target: several values are wrapped, and a single value containing
 * commas is split into strings.
 */
package net.drasazo.converter;

import java.util.Arrays;
import java.util.List;

public class ListConverter implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (List.class.isAssignableFrom(clazz)) {
			return true;
		}
		return false;
	}

	@Override
	public <T> T converter(Object[] values, Class<T> clazz) throws Exception {
		if (values.length > 1) {
			return (T) Arrays.asList(values);
		}
		String value = values[0].toString();
		if (value.contains(",")) {
			return (T) Arrays.asList(value.split(","));
		}
		// A single value without commas becomes a one-element list.
		return (T) Arrays.asList(values);
	}

}
