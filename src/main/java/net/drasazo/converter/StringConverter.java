/*
 * Converts values to String: several values are joined with commas into one string, and a single
 * value uses its toString.
 */
package net.drasazo.converter;

import java.util.Arrays;

import net.drasazo.util.StringUtil;

public class StringConverter implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (clazz == String.class) {
			return true;
		}
		return false;
	}

	@Override
	public <T> T converter(Object[] values, Class<T> clazz) throws Exception {
		if (values == null) {
			return null;
		}
		if (values.length > 1) {
			String result = StringUtil.listToString(Arrays.asList(values), ",");
			// Non-empty joined text also gets a leading and a trailing comma.
			if (result != null && !result.isEmpty()) {
				result = "," + result + ",";
			}
			return (T) result;
		}
		Object value = values[0];
		// A null single value stays null instead of becoming text.
		if (value == null) {
			return null;
		}
		return (T) value.toString();
	}

}
