/*
 * Intercepts a controller action invocation and returns the Render to use; it may throw any
 * Exception.
 */
package net.drasazo.aop;

import net.drasazo.action.ActionInvocation;
import net.drasazo.render.Render;

public interface ControllerInterceptor {

	/**
	 * 对请求进行拦截
	 * @param action
	 * @return
	 */
	Render intercept(ActionInvocation action) throws Exception;

}
