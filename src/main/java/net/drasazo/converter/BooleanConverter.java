/*
 * Converts the first value's text to Boolean or boolean.
 */
package net.drasazo.converter;

import net.drasazo.util.StringUtil;

public class BooleanConverter implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (clazz == Boolean.class || clazz == boolean.class) {
			return true;
		}
		return false;
	}

	@Override
	public <T> T converter(Object[] values, Class<T> clazz) throws Exception {
		Object value = values[0];
		// Null or blank input gives false for the primitive, which cannot hold null, and null for
		// the wrapper.
		if (value == null || StringUtil.isBlank(value.toString())) {
			if (clazz == boolean.class) {
				// 基本类型boolean默认false
				return (T) new Boolean(false);
			} else {
				return null;
			}
		}
		// Any text other than a case-insensitive "true" yields false.
		return (T) new Boolean(value.toString());
	}

}
