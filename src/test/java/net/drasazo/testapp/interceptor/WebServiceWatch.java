/*
 * Service interceptor that writes a trace of each service call, before and after it, into the
 * "svc" entry of the current ActionContext. Entries keep their call order within one action.
 */
package net.drasazo.testapp.interceptor;

import java.lang.reflect.Method;

import net.drasazo.aop.ServiceInterceptor;
import net.drasazo.ioc.ActionContext;

/** Service interceptor: notes each service call, before and after, in the action's data. */
public class WebServiceWatch implements ServiceInterceptor {

	public void beforeAction(Object service, Method method, Object[] args) {
		note("before:" + method.getName());
	}

	public void afterAction(Object service, Method method, Object[] args, Object result, Throwable e) {
		// A call that ended with a throwable gets ":error" added, e.g. "after:putThenFail:error".
		note("after:" + method.getName() + (e == null ? "" : ":error"));
	}

	private void note(String text) {
		ActionContext context = ActionContext.getContext();
		Object old = context.getData("svc");
		// The first note stands alone; later notes are appended after a comma.
		context.setData("svc", old == null ? text : old + "," + text);
	}
}
