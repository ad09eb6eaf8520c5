package net.drasazo.testapp.interceptor;

import net.drasazo.action.ActionInvocation;
import net.drasazo.annotation.Priority;
import net.drasazo.aop.ControllerInterceptor;
import net.drasazo.ioc.ActionContext;
import net.drasazo.render.Render;

@Priority(2)
public class WebInnerInterceptor implements ControllerInterceptor {

	public Render intercept(ActionInvocation action) throws Exception {
		ActionContext.getContext().getResponse().addHeader("X-Chain", "inner");
		return action.invoke();
	}
}
