package net.drasazo.testapp.interceptor;

import net.drasazo.action.ActionInvocation;
import net.drasazo.annotation.Priority;
import net.drasazo.aop.ControllerInterceptor;
import net.drasazo.ioc.ActionContext;
import net.drasazo.render.Render;

/** First controller interceptor: marks the response, and answers itself when the request has "deny". */
@Priority(1)
public class WebOuterInterceptor implements ControllerInterceptor {

	public Render intercept(ActionInvocation action) throws Exception {
		ActionContext.getContext().getResponse().setHeader("X-Chain", "outer");
		if (ActionContext.getContext().getRequest().getParameter("deny") != null) {
			return action.getController().renderText("denied");
		}
		return action.invoke();
	}
}
