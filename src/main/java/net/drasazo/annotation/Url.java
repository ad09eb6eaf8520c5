/*
 * Runtime method annotation; NoteController.hello uses it so that action answers at /hello rather
 * than under /note.
 */
package net.drasazo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法映射的完整URL，不再拼接控制器的URL
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Url {

	String value();

}
