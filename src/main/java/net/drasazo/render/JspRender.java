/*
 * Ends the action by sending the stored path to the client as a redirect or to the server as a
 * forward, chosen by REDIRECT_TYPE.
 */
package net.drasazo.render;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * Jsp渲染器：转发到Jsp，或重定向到Jsp（以/开头的路径加上应用的上下文路径）
 */
public class JspRender extends Render {

	public static final String REDIRECT_PATH = "REDIRECT_PATH";
	public static final String REDIRECT_TYPE = "REDIRECT_TYPE";
	public static final String REDIRECT_TYPE_REDIRECT = "REDIRECT_TYPE_REDIRECT";
	public static final String REDIRECT_TYPE_FORWARD = "REDIRECT_TYPE_FORWARD";

	@Override
	public void render() {
		ActionContext context = ActionContext.getContext();
		HttpServletRequest request = context.getRequest();
		HttpServletResponse response = context.getResponse();
		String path = getAttr(REDIRECT_PATH);
		try {
			// Any other REDIRECT_TYPE, null included, means forward. With context path /app,
			// "/login.jsp" redirects to "/app/login.jsp".
			if (REDIRECT_TYPE_REDIRECT.equals(getAttr(REDIRECT_TYPE))) {
				response.sendRedirect(path.startsWith("/") ? request.getContextPath() + path : path);
			}
			else {
				request.getRequestDispatcher(path).forward(request, response);
			}
		}
		catch (Exception e) {
			// Wraps checked IOException and ServletException because render declares none.
			throw new RuntimeException(e);
		}
	}
}
