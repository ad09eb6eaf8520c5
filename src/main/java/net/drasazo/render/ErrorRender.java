/*
 * Turns a message stored under ERROR_STRING into an HTTP 500 reply.
 */
package net.drasazo.render;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * 错误渲染器，以500状态输出错误信息
 */
public class ErrorRender extends Render {

	public static final String ERROR_STRING = "ERROR_STRING";

	@Override
	public void render() {
		// Set before writeText, so the status precedes the body.
		ActionContext.getContext().getResponse().setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		writeText("text/html;charset=UTF-8", getAttr(ERROR_STRING));
	}
}
