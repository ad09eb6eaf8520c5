/*
 * Runtime field annotation whose value, given as a string, is the column's DEFAULT when the table
 * is built.
 */
package net.drasazo.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段默认值（建表时的DEFAULT）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Default {
	String value();
}
