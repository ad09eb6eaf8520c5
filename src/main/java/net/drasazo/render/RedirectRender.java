/*
 * Sends an HTTP redirect to the URL attribute set by renderActionRedirect or
 * RenderFactory.createRedirectRender.
 */
package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * 重定向到指定URL的渲染
 */
public class RedirectRender extends Render {

	public static final String URL = "URL";

	@Override
	public void render() {
		ActionContext context = ActionContext.getContext();
		HttpServletResponse response = context.getResponse();
		try {
			// With no URL attribute, toString throws NullPointerException.
			response.sendRedirect(getAttr(URL).toString());
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
