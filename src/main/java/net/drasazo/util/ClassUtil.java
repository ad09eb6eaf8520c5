/*
 * Helpers on Class objects: the default value of a primitive type, and tests for array and List
 * types.
 */
package net.drasazo.util;

import java.util.List;

/**
 * 类型工具
 */
public class ClassUtil {

	/**
	 * 类型的默认值：基本类型为 0 或 false，其余为 null
	 */
	public static Object getDefaultValue(Class<?> clazz) {
		// Wrapper types such as Integer are not primitive and get null.
		if (clazz == null || !clazz.isPrimitive()) {
			return null;
		}
		if (clazz == boolean.class) {
			return false;
		}
		if (clazz == char.class) {
			return '\0';
		}
		if (clazz == byte.class) {
			return (byte) 0;
		}
		if (clazz == short.class) {
			return (short) 0;
		}
		if (clazz == int.class) {
			return 0;
		}
		if (clazz == long.class) {
			return 0L;
		}
		if (clazz == float.class) {
			return 0f;
		}
		if (clazz == double.class) {
			return 0d;
		}
		return null;
	}

	/**
	 * 是否数组类型
	 */
	public static boolean isArrayType(Class<?> clazz) {
		return clazz.isArray();
	}

	/**
	 * 是否 List 类型
	 */
	public static boolean isListType(Class<?> clazz) {
		// True for List itself and for any implementing class or subinterface, such as ArrayList.
		return List.class.isAssignableFrom(clazz);
	}
}
