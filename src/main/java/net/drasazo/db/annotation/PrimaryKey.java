/*
 * Marks the key field's generation strategy, INCREMENT by default. Strategy lists six choices:
 * INCREMENT, IDENTITY, SEQUENCE, NATIVE, ASSIGNED and FOREIGN.
 */
package net.drasazo.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键（id字段）的生成方式
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

	Strategy value() default Strategy.INCREMENT;

	enum Strategy {
		INCREMENT, IDENTITY, SEQUENCE, NATIVE, ASSIGNED, FOREIGN
	}
}
