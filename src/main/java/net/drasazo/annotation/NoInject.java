/*
 * Runtime-retained marker annotation for fields with no members, detectable by reflection while
 * the program runs.
 */
package net.drasazo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoInject {

}
