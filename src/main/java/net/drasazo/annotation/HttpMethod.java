/*
 * Runtime-retained method annotation that names one Method enum constant; value has no default, so
 * every use must supply one.
 */
package net.drasazo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.drasazo.db.enums.Method;

/**
 * 请求方式
 * @see net.drasazo.db.enums.Method
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpMethod {

	Method value();

}
