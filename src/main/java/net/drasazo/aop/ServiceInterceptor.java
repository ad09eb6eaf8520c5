/*
 * Callbacks around a service method: before gets the service, method and args, and after also gets
 * the result and any Throwable.
 */
package net.drasazo.aop;

import java.lang.reflect.Method;

public interface ServiceInterceptor {

	void beforeAction(Object service, Method method, Object[] args);

	void afterAction(Object service, Method method, Object[] args, Object result, Throwable e);

}
