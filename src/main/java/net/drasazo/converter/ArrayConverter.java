/*
 * Converts values for any array target: several values are returned as given, and a single value
 * containing commas is split.
 */
package net.drasazo.converter;

public class ArrayConverter implements IConverter {

	@Override
	public boolean canHandle(Class clazz) {
		if (clazz.isArray()) {
			return true;
		}
		return false;
	}

	@Override
	public <T> T converter(Object[] values, Class<T> clazz) throws Exception {
		if (values.length > 1) {
			return (T) values;
		}
		String value = values[0].toString();
		// Example: "a,b" becomes {"a", "b"}.
		if (value.contains(",")) {
			return (T) value.split(",");
		}
		return (T) values;
	}

}
