/*
 * Spring component that hands each conversion to the first registered converter whose canHandle
 * accepts the target class. Object targets skip the converters and return the first value
 * unchanged.
 */
package net.drasazo.converter;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TypeConverter {

	private List<IConverter> converters = new ArrayList<IConverter>();

	/**
	 * Registration order decides which converter is tried first.
	 */
	public TypeConverter() {
		converters.add(new StringConverter());
		converters.add(new IntegerConverter());
		converters.add(new DoubleConverter());
		converters.add(new DateConverter());
		converters.add(new TimeConverter());
		converters.add(new FloatConverter());
		converters.add(new LongConverter());
		converters.add(new BooleanConverter());
		converters.add(new ArrayConverter());
		converters.add(new ListConverter());
	}

	public <T> T converter(Object[] values, Class<T> clazz) throws TypeMismatchException {
		if (clazz == Object.class) {
			if (values == null || values.length == 0) {
				return null;
			}
			Object value = values[0];
			if (value == null) {
				return null;
			}
			return (T) value;
		}
		for (IConverter converter : converters) {
			if (converter.canHandle(clazz)) {
				try {
					return converter.converter(values, clazz);
				} catch (Exception e) {
					// Any exception from the chosen converter ends the search, so no later
					// converter is tried and a TypeMismatchException is thrown.
					break;
				}
			}
		}
		// Also reached when no converter handles the class.
		throw new TypeMismatchException(clazz.getName() + " can not be convert");
	}
}
