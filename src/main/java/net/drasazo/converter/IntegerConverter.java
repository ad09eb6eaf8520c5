/*
 * Converts the first value's text to Integer or int.
 */
package net.drasazo.converter;

import net.drasazo.util.StringUtil;

public class IntegerConverter implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (clazz == Integer.class || clazz == int.class) {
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
			if (clazz == int.class) {
				// 基本类型int默认0
				return (T) new Integer(0);
			} else {
				return null;
			}
		}
		// Text that is not a whole number, e.g. "1.5", throws NumberFormatException, which
		// TypeConverter reports as a mismatch.
		return (T) new Integer(value.toString());
	}

}
