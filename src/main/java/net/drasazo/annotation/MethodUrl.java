/*
 * Runtime-retained annotation for types or methods that holds one URL string, which is empty when
 * omitted.
 */
package net.drasazo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法映射URL及控制器URL
 */
@Target({ElementType.TYPE,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodUrl {

    String value() default "";

}
