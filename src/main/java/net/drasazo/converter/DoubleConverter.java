/*
 * Converts the first value's text to Double or double.
 */
package net.drasazo.converter;

import net.drasazo.util.StringUtil;

public class DoubleConverter implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (clazz == Double.class || clazz == double.class) {
			return true;
		}
		return false;
	}

	@Override
	public <T> T converter(Object[] values, Class<T> clazz) throws Exception {
		Object value = values[0];
		// Null or blank input gives 0 for the primitive, which cannot be null, and null for the
		// wrapper.
		if (value == null || StringUtil.isBlank(value.toString())) {
			if (clazz == double.class) {
				// 基本类型double默认0
				return (T) new Double(0);
			} else {
				return null;
			}
		}
		// Non-numeric text throws NumberFormatException, which TypeConverter reports as a
		// mismatch.
		return (T) new Double(value.toString());
	}

}
