/*
 * Accessors are looked up with getMethod, so only public methods count, inherited ones included.
 * Fields are looked up among declared fields from the class up through its superclasses, and the
 * field found is made accessible before it is read or written.
 */
package net.drasazo.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射读写对象属性的工具类，反射异常以RuntimeException抛出
 */
public class BeanUtil {

	// 通过getter（getXxx或isXxx）读取属性，没有getter时直接读字段
	public static Object getSimpleProperty(Object bean, String name) {
		String upper = StringUtil.toUpperCaseFirstWord(name);
		// getX is tried before isX, so a bean with both returns the result of getX.
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method method = bean.getClass().getMethod(prefix + upper);
				return method.invoke(bean);
			} catch (NoSuchMethodException e) {
				// 尝试下一种形式
			} catch (Exception e) {
				// Any other failure, such as the getter itself throwing, stops here instead of
				// falling back to the field.
				throw new RuntimeException("Can not read property " + name, e);
			}
		}
		return getValue(name, bean);
	}

	// 直接读取字段值（含父类字段）
	public static Object getValue(String fieldName, Object bean) {
		try {
			return findField(bean.getClass(), fieldName).get(bean);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Can not read field " + fieldName, e);
		}
	}

	// 直接设置字段值（含父类字段）
	public static void setFieldValue(Object bean, String fieldName, Object value) {
		try {
			findField(bean.getClass(), fieldName).set(bean, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Can not set field " + fieldName, e);
		}
	}

	// 通过setter设置字段值，没有setter时直接设置字段
	public static void setValueByMethod(Object bean, Field field, Object value) {
		try {
			Method method = bean.getClass().getMethod(
					"set" + StringUtil.toUpperCaseFirstWord(field.getName()), field.getType());
			method.invoke(bean, value);
		} catch (NoSuchMethodException e) {
			setFieldValue(bean, field.getName(), value);
		} catch (Exception e) {
			throw new RuntimeException("Can not set field " + field.getName(), e);
		}
	}

	private static Field findField(Class<?> clazz, String fieldName) {
		// The first class that declares the name wins, so a subclass field hides a superclass
		// field of the same name.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 查找父类
			}
		}
		throw new RuntimeException("Field " + fieldName + " not found in " + clazz.getName());
	}
}
