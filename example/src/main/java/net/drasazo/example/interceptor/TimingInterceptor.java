/*
 * Times the wrapped action with System.currentTimeMillis and reports the elapsed milliseconds,
 * such as 12, in the X-Time-Ms header of the current response.
 */
package net.drasazo.example.interceptor;

import net.drasazo.action.ActionInvocation;
import net.drasazo.aop.ControllerInterceptor;
import net.drasazo.ioc.ActionContext;
import net.drasazo.render.Render;

/** Adds the handler's time to the response as X-Time-Ms. */
public class TimingInterceptor implements ControllerInterceptor {

	public Render intercept(ActionInvocation action) throws Exception {
		long start = System.currentTimeMillis();
		// If invoke throws, no header is set and the exception passes on.
		Render render = action.invoke();
		ActionContext.getContext().getResponse().setHeader("X-Time-Ms", String.valueOf(System.currentTimeMillis() - start));
		return render;
	}
}
