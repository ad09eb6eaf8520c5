/*
 * Appends ",inner" to the X-Chain response header and then runs the rest of the chain. With
 * priority 2 it runs after WebOuterInterceptor (priority 1), which sets "outer", so the header
 * becomes "outer,inner". When the outer interceptor answers "denied", this one never runs.
 */
package net.drasazo.testapp.interceptor;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.action.ActionInvocation;
import net.drasazo.annotation.Priority;
import net.drasazo.aop.ControllerInterceptor;
import net.drasazo.ioc.ActionContext;
import net.drasazo.render.Render;

@Priority(2)
public class WebInnerInterceptor implements ControllerInterceptor {

	public Render intercept(ActionInvocation action) throws Exception {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		// If no X-Chain header is set yet, getHeader returns null and the header reads
		// "null,inner".
		response.setHeader("X-Chain", response.getHeader("X-Chain") + ",inner");
		return action.invoke();
	}
}
