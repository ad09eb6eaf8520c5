/*
 * Contract for a single-type converter that TypeConverter selects through canHandle.
 */
package net.drasazo.converter;

public interface IConverter {
	boolean canHandle(Class clazz);
	
	<T> T converter(Object[] values, Class<T> clazz) throws Exception;
}
