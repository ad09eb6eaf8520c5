package net.drasazo.render;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import net.drasazo.ioc.ActionContext;

/**
 * 错误渲染器，以500状态输出错误信息
 */
public class ErrorRender extends Render {

	public static final String ERROR_STRING = "ERROR_STRING";

	@Override
	public void render() {
		HttpServletResponse response = ActionContext.getContext().getResponse();
		response.setContentType("text/html;charset=UTF-8");
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			response.getWriter().write(String.valueOf((Object) getAttr(ERROR_STRING)));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
