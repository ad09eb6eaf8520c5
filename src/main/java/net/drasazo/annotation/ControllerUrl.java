/*
 * Runtime-retained annotation for types or methods that carries one URL string, empty by default
 * and readable by reflection.
 */
package net.drasazo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ControllerUrl {

    String value() default "";

}
