/*
 * Converts the first value's text to Float or float.
 */
package net.drasazo.converter;

import net.drasazo.util.StringUtil;

public class FloatConverter  implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (clazz == Float.class || clazz == float.class) {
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
			if (clazz == float.class) {
				// 基本类型float默认0
				return (T) new Float(0);
			} else {
				return null;
			}
		}
		// Non-numeric text throws NumberFormatException, which TypeConverter reports as a
		// mismatch.
		return (T) new Float(value.toString());
	}

}
