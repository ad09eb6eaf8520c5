/*
 * Runtime-retained field annotation that marks a column for indexing when its table is built, so
 * reflection can read it.
 */
package net.drasazo.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.drasazo.domains.INDEX;

/**
 * 建表时为该字段加索引，value为索引名，同名的字段合为一个索引
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
	/**
	 * Fields left at this default all share the INDEX.INDEX name, so they merge into one index.
	 */
	String value() default INDEX.INDEX;
}
