/*
 * Runtime field annotation choosing a column's type; with no settings, a field is a VARCHAR of
 * length 40.
 */
package net.drasazo.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段的数据库类型：length为VARCHAR、INT的长度和DECIMAL的总位数，precision为DECIMAL的小数位数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldType {

	Type type() default Type.VARCHAR;

	/**
	 * For DECIMAL, a length of 10 with a precision of 2 leaves 8 digits before the point.
	 */
	int length() default 40;

	int precision() default 2;

	boolean utf8mb4() default false;

	enum Type {
		VARCHAR, TEXT, MEDIUM_TEXT, DATE, DATETIME, TIME, DECIMAL, INT
	}
}
