package net.drasazo.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 所在上下文在url中的第几个参数<br>
 * 如 :/place/china/beijing/haidian <br>
 * 对于action为： @{@link UrlParamIndex}
 * 
 *                 <pre>
 * public void city({@link UrlParamIndex}(0)String first, {@link UrlParamIndex}(1)String second, {@link UrlParamIndex}(2)String third){}
 *                 </pre>
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface UrlParamIndex
{
    // Zero-based: the example binds 0, 1 and 2 to three consecutive segments. RUNTIME retention is
    // needed because ParamInfo reads it by reflection.
    int value() default 0;
}
